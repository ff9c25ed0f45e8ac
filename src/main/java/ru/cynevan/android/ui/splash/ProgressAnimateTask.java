/*
 * Animates the splash activity's progress bar to full (1f); the bar's reaching 1f is what
 * schedules its finish task.
 */
package ru.cynevan.android.ui.splash;

class ProgressAnimateTask implements Runnable {

    final NewSplashActivity activity;

    ProgressAnimateTask(NewSplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.progressBar.setProgressAnimated(1f);
    }
}
