/*
 * Background thread that moves queued report rows and a pending session from a SessionDatabase
 * into storage, sleeping on its own monitor while there is nothing to write. Each pass takes the
 * owner's reportQueue under queueLock, inserts the session and then the reports, and notifies the
 * owner's listener. The overridden start sets running before the loop begins, and destroy ends the
 * loop after the current pass.
 */
package com.yandex.metrica;

import android.content.ContentValues;

import java.util.ArrayList;
import java.util.List;

class EventDispatchThread extends Thread {

    private boolean running;
    private boolean waiting;
    private List<ContentValues> pendingValues;
    final SessionDatabase owner;

    public EventDispatchThread(SessionDatabase dataBase) {
        super();
        running = false;
        waiting = false;
        pendingValues = new ArrayList<ContentValues>();
        owner = dataBase;
    }

    public void run()
    {
        while(running)
        {
            if(owner.reportQueue.isEmpty() && owner.pendingSession == null)
                try
                {
                    synchronized(this)
                    {
                        waiting = true;
                        wait();
                        waiting = false;
                    }
                } catch(Exception e) {}
            // Copying into pendingValues and clearing the queue under queueLock keeps producers
            // from adding rows between the copy and the clear.
            synchronized(owner.queueLock)
            {
                pendingValues.clear();
                pendingValues.addAll(owner.reportQueue);
                owner.reportQueue.clear();
                owner.insertSession(owner.pendingSession);
                owner.insertReports(pendingValues);
                owner.pendingSession = null;
            }
            if(owner.listener != null)
                owner.listener.onEventsDispatched();
        }
    }

    public boolean isWaiting() {
        return waiting;
    }

    public synchronized void start()
    {
        running = true;
        super.start();
    }

    public synchronized void destroy() {
        running = false;
    }
}
