/*
 * Prepares and processes the startup request that obtains identifiers and a report host for one
 * session key. isRetryable fills the shared StartupConfig from startup preferences, a second
 * preference file, the app's content provider and device properties, then either returns false
 * when the stored obtain time is still recent or sets the request URL and returns true. isDone
 * parses the XML response into the same config, saves the obtained values and time under
 * session-keyed preference keys, and reports done only after a usable parse. When identifiers come
 * from the fallback preference file, or a device id comes with a response that had identifier
 * tags, a sync broadcast carries them out.
 */
package com.yandex.metrica;

import static com.yandex.metrica.StartupKey.KEY_STARTUP_DEVICE_ID;
import static com.yandex.metrica.StartupKey.KEY_STARTUP_HOST_URL;
import static com.yandex.metrica.StartupKey.KEY_STARTUP_OBTAIN_TIME;
import static com.yandex.metrica.StartupKey.KEY_STARTUP_REPORT_URL;
import static com.yandex.metrica.StartupKey.KEY_STARTUP_UUID;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.net.URLEncoder;
import java.util.Locale;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * Requests startup settings (identifiers and report host) from the server.
 *
 */
class StartupTask extends Request {

    /**
     * Value of the CAUSE extra in every sync broadcast.
     */
    static final String CAUSE_FOR_COMMAND = "CAUSE_DEVICE_ID";

    private static final String TAG = StartupTask.class.getSimpleName();

    Context context;

    String apiKey;

    StartupConfig config;

    SessionTracker clientInfo;

    /**
     * Holds per-session keys for uuid, report URL, host URL and obtain time, plus one device id
     * stored under the bare prefix and so shared by all sessions.
     */
    SharedPreferences startupPreferences;

    public StartupTask(Context context, String apiKey, StartupConfig config, SessionTracker clientInfo) {
        this.context = context;
        this.config = config;
        this.apiKey = apiKey;
        this.clientInfo = clientInfo;
        startupPreferences = PreferencesFactory.getPreferences(this.context, "_startupserviceinfopreferences");

        // A host saved by an earlier successful parse wins over the config's current URL, which
        // serves only as the default.
        String startupUrl = startupPreferences.getString(KEY_STARTUP_HOST_URL.keyFor(this.clientInfo.getSessionKey()),
                this.config.getStartupUrl());
        this.config.setStartupUrl(startupUrl);
    }

