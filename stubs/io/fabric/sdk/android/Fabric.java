// Stand-in for Fabric (io.fabric.sdk.android): starts nothing; the kits it is given work on their own.
package io.fabric.sdk.android;

import android.content.Context;

public class Fabric {

    public static void with(Context context, Kit... kits) {
        // Nothing is started.
    }
}
