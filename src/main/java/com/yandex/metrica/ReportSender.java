/*
 * Builds one upload request from stored sessions and prunes what the server accepted. isRetryable
 * resets per-attempt state, builds the URL from StartupConfig values, and calls loadBatch to turn
 * session rows and their report rows into Event messages, which it wraps in a Batch and sets as a
 * gzip or plain body. payloadSize grows with every serialized message and caps how much goes into
 * one batch. isDone reads the response code and relies on the report and eventIds left by a
 * successful isRetryable, so it must run after one.
 */
package com.yandex.metrica;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.zip.GZIPOutputStream;

class ReportSender extends Request {
    SessionTracker settings;
    SessionDatabase database;
    StartupConfig environment;

    /**
     * Both are set by isRetryable and read by isDone; eventIds holds the session id of each report
     * event at the same index.
     */
    Batch report;
    List<Long> eventIds;
    /**
     * Running total in bytes of the serialized messages in the batch being built, checked against
     * the 254 KiB limit.
     */
    int payloadSize = 0;

    static {
        ReportSender.class.getSimpleName();
    }

    public ReportSender(SessionDatabase db, StartupConfig env, SessionTracker trk) {
        this.database    = db;
        this.environment = env;
        this.settings    = trk;
    }

    @Override
    public boolean isRetryable() {
        boolean result = false;
        // Without the required fields or a non-empty uuid the method returns false and sends
        // nothing.
        if(environment.hasRequiredFields()) {
            // The uuid value starts the URL, and the query string below is appended straight onto
            // it.
            StringBuilder url = new StringBuilder(environment.getUuid());

            if (!StringUtils.isEmpty(environment.getUuid())) {
                try {
                    // Clearing the previous attempt's state keeps isDone from pruning rows of an
                    // old batch and restarts the payload count at zero, so the size limit applies
                    // per request.
                    report = null;
                    eventIds = null;
                    payloadSize = 0;

                    final String url_query = "report?uuid=%s&app_platform=%s&analytics_sdk_version=%s&app_version_name=%s&code_version=%s";
                    // The five placeholders are filled by position from the five getters, in the
                    // order listed.
                    url.append(
                        String.format(
                            url_query,
                            environment.getDeviceId(),
                            environment.getApiKey(),
                            environment.getSdkBuild(),
                            environment.getCarrier(),
                            environment.getBuildNumber()
                        )
                    );
                    url.append("&api_key=").append(getApiKey()).
                        append("&deviceid=").append(environment.getAppId()).
                        append("&model=").append(environment.getOsVersion()).
                        append("&manufacturer=").append(environment.getManufacturer()).
                        append("&os_version=").append(environment.getLocale()).
                        append("&screen_width=").append(environment.getScreenWidth()).
                        append("&screen_height=").append(environment.getScreenHeight()).
                        append("&screen_dpi=").append(environment.getScreenDpi()).
                        append("&scalefactor=").append(environment.getScreenScale()).
                        append("&locale=").append(environment.getNetworkType()).
                        append("&app_id=").append(settings.getSessionKey()).
                        append("&ver=").append(environment.getFormatVersion()).
                        append("&is_rooted=").append(environment.getRetryCount()).
                        append("&device_type=").append(environment.getDeviceType());
                    setUrl(url.toString());

                    EventBatch dataset = loadBatch();

                    // With no sessions to send, the result stays false, report and eventIds stay
                    // null and no body is set.
                    if (!dataset.events.isEmpty()) {
                        eventIds = dataset.ids;
                        report = Batch.
                                newBuilder().
                                    setConfig(buildTimeInfo(System.currentTimeMillis() / 1000)).
                                    addAllSessions(dataset.events).
                                    build();
                        byte[] data = this.report.toByteArray();
                        ByteArrayOutputStream byteOutput = null;
                        GZIPOutputStream gzipOutput = null;
                        try {
                            byteOutput = new ByteArrayOutputStream();
                            // Only finish() writes the gzip trailer, so the byte array is complete
                            // only after it.
                            gzipOutput = new GZIPOutputStream(byteOutput);
                            gzipOutput.write(data, 0, data.length);
                            gzipOutput.finish();
                            setBody(byteOutput.toByteArray());
                            setEncoding("gzip");
                        } catch (Exception e) {
                            // compression failed: send the report uncompressed
                            setBody(data);
                            setEncoding("identity");
                        } finally {
                            AndroidUtils.closeQuietly(byteOutput);
                            AndroidUtils.closeQuietly(gzipOutput);
                        }
                        result = true;
                    }
                } catch (Exception ex) {
                    // Any failure while building, such as a database error, makes the method
                    // report false instead of propagating.
                    result = false;
                }

            }
        }

        return result;
    }

