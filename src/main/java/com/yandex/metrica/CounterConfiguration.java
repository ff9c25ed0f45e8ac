/*
 * Holds one counter's settings: identity strings, timing values, feature flags and an optional
 * manual location. Setters fill it, and loadAppInfo and loadDeviceInfo read the package manager
 * and stored prefs. toBundle and the Bundle constructor carry it across processes as flat entries
 * under the KEY_ constants. appInfoLoaded and deviceInfoLoaded record whether the two load steps
 * ran, or count as having run, so a caller can tell whether the derived fields are already in
 * place.
 */
package com.yandex.metrica;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

/**
 * Settings of one counter. Counter fills it in the app process; toBundle carries it with every
 * event, and MetricaService rebuilds it from that Bundle.
 */
public final class CounterConfiguration {

    /**
     * Meta-data of MetricaService in the manifest, beside metrica:api:level. Its value replaces
     * the built-in startup host, e.g. "http://127.0.0.1:8080/".
     */
    static final String META_DATA_STARTUP_HOST = "metrica:startup:host";

    /**
     * toBundle and the Bundle constructor must use the same key for each field; if a key differs
     * between the two sides, that value silently falls back to its default after the trip.
     */
    private static final String KEY_API_KEY = "CFG_API_KEY";
    private static final String KEY_PACKAGE_NAME = "CFG_PACKAGE_NAME";
    private static final String KEY_APP_VERSION = "CFG_APP_VERSION";
    private static final String KEY_CUSTOM_APP_VERSION = "CFG_CUSTOM_APP_VERSION";
    private static final String KEY_APP_BUILD_NUMBER = "CFG_APP_BUILD_NUMBER";
    private static final String KEY_STARTUP_HOST = "CFG_STARTUP_HOST";
    private static final String KEY_UUID = "CFG_UUID";
    private static final String KEY_SLEEP_TIMEOUT = "CFG_SLEEP_TIMEOUT";
    private static final String KEY_SESSION_TIMEOUT = "CFG_SESSION_TIMEOUT";
    private static final String KEY_DISPATCH_PERIOD = "CFG_DISPATCH_PERIOD";
    private static final String KEY_MAX_REPORTS_COUNT = "CFG_MAX_REPORTS_COUNT";
    private static final String KEY_REPORTS_ENABLED = "CFG_REPORTS_ENABLED";
    private static final String KEY_CRASH_REPORTING_ENABLED = "CFG_CRASH_REPORTING_ENABLED";
    private static final String KEY_CRASHED = "CFG_CRASHED";
    private static final String KEY_TRACK_LOCATION_ENABLED = "CFG_TRACK_LOCATION_ENABLED";
    private static final String KEY_MANUAL_LATITUDE = "CFG_MANUAL_LATITUDE";
    private static final String KEY_MANUAL_LONGITUDE = "CFG_MANUAL_LONGITUDE";

    /**
     * These strings stay null until a setter or a load step sets them. toBundle writes null as it
     * is, and the Bundle constructor reads a missing or null string back as null.
     */
    private String apiKey;
    private String packageName;
    private String appVersion;
    private String customAppVersion;
    private String appBuildNumber;
    private String startupHost;
    private String uuid;

    /**
     * Seconds in the background after which the next start opens a new session.
     */
    private int sleepTimeout = 10;
    /**
     * Seconds between timed uploads; 0 means no timer.
     */
    private int sessionTimeout = 0;
    /**
     * An upload is started after every this many events of a session; 0 means never.
     */
    private int dispatchPeriod = 0;
    private int maxReportsCount = 0;

    private boolean reportsEnabled = true;
    private boolean crashReportingEnabled = true;
    /**
     * Set when the crash happened in the Metrica service process itself.
     */
    private boolean crashed = false;
    private boolean trackLocationEnabled = false;
    /**
     * Both stay null until setLocation sets them, and they are written and restored only as a
     * pair.
     */
    private Double manualLatitude;
    private Double manualLongitude;

    private boolean appInfoLoaded = false;
    private boolean deviceInfoLoaded = false;

    public CounterConfiguration() {
    }

