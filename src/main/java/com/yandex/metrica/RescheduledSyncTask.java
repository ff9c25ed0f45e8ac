/*
 * Timer task installed by NetworkController.scheduleSync; each run calls the owner's resumeSync,
 * like the constructor's periodic task.
 */
package com.yandex.metrica;

import java.util.TimerTask;

class RescheduledSyncTask extends TimerTask {

    final NetworkController owner;

    RescheduledSyncTask(NetworkController owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.resumeSync();
    }
}
