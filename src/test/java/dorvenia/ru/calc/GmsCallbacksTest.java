/*
 * Builds an anonymous IGmsCallbacks.Stub that records every call's arguments into calls, then
 * reaches it only through a Proxy. asInterface wraps a plain Binder whose onTransact hands each
 * parcel to stub.transact, so the Proxy writes every call to a Parcel and the Stub reads it back.
 * The test then checks the order, codes and arguments of the three recorded calls.
 */
package dorvenia.ru.calc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.common.internal.ConnectionInfo;
import com.google.android.gms.common.internal.IGmsCallbacks;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * IGmsCallbacks' Proxy, reached through a binder that is not local, carries each of the three
 * calls with its arguments to the Stub (Robolectric's Binder.transact calls onTransact in-process).
 */
@RunWith(RobolectricTestRunner.class)
public class GmsCallbacksTest extends AppTestBase {

    /**
     * One entry per received call, in arrival order, holding the arguments exactly as the Stub
     * method got them.
     */
    private final List<Object[]> calls = new ArrayList<>();

    @Test
    public void proxyReachesStub() throws Exception {
        final IGmsCallbacks.Stub stub = new IGmsCallbacks.Stub() {
            @Override
            public void onPostInitComplete(int code, IBinder binder, Bundle bundle) {
                calls.add(new Object[]{code, binder, bundle});
            }

            @Override
            public void onPostInitCompleteWithConnectionInfo(int code, IBinder binder, ConnectionInfo info) {
                calls.add(new Object[]{code, binder, info});
            }

            @Override
            public void onAccountValidationComplete(int code, Bundle bundle) {
                calls.add(new Object[]{code, bundle});
            }
        };
        // A plain Binder has no local interface, so asInterface(IBinder) wraps it in a Proxy.
        IBinder remote = new Binder() {
            @Override
            protected boolean onTransact(int code, Parcel data, Parcel reply, int flags)
                    throws RemoteException {
                // Forwarding to transact makes the Stub's own onTransact unmarshal the parcel and
                // dispatch it to the matching method.
                return stub.transact(code, data, reply, flags);
            }
        };
        IGmsCallbacks proxy = IGmsCallbacks.Stub.asInterface(remote);
        assertTrue(proxy instanceof IGmsCallbacks.Stub.Proxy);
        // Given the Stub itself, queryLocalInterface finds it, so no Proxy is made.
        assertSame(stub, IGmsCallbacks.Stub.asInterface(stub));

        IBinder token = new Binder();
        Bundle bundle = new Bundle();
        bundle.putString("key", "value");
        Bundle resolution = new Bundle();
        resolution.putInt("resolution", 5);
        proxy.onPostInitComplete(1, token, bundle);
        proxy.onAccountValidationComplete(2, bundle);
        // The calls go out with codes 1, 2 and 3, so calls holds them at indexes 0, 1 and 2. The
        // resolution value 5 shows that the Bundle nested in ConnectionInfo survives the parcel.
        proxy.onPostInitCompleteWithConnectionInfo(3, token, new ConnectionInfo().setResolutionBundle(resolution));

        assertEquals(3, calls.size());
        assertEquals(1, calls.get(0)[0]);
        // The comparison is by identity, not equality: within this process the binder read from
        // the parcel is the token object itself.
        assertSame(token, calls.get(0)[1]);
        assertEquals("value", ((Bundle) calls.get(0)[2]).getString("key"));
        assertEquals(2, calls.get(1)[0]);
        assertEquals("value", ((Bundle) calls.get(1)[1]).getString("key"));
        assertEquals(3, calls.get(2)[0]);
        assertSame(token, calls.get(2)[1]);
        assertEquals(5, ((ConnectionInfo) calls.get(2)[2]).getResolutionBundle().getInt("resolution"));
    }
}
