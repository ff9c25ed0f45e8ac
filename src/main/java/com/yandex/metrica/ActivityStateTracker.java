/*
 * Tracks whether an activity is in the foreground and decides when a resume counts as the first
 * one after the app was away. Counter calls onActivityResumed and onActivityPaused from its own
 * resume and pause hooks, and the static resumed flag is what its alive loop checks before
 * re-posting.
 */
package com.yandex.metrica;

import android.app.Activity;

import java.util.WeakHashMap;

class ActivityStateTracker {

    private static final String TAG = ActivityStateTracker.class.getSimpleName();
    private static WeakHashMap<Activity, Object> activities = new WeakHashMap<Activity, Object>();

    /**
     * Starts 2,000,000 ms in the past so the very first resume passes the 1000 ms gap check below.
     */
    private static long lastPauseTime = System.currentTimeMillis() - 2000000l;
    
    /**
     * Set true on resume and false on pause. aliveRunnable keeps sending only while this is true.
     */
    static boolean resumed = false;
    
    static final boolean onActivityResumed(Activity activity)
    {
        resumed = true;
        boolean firstActivity = false;
        // A resume is first only when no activity is held and more than 1000 ms have passed since
        // the last pause; a pause followed by a resume 400 ms later returns false.
        if(activities.size() <= 0 && System.currentTimeMillis() - lastPauseTime > 1000l)
        {
            activities.put(activity, null);
            firstActivity = true;
        }
        return firstActivity;
    }
    
    static final void onActivityPaused(Activity activity)
    {
        resumed = false;
        lastPauseTime = System.currentTimeMillis();
        activities.remove(activity);
    }
    
    static final boolean isResumed()
    {
        return resumed;
    }
    
}
