/*
 * Posted three seconds after a successful demo completion; it sends the demo wizard to the main
 * screen.
 */
package ru.cynevan.android.ui.card.create;

class DemoFinishRunnable implements Runnable{

    final DemoShowRunnable runnable;

    DemoFinishRunnable(DemoShowRunnable runnable) {
        this.runnable = runnable;
    }

    @Override
    public void run() {
        runnable.listener.activity.openMainScreen();
    }
}
