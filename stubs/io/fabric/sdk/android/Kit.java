package io.fabric.sdk.android;

/**
 * Stand-in for Fabric's io.fabric.sdk.android.Kit (a module passed to Fabric.with), which is not
 * served. No-op.
 */
public abstract class Kit {
}
