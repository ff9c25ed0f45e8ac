/*
 * Returns a fresh object on each call and starts no kit, unlike Fabric, which initialises the kits
 * and keeps one shared instance.
 */
package io.fabric.sdk.android;

import android.content.Context;

/**
 * Stand-in for Fabric's io.fabric.sdk.android.Fabric (crash-reporting SDK host), which is not
 * served. Only the entry point App calls; it starts nothing and reports nothing.
 */
public class Fabric {

    public static Fabric with(Context context, Kit... kits) {
        return new Fabric();
    }
}
