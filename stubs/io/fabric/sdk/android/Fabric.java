// Stand-in for Fabric's io.fabric.sdk.android.Fabric (the service can't be had here): with()
// only writes the kits it is given to the Android log.
package io.fabric.sdk.android;

import android.content.Context;
import android.util.Log;

public class Fabric {

    /**
     * Only logs the kits, whereas the real method initializes them and returns a Fabric instance.
     */
    public static void with(Context context, Kit... kits) {
        for (Kit kit : kits) {
            Log.i("Fabric", "with " + kit.getClass().getSimpleName());
        }
    }
}