    /**
     * Rebuilds a configuration from toBundle. A null Bundle gives the defaults.
     */
    public CounterConfiguration(Bundle bundle) {
        // A null Bundle leaves every field at its initializer, including both loaded flags, which
        // stay false.
        if (bundle != null) {
            apiKey = bundle.getString(KEY_API_KEY);
            packageName = bundle.getString(KEY_PACKAGE_NAME);
            appVersion = bundle.getString(KEY_APP_VERSION);
            customAppVersion = bundle.getString(KEY_CUSTOM_APP_VERSION);
            appBuildNumber = bundle.getString(KEY_APP_BUILD_NUMBER);
            startupHost = bundle.getString(KEY_STARTUP_HOST);
            uuid = bundle.getString(KEY_UUID);
            // Each int and boolean read passes the field's initializer as its fallback, so a
            // Bundle that lacks a key keeps the default. For example, sleepTimeout stays 10 and
            // reportsEnabled stays true.
            sleepTimeout = bundle.getInt(KEY_SLEEP_TIMEOUT, sleepTimeout);
            sessionTimeout = bundle.getInt(KEY_SESSION_TIMEOUT, sessionTimeout);
            dispatchPeriod = bundle.getInt(KEY_DISPATCH_PERIOD, dispatchPeriod);
            maxReportsCount = bundle.getInt(KEY_MAX_REPORTS_COUNT, maxReportsCount);
            reportsEnabled = bundle.getBoolean(KEY_REPORTS_ENABLED, reportsEnabled);
            crashReportingEnabled = bundle.getBoolean(KEY_CRASH_REPORTING_ENABLED, crashReportingEnabled);
            crashed = bundle.getBoolean(KEY_CRASHED, crashed);
            trackLocationEnabled = bundle.getBoolean(KEY_TRACK_LOCATION_ENABLED, trackLocationEnabled);
            // The location is restored only when both keys exist. With one key missing, both
            // coordinates stay null.
            if (bundle.containsKey(KEY_MANUAL_LATITUDE) && bundle.containsKey(KEY_MANUAL_LONGITUDE)) {
                manualLatitude = bundle.getDouble(KEY_MANUAL_LATITUDE);
                manualLongitude = bundle.getDouble(KEY_MANUAL_LONGITUDE);
            }
            // App info counts as loaded exactly when the sender had a package name, because
            // loadAppInfo always sets one. Device info counts as loaded even when the sender's
            // uuid was null.
            appInfoLoaded = packageName != null;
            deviceInfoLoaded = true;
        }
    }

    public Bundle toBundle() {
        Bundle bundle = new Bundle();
        bundle.putString(KEY_API_KEY, apiKey);
        bundle.putString(KEY_PACKAGE_NAME, packageName);
        bundle.putString(KEY_APP_VERSION, appVersion);
        bundle.putString(KEY_CUSTOM_APP_VERSION, customAppVersion);
        bundle.putString(KEY_APP_BUILD_NUMBER, appBuildNumber);
        bundle.putString(KEY_STARTUP_HOST, startupHost);
        bundle.putString(KEY_UUID, uuid);
        bundle.putInt(KEY_SLEEP_TIMEOUT, sleepTimeout);
        bundle.putInt(KEY_SESSION_TIMEOUT, sessionTimeout);
        bundle.putInt(KEY_DISPATCH_PERIOD, dispatchPeriod);
        bundle.putInt(KEY_MAX_REPORTS_COUNT, maxReportsCount);
        bundle.putBoolean(KEY_REPORTS_ENABLED, reportsEnabled);
        bundle.putBoolean(KEY_CRASH_REPORTING_ENABLED, crashReportingEnabled);
        bundle.putBoolean(KEY_CRASHED, crashed);
        bundle.putBoolean(KEY_TRACK_LOCATION_ENABLED, trackLocationEnabled);
        // Both location keys are left out unless both coordinates are set, which matches the
        // constructor's check for both keys.
        if (manualLatitude != null && manualLongitude != null) {
            bundle.putDouble(KEY_MANUAL_LATITUDE, manualLatitude);
            bundle.putDouble(KEY_MANUAL_LONGITUDE, manualLongitude);
        }
        return bundle;
    }

