package com.crashlytics.android;

import io.fabric.sdk.android.Kit;

/**
 * Stand-in for com.crashlytics.android.Crashlytics, a crash-reporting service that can't be had
 * here. A no-op Fabric kit: nothing is collected or sent.
 */
public class Crashlytics extends Kit {
}