    @Override
    public boolean isDone() {
        // A 400 reply triggers the same cleanup as a 200, so rejected reports are deleted too, but
        // only a 200 makes the method return true.
        boolean success = (getResponseCode() == 200);
        boolean error   = (getResponseCode() == 400);
        if(success || error) {
            // Event i of the report pairs with eventIds entry i, because loadBatch appends to both
            // lists in the same step.
            List<Event> events = report.getEventsList();
            for(int idx = 0; idx < events.size(); ++idx) {
                Event event = events.get(idx);
                long id = eventIds.get(idx);

                // Passes the session id and the number of records this event carried, which can be
                // fewer than the session holds when the size limit cut the batch short.
                database.deleteOldReports(id, event.getItemsCount());

                // a session without remaining reports is deleted unless it is the tracker's session
                Cursor cursor = null;
                try {
                    cursor = database.queryReports(id);
                    boolean empty = (cursor == null || (cursor.getCount() == 0));
                    boolean sleeping = (id == settings.getSessionId());
                    if (!sleeping && empty) {
                        database.deleteSession(id);
                    }
                } finally {
                    AndroidUtils.closeCursor(cursor);
                }

            }
        }
        return success;
    }

    /**
     * For each session, builds the stamp, the optional location and the optional connection, then
     * lets buildEvent add the records. Example: at 259,000 bytes after a session the total is
     * below 260,096 (254 × 1024), so another session is read; if that one brings it to 262,000 the
     * loop stops, so a batch can overrun the limit by its last session.
     */
    protected EventBatch loadBatch() {

        List<Event> dataset = new ArrayList<Event>();
        List<Long> ids = new ArrayList<Long>();
        Cursor cursor_session = null;
        try {
            cursor_session = queryEvents();
            // The do-while handles the first row before any size check, so a non-empty cursor
            // yields at least one session unless its id is special.
            if(cursor_session != null && cursor_session.moveToFirst()) {
                ContentValues valuesSession = new ContentValues();
                do {
                    DatabaseUtils.cursorRowToContentValues(cursor_session, valuesSession);
                    long sessionId = valuesSession.getAsLong("id");
                    if(!isSpecialId(sessionId)) {

                        // start_time is read as an int, and the stamp's serialized size counts
                        // toward the payload.
                        int time = valuesSession.getAsInteger("start_time");
                        Stamp stampInfo = buildTimeInfo(time);
                        payloadSize += stampInfo.getSerializedSize();

                        LocationInfo geoInfo = null;
                        // Location is included only when lat is present; lon is then read from the
                        // same row.
                        if (valuesSession.getAsDouble("lat") != null) {
                            double lat = valuesSession.getAsDouble("lat");
                            double lon = valuesSession.getAsDouble("lon");
                            geoInfo = LocationInfo.newBuilder().setLatitude(lat).setLongitude(lon).build();
                            payloadSize += geoInfo.getSerializedSize();
                        }

                        ConnectionState internetInfo = null;
                        if (valuesSession.get("connection_type") != null) {
                            int cType = valuesSession.getAsInteger("connection_type");
                            // Only connection_type 1 maps to connection type number 1; every other
                            // value maps to 0.
                            boolean activeNetwork = (cType == 1);

                            String networkType = valuesSession.getAsString("network_type");

                            int countryCode = valuesSession.getAsInteger("country_code") != null ? valuesSession.getAsInteger("country_code") : 0;
                            int operatorId  = valuesSession.getAsInteger("operator_id") != null ? valuesSession.getAsInteger("operator_id") : 0;
                            int cellId      = valuesSession.getAsInteger("cell_id") != null ? valuesSession.getAsInteger("cell_id") : 0;
                            int lac         = valuesSession.getAsInteger("lac") != null ? valuesSession.getAsInteger("lac") : 0;
                            // Signal strength comes from the preferences named _phonepreferences,
                            // not from the row, so every session in a batch carries the same
                            // stored value, or 0 if none is stored.
                            int signalStr   = PreferencesFactory.getPreferences(settings.getContext(), "_phonepreferences").getInt("signalStrength", 0);

                            ConnectionType type = ConnectionType.forNumber(activeNetwork ? 1 : 0);
                            internetInfo = ConnectionState.newBuilder().
                                setType(type).
                                setInfo(ConnectionInfo.newBuilder()
                                    .setOperator(networkType)
                                    .setMcc(countryCode)
                                    .setTimestamp(operatorId)
                                    .setCellId(cellId)
                                    .setLac(lac)
                                    .setSignal(signalStr)
                                    .build()
                                )
                            .build();

                            payloadSize += internetInfo.getSerializedSize();
                        }

                        // ids and dataset grow together here, so their indexes stay aligned for
                        // isDone.
                        ids.add(sessionId);
                        dataset.add(buildEvent(sessionId, stampInfo, geoInfo, internetInfo));
                    }
                // stop once the payload reaches 254 KiB
                } while(cursor_session.moveToNext() && payloadSize < 254 * 1024);
            }
        } finally {
            AndroidUtils.closeCursor(cursor_session);
        }

        return new EventBatch(dataset, ids);
    }

