/*
 * Sends the reports stored under a single sentinel id by reusing ReportSender's flow with its
 * hooks narrowed. Session and report queries are redirected to getSentinelId, the special-id
 * filter is turned off so that id is kept, and every record gets a count and timestamp of 0.
 * Before loading, loadBatch creates the sentinel session row through prepareSession when reports
 * exist under that id but no session row does.
 */
package com.yandex.metrica;

import android.database.Cursor;

class SentinelReportSender extends ReportSender {
    static {
        SentinelReportSender.class.getSimpleName();
    }

    public SentinelReportSender(SessionDatabase db, StartupConfig env, SessionTracker trk) {
        super(db, env, trk);
    }

    protected long getSentinelId() {
        return Long.MIN_VALUE;
    }

    protected long getSentinelEventId() {
        return Long.MIN_VALUE;
    }

    @Override
    protected EventBatch loadBatch() {
        Cursor cursor = null;
        Cursor sentinel_session = null;
        EventBatch dataset;
        try {
            sentinel_session = database.queryReports(getSentinelId());
            cursor = queryEvents();
            // reports exist for the sentinel id but no session row does
            if(sentinel_session != null && sentinel_session.moveToFirst() && (sentinel_session.getCount() > 0)) {
                if(cursor == null || (!cursor.moveToFirst() || cursor.getCount() == 0)) {
                    database.prepareSession(getSentinelId());
                }
            }
        } catch (Exception ex) {
        } finally {
            AndroidUtils.closeCursor(cursor);
            AndroidUtils.closeCursor(sentinel_session);
        }

        dataset = super.loadBatch();
        return dataset;
    }

    @Override
    protected Cursor queryEvents() {
        return database.querySession(getSentinelId());
    }

    @Override
    protected Cursor queryEventRows(long sessionId) {
        // sessionId is ignored; reports always come from the sentinel id.
        return database.queryReports(getSentinelId());
    }

    @Override
    protected boolean isSpecialId(long sessionId) {
        return false;
    }

    @Override
    protected String getApiKey() {
        return super.getApiKey();
    }

    @Override
    protected Event buildEvent(long sessionId, Stamp stampInfo, LocationInfo geoInfo, ConnectionState internetInfo) {
        return super.buildEvent(getSentinelEventId(), stampInfo, geoInfo, internetInfo);
    }

    @Override
    protected EventRecord buildEventRecord(int count, long timestamp, String arg1, EventRecordType type, String payload) {
        return super.buildEventRecord(0, 0, arg1, type, payload);
    }
}