    @Override
    public boolean isRetryable() {
        //Wait for 2s before reading the stored identifiers
        try {
            synchronized (this) {
                // Waits on this object's monitor; a notify or an interrupt ends the wait early,
                // and the interrupt is swallowed.
                this.wait(2000);
            }
        } catch (InterruptedException e) {
        } //Do nothing

        // Keys map onto setters crosswise: the uuid key fills deviceId, the device id key fills
        // appId and the report URL key fills the value set via setUuid; isDone saves them back
        // with the same mapping.
        config.setDeviceId(startupPreferences.getString(KEY_STARTUP_UUID.keyFor(clientInfo.getSessionKey()), ""));
        config.setAppId(startupPreferences.getString(KEY_STARTUP_DEVICE_ID.getPrefix(), ""));
        config.setUuid(startupPreferences.getString(KEY_STARTUP_REPORT_URL.keyFor(clientInfo.getSessionKey()), null));

        // Only blank values are taken from the second preference file, and a broadcast follows
        // only if both identifiers are then present.
        if (StringUtils.isEmpty(config.getAppId()) || StringUtils.isEmpty(config.getDeviceId())) {
            SharedPreferences bidoptPreferences = PreferencesFactory.getPreferences(context, "_bidoptpreferences");
            if (StringUtils.isEmpty(config.getDeviceId())) {
                config.setDeviceId(bidoptPreferences.getString(KEY_STARTUP_UUID.keyFor(clientInfo.getSessionKey()), ""));
            }
            if (StringUtils.isEmpty(config.getAppId())) {
                config.setAppId(bidoptPreferences.getString(KEY_STARTUP_DEVICE_ID.getPrefix(), ""));
            }
            if (!StringUtils.isEmpty(config.getAppId()) && !StringUtils.isEmpty(config.getDeviceId())) {
                sendSyncBroadcast(config);
            }
        }

        //Fall back to the device id published by the content provider
        if (StringUtils.isEmpty(config.getAppId())) {
            // readDeviceId returns "" rather than null when the provider has nothing, so appId is
            // never null after this.
            config.setAppId(readDeviceId());
        }

        // Version name and code of the package named by the session key fill only blank fields, so
        // values from applyConfiguration are kept.
        if (StringUtils.isEmpty(config.getCarrier())) {
            config.setCarrier(AndroidUtils.getVersionName(context, clientInfo.getSessionKey()));
        }

        if (StringUtils.isEmpty(config.getBuildNumber())) {
            config.setBuildNumber(AndroidUtils.getVersionCode(context, clientInfo.getSessionKey()));
        }

        // getApiKey is sent as app_platform, so it is set to "android" here, while the task's
        // apiKey goes into model below and is sent as model.
        config.setApiKey("android");
        config.resetState();

        DeviceUtils.getAndroidId(context);
        config.clearState();

        config.setModel(apiKey);
        // These values are URL-encoded before entering the query string; the value stored via
        // setLocale is the one later sent as os_version.
        config.setManufacturer(URLEncoder.encode(DeviceUtils.getManufacturer()));
        config.setOsVersion(URLEncoder.encode(Build.MODEL));
        config.setLocale(URLEncoder.encode(Build.VERSION.RELEASE));

        config.setScreenWidth(DeviceUtils.getScreenWidth(context));
        config.setScreenHeight(DeviceUtils.getScreenHeight(context));

        config.swapDimensions();
        config.setScreenDpi(DeviceUtils.getDensityDpi(context));
        config.setScreenScale(DeviceUtils.getDensity(context));
        // Whatever is stored via setNetworkType is sent as the locale parameter.
        config.setNetworkType(DeviceUtils.getLocale(context));
        config.setRetryCount(DeviceUtils.isRooted());
        config.setDeviceType(DeviceUtils.getScreenType(context));

        // Obtain time is stored in seconds by isDone; 0 is read when none was stored.
        long startupTime = startupPreferences.getLong(
                KEY_STARTUP_OBTAIN_TIME.keyFor(clientInfo.getSessionKey()), 0);

        // Within the recency window no URL is set and false is returned.
        if (config.isRecent(startupTime)) {
            return false;
        }
        // Nothing is inserted between host and path, so the host must end with a slash; uuid is
        // added only when known, e.g.
        // "host/analytics/startup?uuid=U&deviceid=D&app_platform=android&...".
        StringBuilder sb = new StringBuilder(config.getStartupUrl());
        sb.append("analytics/startup?");
        if (!StringUtils.isEmpty(config.getDeviceId())) {
            sb.append("uuid=").append(config.getDeviceId()).append("&");
        }
        sb.append(
                "deviceid=").
                append(config.getAppId()).
                append(
                        "&app_platform=").
                append(config.getApiKey()).
                append(
                        "&protocol_version=").
                append(config.getLibraryVersion()).
                append(
                        "&analytics_sdk_version=").
                append(config.getSdkBuild()).
                append(
                        "&analytics_sdk_version_name=").
                append(config.getSdkVersion()).
                append(
                        "&model=").
                append(config.getModel()).
                append(
                        "&manufacturer=").
                append(config.getManufacturer()).
                append(
                        "&os_version=").
                append(config.getLocale()).
                append(
                        "&screen_width=").
                append(config.getScreenWidth()).
                append(
                        "&screen_height=").
                append(config.getScreenHeight()).
                append(
                        "&screen_dpi=").
                append(config.getScreenDpi()).
                append(
                        "&scalefactor=").
                append(config.getScreenScale()).
                append(
                        "&locale=").
                append(config.getNetworkType()).
                append(
                        "&device_type=").
                append(config.getDeviceType());
        sb.append("&query_hosts=1");
        String url = sb.toString();
        setUrl(url);

        return true;
    }

    @Override
    public boolean isDone() {
        // 0 means nothing is saved and the task is not done; 1 or 2 means the config now has its
        // required fields.
        int parserResult = parseStartupXml();

        if (parserResult != 0) { //0 means no usable response
            StartupConfig parsedConfig = config;
            //Saving last parse time to prevent early rerequest
            //time is stored in seconds
            startupPreferences.edit().putLong(KEY_STARTUP_OBTAIN_TIME.keyFor(clientInfo.getSessionKey()),
                    System.currentTimeMillis() / 1000).commit();

            //Saving parsed data
            if (!StringUtils.isEmpty(parsedConfig.getDeviceId())) {
                // Only non-empty values overwrite stored ones, so a response without a given tag
                // leaves the earlier preference in place.
                startupPreferences.edit().putString(KEY_STARTUP_UUID.keyFor(clientInfo.getSessionKey()),
                        parsedConfig.getDeviceId()).commit();
            }
            if (!StringUtils.isEmpty(parsedConfig.getAppId())) {
                startupPreferences.edit()
                        .putString(KEY_STARTUP_DEVICE_ID.getPrefix(), parsedConfig.getAppId()).commit();
            }
            if (!StringUtils.isEmpty(parsedConfig.getUuid())) {
                startupPreferences.edit()
                        .putString(KEY_STARTUP_REPORT_URL.keyFor(clientInfo.getSessionKey()), parsedConfig.getUuid())
                        .commit();
            }
            // The host is saved on every usable parse and is read back by the constructor the next
            // time.
            startupPreferences.edit()
                .putString(KEY_STARTUP_HOST_URL.keyFor(clientInfo.getSessionKey()), config.getStartupUrl())
                .commit();

            // Broadcasts only when the response itself closed a uuid or device_id element (result
            // 2) and a device id is known.
            if (2 == parserResult && !StringUtils.isEmpty(parsedConfig.getAppId())) {
                sendSyncBroadcast(parsedConfig);
            }
        }

        //Done only when the response was parsed
        return parserResult != 0;
    }

