/*
 * Worker thread that sends queued HTTP requests one at a time with retries. enqueue adds a request
 * unless an equal one is already queued, starts the thread on first use and wakes it when idle.
 * run polls the queue and sends each request for up to four attempts, waiting 5 or 15 seconds
 * between them, then idles on waitLock until the next enqueue or shutdown. shutdown sets stopped,
 * clears the queue and wakes both waits, and the request's isDone result decides when it is
 * finished.
 */
package com.yandex.metrica;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.LinkedList;
import java.util.Queue;

/**
 * RequestQueue thread
 */
class RequestQueueThread extends Thread {
    static {
        RequestQueueThread.class.getSimpleName();
    }

    /**
     * Guarded by its own monitor in enqueue and run.
     */
    private Queue<Request> queue        = new LinkedList<Request>();
    /**
     * Starts from isRetryable for each request, and the send loop runs only while it is true;
     * after an attempt it becomes !isDone, or false after the fourth attempt.
     */
    private boolean         retry        = false;
    private volatile boolean stopped = false;
    /**
     * Set by run when the queue drains; enqueue clears it and notifies waitLock.
     */
    private volatile boolean isIdle      = false;
    private Object           waitLock    = new Object();

    /**
     * Enqueue request
     * 
     * @param req request
     */
    public void enqueue(Request req) {
        stopped = false;
        synchronized (queue) {
            // Uses Request.equals, so an equal request that is already waiting is not queued
            // twice.
            if (!queue.contains(req)) {
                queue.add(req);
            }
        }
        if (!isAlive()) {
            start();
        }
        // isIdle is read here without a lock as a quick check; the flag is cleared and notify is
        // sent under waitLock so run's wait loop sees the change.
        if (isIdle) {
            synchronized (waitLock) {
                isIdle = false;
                waitLock.notify();
            }
        }
    }

    /**
     * Stop processing requests Clear requests queue
     */
    public void shutdown() {
        stopped = true;
        queue.clear();
        if (isAlive()) {
            synchronized (this) {
                // Wakes a retry pause in run, which waits on this object, so the send loop sees
                // stopped and ends.
                notifyAll();
            }
        }

        if (isIdle) {
            synchronized (waitLock) {
                // Wakes the idle wait; with stopped set, the wait loop in run ends.
                waitLock.notify();
            }
        }
    }

    @Override
    public void run() {
        HttpURLConnection connection = null;

        // The loop ends only once stopped is set and the queue is empty.
        while (!stopped || !queue.isEmpty()) {
            int attempt = 0;
            Request request = null;
            synchronized (queue) {
                request = queue.poll();
            }
            if (request != null) {
                retry = request.isRetryable();
                while (!stopped && retry) {
                    attempt++;
                    connection = null;
                    InputStream inputStream = null;
                    BufferedInputStream bufferedInput = null;
                    BufferedOutputStream bufferedOutputStream = null;
                    OutputStream os = null;
                    try {
                        URL url = new URL(request.getUrl());
                        connection = (HttpURLConnection) url.openConnection();
                        connection.setConnectTimeout(30000);
                        connection.setReadTimeout(30000);
                        connection.setDoInput(true);

                        // A body is sent only for a POST with a non-empty body, and its encoding
                        // is put in both Accept-Encoding and Content-Encoding.
                        if ((request.getType() == Request.TYPE_POST) && (request.getBody() != null) && (request.getBody().length > 0)) {
                            connection.setDoOutput(true);
                            connection.setRequestProperty("Accept-Encoding", request.getEncoding());
                            connection.setRequestProperty("Content-Encoding", request.getEncoding());
                            os = connection.getOutputStream();
                            // Buffer sized to the body, so it is written in one block.
                            bufferedOutputStream = new BufferedOutputStream(os, request.getBody().length);
                            bufferedOutputStream.write(request.getBody());
                            bufferedOutputStream.flush();
                            AndroidUtils.closeQuietly(os);
                        }

                        // Blocks until the status line arrives.
                        int responseCode = connection.getResponseCode();
                        request.setResponseCode(responseCode);

                        if (responseCode == 400) {
                            // bad request => finish
                            request.isDone();
                            // 400 leaves the send loop at once; the result of isDone is not used.
                            break;
                        } else if (responseCode == 500) {
                            // server error => delay and resubmit unless the request is done
                            this.retry = !request.isDone();
                        } else {
                            // For any other status at or above 400, getInputStream throws, the
                            // catch below keeps retry as it was, and the request gets another
                            // attempt.
                            inputStream = connection.getInputStream();
                            bufferedInput = new BufferedInputStream(inputStream, 8000);
                            request.setResponseBody(StreamUtils.readBytes(bufferedInput));
                            AndroidUtils.closeQuietly(inputStream);
                            this.retry = !request.isDone();
                        }
                    } catch (Throwable e) {
                    } finally {
                        // Every stream is closed here whatever happened; os may already have been
                        // closed after the write.
                        AndroidUtils.closeQuietly(bufferedOutputStream);
                        AndroidUtils.closeQuietly(bufferedInput);
                        AndroidUtils.closeQuietly(os);
                        AndroidUtils.closeQuietly(inputStream);
                        if (connection != null) {
                            connection.disconnect();
                        }
                    }

                    // After the fourth attempt no more tries are made, whatever isDone said.
                    if (attempt > 3) {
                        retry = false;
                    }

                    if (retry) {
                        try {
                            synchronized (this) {
                                // Waits 5 seconds after attempts 1 and 2 and 15 after attempt 3 (3
                                // % 3 == 0 gives 15000 ms); waiting on this object lets shutdown
                                // end the pause early.
                                wait((attempt % 3 != 0) ? 5000 : 15000);
                            }
                        } catch (Exception e) {
                        }
                    }
                }
            }

            synchronized (queue) {
                // Idle only when nothing is queued; otherwise the wait below is skipped and the
                // next request is polled.
                if (queue.isEmpty()) {
                    isIdle = true;
                }
            }

            synchronized (waitLock) {
                try {
                    // Looping on the flags guards against spurious wakeups; enqueue clears isIdle
                    // before notifying, and shutdown sets stopped.
                    while (isIdle && !stopped) {
                        waitLock.wait();
                    }
                } catch (InterruptedException e) {
                }
            }
        }

    }
}