    /**
     * Creates the Event for one session: the session id goes into setStartTime; the stamp, the
     * report id and the optional location and connection go into a ConnectivityReport; then one
     * EventRecord is added per report row.
     */
    protected Event buildEvent(long sessionId, Stamp stampInfo, LocationInfo geoInfo, ConnectionState internetInfo) {
        SessionBuilder event = Event.newBuilder();
        event.setStartTime(sessionId);

        EventDetailsBuilder stamp = ConnectivityReport.newBuilder();
        stamp.setHeader(stampInfo);
        // The report id is the environment's getNetworkType value, the same for every event.
        stamp.setReportId(environment.getNetworkType());
        if(geoInfo != null) {
            stamp.setDetails(geoInfo);
        }
        if(internetInfo != null) {
            stamp.setConnection(internetInfo);
        }
        event.setInfo(stamp.build());

        Cursor cursor_event = null;
        try {
            cursor_event = queryEventRows(sessionId);
            if (cursor_event != null && cursor_event.moveToFirst()) {
                ContentValues valuesEvent = new ContentValues();
                // This loop also stops once payloadSize reaches the limit, so a session's records
                // can be cut short; isDone uses the item count that was actually sent.
                do {
                    DatabaseUtils.cursorRowToContentValues(cursor_event, valuesEvent);

                    String part_1 = valuesEvent.getAsString("name");
                    String part_2 = valuesEvent.getAsString("value");
                    Integer count = valuesEvent.getAsInteger("number");
                    Long time = valuesEvent.getAsLong("time");
                    int record_type = valuesEvent.getAsInteger("type");
                    // Each type decides which of name and value fill the record's name and
                    // payload; a type without a case here adds no record.
                    EventType type = EventType.fromCode(record_type);
                    switch (type) {
                        case EVENT_TYPE_INIT:
                            event.addEvents(buildEventRecord(count, time, "", EventRecordType.EVENT_INIT, ""));
                            break;
                        case EVENT_TYPE_REGULAR:
                            event.addEvents(buildEventRecord(count, time, part_1, EventRecordType.EVENT_CLIENT, part_2));
                            break;
                        case EVENT_TYPE_REFERRER:
                            event.addEvents(buildEventRecord(count, time, "", EventRecordType.EVENT_REFERRER, part_1));
                            break;
                        case EVENT_TYPE_ALIVE:
                            event.addEvents(buildEventRecord(count, time, "", EventRecordType.EVENT_ALIVE, ""));
                            break;
                        case EVENT_TYPE_EXCEPTION_UNHANDLED:
                            event.addEvents(buildEventRecord(count, time, "", EventRecordType.EVENT_CRASH, part_1));
                            break;
                        case EVENT_TYPE_EXCEPTION_USER:
                            event.addEvents(buildEventRecord(count, time, part_1, EventRecordType.EVENT_ERROR, part_2));
                            break;
                        case EVENT_TYPE_ACTIVITY_START:
                            event.addEvents(buildEventRecord(count, time, "", EventRecordType.EVENT_START, ""));
                            break;
                        case EVENT_TYPE_NATIVE_CRASH:
                            // Native crash values are stored compressed and are decompressed
                            // before they are sent as the crash payload.
                            String native_data = StreamUtils.decompress(part_2);
                            event.addEvents(buildEventRecord(count, time,"", EventRecordType.EVENT_CRASH, native_data));
                            break;
                    }
                } while(cursor_event.moveToNext() && (payloadSize < 254*1024));
            }
        } finally {
            AndroidUtils.closeCursor(cursor_event);
        }
        return event.buildChecked();
    }

