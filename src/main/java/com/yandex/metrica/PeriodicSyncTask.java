/*
 * Timer task set up by the NetworkController constructor; each run calls the owner's resumeSync.
 */
package com.yandex.metrica;

import java.util.TimerTask;

class PeriodicSyncTask extends TimerTask {

    final NetworkController owner;

    PeriodicSyncTask(NetworkController owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.resumeSync();
    }
}