    /**
     * Package name, version name and code, and the startup host from the meta-data of
     * MetricaService. A host without a trailing slash gets one, since the request path is appended
     * to it directly.
     */
    public void loadAppInfo(Context context) {
        packageName = context.getPackageName();
        appVersion = AndroidUtils.getVersionName(context, packageName);
        appBuildNumber = AndroidUtils.getVersionCode(context, packageName);
        // getServiceInfo throws NameNotFoundException when MetricaService is not declared for this
        // package. That case is swallowed, startupHost keeps its value and app info still counts
        // as loaded.
        try {
            ComponentName metricaComponent = new ComponentName(context, MetricaService.class);
            Bundle metaData = context.getPackageManager().getServiceInfo(metricaComponent, PackageManager.GET_META_DATA).metaData;
            // metaData is null when the service declares no meta-data at all.
            String host = metaData != null ? metaData.getString(META_DATA_STARTUP_HOST) : null;
            // A missing or empty value keeps whatever host was already here, for example one
            // restored from a Bundle.
            if (!StringUtils.isEmpty(host)) {
                startupHost = host.endsWith("/") ? host : host + "/";
            }
        } catch (PackageManager.NameNotFoundException e) {
        }
        // This is set even when the host lookup failed, so a failed lookup is not retried by
        // callers that check isAppInfoLoaded.
        appInfoLoaded = true;
    }

    public boolean isAppInfoLoaded() {
        return appInfoLoaded;
    }

    /**
     * Reads the uuid that an earlier startup request stored for this package, if any.
     */
    public void loadDeviceInfo(Context context) {
        // The key comes from context.getPackageName() rather than the packageName field, so this
        // does not depend on loadAppInfo having run first. With nothing stored, uuid becomes null
        // but device info still counts as loaded.
        uuid = StartupKey.getPrefs(context).getString(StartupKey.KEY_STARTUP_UUID.keyFor(context.getPackageName()), null);
        deviceInfoLoaded = true;
    }

    public boolean isDeviceInfoLoaded() {
        return deviceInfoLoaded;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setApiKey(Context context, String apiKey) {
        this.apiKey = apiKey;
    }

    public String getApiKey() {
        return apiKey;
    }

    public void setCustomAppVersion(String appVersion) {
        customAppVersion = appVersion;
    }

    /**
     * The custom version when one was set, otherwise the package's version name.
     */
    public String getAppVersion() {
        // For example, a custom "2.0-beta" over version name "1.9" gives "2.0-beta". Calling
        // setCustomAppVersion(null) brings back "1.9".
        return customAppVersion != null ? customAppVersion : appVersion;
    }

    public String getAppBuildNumber() {
        return appBuildNumber;
    }

    /**
     * Null unless the manifest sets one; the built-in host is used then.
     */
    public String getStartupHost() {
        return startupHost;
    }

    public String getUuid() {
        return uuid;
    }

    public int getSleepTimeout() {
        return sleepTimeout;
    }

    public void setSessionTimeout(int seconds) {
        sessionTimeout = seconds;
    }

    public int getSessionTimeout() {
        return sessionTimeout;
    }

    public void setDispatchPeriod(int period) {
        dispatchPeriod = period;
    }

    public int getDispatchPeriod() {
        return dispatchPeriod;
    }

    public void setMaxReportsCount(int maxReportsCount) {
        this.maxReportsCount = maxReportsCount;
    }

    public void setReportsEnabled(boolean enabled) {
        reportsEnabled = enabled;
    }

    /**
     * Gates every event the counter sends, not only unhandled exceptions.
     */
    public boolean isUnhandledReportingEnabled() {
        return reportsEnabled;
    }

    public void setCrashReportingEnabled(boolean enabled) {
        crashReportingEnabled = enabled;
    }

    public boolean isCrashReportingEnabled() {
        return crashReportingEnabled;
    }

    /**
     * This reads the same crashReportingEnabled flag as isCrashReportingEnabled, so
     * setCrashReportingEnabled switches both on or off together.
     */
    public boolean isNativeCrashReportingEnabled() {
        return crashReportingEnabled;
    }

    public void setCrashed(boolean crashed) {
        this.crashed = crashed;
    }

    /**
     * True for a crash of the Metrica service process itself. The service then files the crash
     * under session -1, which is sent with the library's own key instead of the app's.
     */
    public boolean isUnhandledCrashesEnabled() {
        return crashed;
    }

    /**
     * Both coordinates are set in one call, so toBundle always finds either both or neither.
     */
    public void setLocation(double latitude, double longitude) {
        manualLatitude = latitude;
        manualLongitude = longitude;
    }

    /**
     * Null means no manual location was given, and the same holds for getManualLongitude.
     */
    public Double getManualLatitude() {
        return manualLatitude;
    }

    public Double getManualLongitude() {
        return manualLongitude;
    }

    public void setTrackLocationEnabled(boolean enabled) {
        trackLocationEnabled = enabled;
    }

    public boolean isTrackLocationEnabled() {
        return trackLocationEnabled;
    }
}