    /**
     * count is passed to setTimestamp and timestamp to setOffset; every record built here adds its
     * serialized size to payloadSize, which is how the loop in buildEvent sees the limit.
     */
    protected EventRecord buildEventRecord(int count, long timestamp, String arg1, EventRecordType type, String payload) {
        EventRecord data = EventRecord.newBuilder().setTimestamp(count).setOffset(timestamp).setName(arg1).setType(type).setValue(payload).build();
        payloadSize += data.getSerializedSize();
        return data;
    }


    /**
     * Returns a stamp holding the given time and the local time zone offset in seconds, the offset
     * stored through setLevel.
     */
    private static Stamp buildTimeInfo(long time) {
        StampBuilder builder = Stamp.newBuilder().setTime(time);

        GregorianCalendar gmtCal = (GregorianCalendar)GregorianCalendar.getInstance();
        TimeZone tz = gmtCal.getTimeZone();
        // Example: a raw offset of 10,800,000 ms gives 10,800; with country code RU and 3,600,000
        // ms of DST savings it gives 14,400, even when DST is not in effect.
        int offset = 0;
        String countryCode = Locale.getDefault().getCountry();
        // the DST saving is only added to the offset for Russia
        if(countryCode.equals("RU")) {
            offset = tz.getRawOffset() + tz.getDSTSavings();
            offset /= 1000;
        } else {
            offset = tz.getRawOffset();
            offset /= 1000;
        }
        builder.setLevel(offset);

        return builder.buildChecked();
    }

    protected String getApiKey() {
        return environment.getModel();
    }

    /**
     * Source of session rows for loadBatch; the sentinel subclass replaces it with a
     * single-session query.
     */
    protected Cursor queryEvents() {
        return database.querySessions();
    }

    /**
     * Source of the report rows for one session in buildEvent.
     */
    protected Cursor queryEventRows(long sessionId) {
        return database.queryReports(sessionId);
    }

    // ids -1 and -2 are skipped when collecting sessions
    protected boolean isSpecialId(long sessionId) {
        return (-1 == sessionId | -2 == sessionId);
    }
}