    /**
     * Returns 0 for no body, any parse failure, a first tag other than startup, or a config still
     * lacking required fields; otherwise 2 if a uuid or device_id element closed, else 1. Values
     * are written straight into the shared config as they are parsed, even when the result ends up
     * 0.
     */
    public int parseStartupXml() {
        boolean itagFound = false;
        int result = 0;
        //Data from server
        if (getResponseBody() == null) { //Error obtaining startup xml
            return result;
        }

        ByteArrayInputStream bais = new ByteArrayInputStream(getResponseBody());

        try {
            XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
            factory.setNamespaceAware(false);
            XmlPullParser parser = factory.newPullParser();
            parser.setInput(bais, null);

            boolean inStartupSection = false;

            // text keeps the last TEXT event; an END_TAG uses it even for an empty element, which
            // then takes the previous text.
            String text = null;
            boolean isIdentifiersTag = false;
            String tagName;

            while (true) {
                int event = parser.next();
                if (event == XmlPullParser.END_DOCUMENT) {
                    break;
                }

                if (event == XmlPullParser.START_TAG) {
                    // Once startup is seen the flag stays true for the rest of the document, even
                    // after its closing tag.
                    if (parser.getName().equals("startup")) {
                        inStartupSection = true;
                    }
                    if (!inStartupSection) {
                        //A tag outside of <startup> rejects the whole response
                        return result;
                    }

                    // Marks that the next closing host tag should be taken; host tags outside such
                    // a section are ignored.
                    if (ParserUtils.isHostSection(parser)) {
                        isIdentifiersTag = true;
                    }
                } else if (event == XmlPullParser.END_TAG) {
                    tagName = parser.getName();
                    if (tagName.equals("uuid")) {
                        config.setDeviceId(text);
                        itagFound = true;
                    } else if (tagName.equals("device_id")) {
                        config.setAppId(text);
                        itagFound = true;
                    } else if (tagName.equals("host") && isIdentifiersTag) {
                        // The host gets a trailing slash, e.g. "h" is stored as "h/", and the flag
                        // resets so a later host needs a new section.
                        config.setUuid(text + "/");
                        isIdentifiersTag = false;
                    }
                } else if (event == XmlPullParser.TEXT) {
                    text = parser.getText();
                }
            }
        } catch (Throwable e) {
            // Any failure, malformed XML included, yields 0, and values already set stay in the
            // config.
            return result;
        } finally {
            try {
                bais.close();
            } catch (IOException e) {
            }
        }

        // Success is judged on the whole config, so fields kept from preferences can satisfy it
        // even if the response supplied none.
        if (config.hasRequiredFields()) {
            result = itagFound ? 2 : 1;
        }
        return result;
    }

    /**
     * Column read from the content provider's cursor.
     */
    final static String STARTUP_PROVIDER_DEVICE_ID = "DEVICE_ID";

    /**
     * Queries this app's own provider, whose authority is the package name, and returns the
     * DEVICE_ID column of the first row, or "" when there is no row, the cursor is null, the
     * column is missing or any exception occurs.
     */
    private String readDeviceId() {
        Cursor cursor = null;
        String result = null;
        String authority = context.getPackageName();
        String query =
                String.format(Locale.US, MetricaContentProvider.CONTENT_URI_FORMAT, authority);
        try {
            cursor = context.getContentResolver().query(
                    Uri.parse(query),
                    null, null, null,
                    null);
            if (cursor != null && cursor.moveToFirst()) {
                // Only the first row is read.
                result = cursor.getString(cursor.getColumnIndex(STARTUP_PROVIDER_DEVICE_ID));
            }
        } catch (Exception e) {
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        if (result == null) {
            result = "";
        }
        return result;
    }

    /**
     * Отправляется intent со значением полученных из бэка deviceId
     */
    private final void sendSyncBroadcast(final StartupConfig sndConfig) {
        // The target package comes from the session key; appId travels as SYNC_DATA and deviceId
        // as SYNC_DATA_2.
        Intent i = new Intent("com.yandex.metrica.intent.action.SYNC");
        i.putExtra("CAUSE", CAUSE_FOR_COMMAND);
        i.putExtra("SYNC_TO_PKG", clientInfo.getSessionKey());
        i.putExtra("SYNC_DATA", sndConfig.getAppId());
        i.putExtra("SYNC_DATA_2", sndConfig.getDeviceId());

        context.sendBroadcast(i);
    }

}
