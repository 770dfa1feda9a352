/*
 * Declares a Binder callback interface with three notification methods and its Stub/Proxy pair for
 * calls across processes. Proxy writes the interface token, an int code, an optional strong binder
 * and a parcelable into a Parcel, then transacts with a fixed code of 1, 2 or 3.
 * Stub.dispatchTransaction reads the same fields in the same order for that code and calls the
 * matching abstract method. asInterface returns the local object when the binder lives in this
 * process and otherwise wraps it in a Proxy. Field order and transaction codes must match on both
 * sides.
 */
package com.google.android.gms.common.internal;

import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.internal.stable.zzc;

public interface IGmsCallbacks extends IInterface {

    public static abstract class Stub extends com.google.android.gms.internal.stable.zzb implements IGmsCallbacks {
        public Stub() {
            // This descriptor must equal the one used by Proxy and queried in asInterface(IBinder),
            // or local lookup and remote calls will not line up.
            super("com.google.android.gms.common.internal.IGmsCallbacks");
        }

        /**
         * Returns null for a null binder. An implementation in the same process is returned
         * directly, so its calls skip parceling.
         */
        public static IGmsCallbacks asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface queryLocalInterface = obj.queryLocalInterface("com.google.android.gms.common.internal.IGmsCallbacks");
            if (queryLocalInterface instanceof IGmsCallbacks) {
                return (IGmsCallbacks) queryLocalInterface;
            }
            return new Proxy(obj);
        }

        @Override // com.google.android.gms.internal.stable.zzb
        protected boolean dispatchTransaction(int code, Parcel parcel, Parcel reply, int flags) throws RemoteException {
            if (code == 1) {
                // Reads in the order Proxy.onPostInitComplete writes: the int, the binder, then
                // the Bundle through zzc.zza.
                onPostInitComplete(parcel.readInt(), parcel.readStrongBinder(), zzc.zza(parcel, Bundle.CREATOR));
            } else if (code == 2) {
                onAccountValidationComplete(parcel.readInt(), zzc.zza(parcel, Bundle.CREATOR));
            } else if (code != 3) {
                // Returning false reports the code as unhandled.
                return false;
            } else {
                // Code 3 carries a ConnectionInfo where code 1 carries a Bundle, so each is read
                // with its own CREATOR.
                onPostInitCompleteWithConnectionInfo(parcel.readInt(), parcel.readStrongBinder(), zzc.zza(parcel, ConnectionInfo.CREATOR));
            }
            // Writes the no-exception header that the Proxy side reads back after each
            // transaction.
            reply.writeNoException();
            return true;
        }

        public static class Proxy extends com.google.android.gms.internal.stable.zza implements IGmsCallbacks {
            Proxy(IBinder binder) {
                super(binder, "com.google.android.gms.common.internal.IGmsCallbacks");
            }

            @Override // com.google.android.gms.common.internal.IGmsCallbacks
            public void onPostInitComplete(int code, IBinder iBinder, Bundle bundle) throws RemoteException {
                Parcel data = obtainAndWriteInterfaceToken();
                data.writeInt(code);
                data.writeStrongBinder(iBinder);
                zzc.zza(data, bundle);
                // Code 1 must match the first branch of dispatchTransaction.
                transactAndReadExceptionReturnVoid(1, data);
            }

            @Override // com.google.android.gms.common.internal.IGmsCallbacks
            public void onPostInitCompleteWithConnectionInfo(int code, IBinder iBinder, ConnectionInfo connectionInfo) throws RemoteException {
                Parcel data = obtainAndWriteInterfaceToken();
                data.writeInt(code);
                data.writeStrongBinder(iBinder);
                zzc.zza(data, connectionInfo);
                // Code 3 must match the ConnectionInfo branch in dispatchTransaction.
                transactAndReadExceptionReturnVoid(3, data);
            }

            @Override // com.google.android.gms.common.internal.IGmsCallbacks
            public void onAccountValidationComplete(int code, Bundle bundle) throws RemoteException {
                Parcel data = obtainAndWriteInterfaceToken();
                data.writeInt(code);
                zzc.zza(data, bundle);
                // Code 2 writes no binder, which matches the two reads in that dispatch branch.
                transactAndReadExceptionReturnVoid(2, data);
            }
        }
    }

    void onPostInitComplete(int code, IBinder iBinder, Bundle bundle) throws RemoteException;

    void onPostInitCompleteWithConnectionInfo(int code, IBinder iBinder, ConnectionInfo connectionInfo) throws RemoteException;

    void onAccountValidationComplete(int code, Bundle bundle) throws RemoteException;
}
