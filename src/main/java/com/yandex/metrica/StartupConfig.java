/*
 * Mutable holder of the device, application and screen values for a startup request, plus fixed
 * library, SDK and build strings. Most string getters turn null into an empty string, while
 * getUuid, getStartupUrl, getDeviceType and getFormatVersion return the stored value unchanged.
 * hasRequiredFields and isRecent work together: a startup response time counts as recent only when
 * device id, app id and uuid are all non-empty and that time is at most 86400 seconds old.
 */
package com.yandex.metrica;

// Startup request configuration
class StartupConfig {

	private String deviceId;
	private String appId;
	private String apiKey;
	private String model;
	private String manufacturer;
	private String osVersion;
	private String locale;
	private int screenWidth;
	private int screenHeight;
	private int screenDpi;
	private float screenScale;
	private String networkType;
	/**
	 * carrier and buildNumber start as null; their getters map that to an empty string.
	 */
	private String carrier = null;

	private String buildNumber = null;
    private String startupUrl = "https://startup.mobile.yandex.net/";
    private int retryCount = 0;
    /**
     * Stored as the lower-cased enum constant name, the same form setDeviceType produces: PHONE
     * becomes phone.
     */
    private String deviceType = ScreenType.PHONE.name().toLowerCase();
    private String uuid = null;
    private String formatVersion = "1";

    public String getDeviceId()
	{
		// Null is reported as an empty string, so callers never see null from this getter.
		return (deviceId == null) ? "" : deviceId;
	}

	public void setDeviceId(String deviceId)
	{
		this.deviceId = deviceId;
	}

	public String getLibraryVersion()
	{
		return "2";
	}

	public String getSdkVersion()
	{
		return "1.2";
	}

	public String getSdkBuild()
	{
		return "120";
	}

	public String getAppId() {
		return (appId == null) ? "" : appId;
	}

	public void setAppId(String appId) {
		this.appId = appId;
	}

	public String getApiKey() {
		return (apiKey == null) ? "" : apiKey;
	}

	public void setApiKey(String apiKey) {
		this.apiKey = apiKey;
	}

	public void resetState() {
	}

	public void clearState() {
	}

	public String getModel() {
		return (model == null) ? "" : model;
	}

	public void setModel(String model) {
		this.model = model;
	}

	public String getManufacturer() {
		return (manufacturer == null) ? "" : manufacturer;
	}

	public void setManufacturer(String manufacturer) {
		this.manufacturer = manufacturer;
	}

	public String getOsVersion() {
		return (osVersion == null) ? "" : osVersion;
	}

	public void setOsVersion(String osVersion) {
		this.osVersion = osVersion;
	}

	public String getLocale() {
		return (locale == null) ? "" : locale;
	}

	public void setLocale(String locale) {
		this.locale = locale;
	}

	public int getScreenWidth() {
		return screenWidth;
	}

	public void setScreenWidth(int screenWidth) {
		this.screenWidth = screenWidth;
	}

	public int getScreenHeight() {
		return screenHeight;
	}

	public void setScreenHeight(int screenHeight) {
		this.screenHeight = screenHeight;
	}

	public int getScreenDpi() {
		return screenDpi;
	}

	public void setScreenDpi(int screenDpi) {
		this.screenDpi = screenDpi;
	}

	public float getScreenScale() {
		return screenScale;
	}

	public void setScreenScale(float screenScale) {
		this.screenScale = screenScale;
	}

	public String getNetworkType() {
		return (networkType == null) ? "" : networkType;
	}

	public void setNetworkType(String networkType) {
		this.networkType = networkType;
	}

	public void setCarrier(String carrier) {
		this.carrier = carrier;
	}

	public String getCarrier() {
		return (carrier == null) ? "" : carrier;
	}

	public void setBuildNumber(String buildNumber) {
		this.buildNumber = buildNumber;
	}

	public String getBuildNumber() {
		return (buildNumber == null) ? "" : buildNumber;
	}

	public String getFormatVersion() {
		return formatVersion;
	}

	void setUuid(String uuid) {
		// Checked only when assertions are enabled; otherwise a null is stored and
		// hasRequiredFields then returns false.
		assert uuid != null;
		this.uuid = uuid;
	}

	public String getUuid() {
		return uuid;
	}

	String getStartupUrl() {
		return startupUrl;
	}

	void setStartupUrl(String url) {
		startupUrl = url;
	}

	void setRetryCount(int retryCount) {
		this.retryCount = retryCount;
	}

	int getRetryCount() {
		return retryCount;
	}

	void setDeviceType(ScreenType type) {
		deviceType = type.name().toLowerCase();
	}

	String getDeviceType() {
		return deviceType;
	}

	void swapDimensions() {
		// Puts the larger side in screenWidth: 720 by 1280 becomes 1280 by 720; equal or already
		// wider sizes are left unchanged.
		if (screenWidth < screenHeight) {
			int t = screenWidth;
			screenWidth = screenHeight;
			screenHeight = t;
		}
	}

    public boolean hasRequiredFields() {
        boolean result = true;
        // getDeviceId and getAppId already turn null into an empty string, so for them the length
        // test decides; getUuid can return null, so its null check matters.
        result = result && (getDeviceId() != null) && (getDeviceId().length() != 0);
        result = result && (getAppId() != null) && (getAppId().length() != 0);
        result = result && (getUuid() != null) && (getUuid().length() != 0);
        return result;
    }

    public boolean isRecent(long startupResponseTime) {
        boolean result = false;
        if (hasRequiredFields()) {
            // Age in seconds: the millisecond clock is divided by 1000, so startupResponseTime
            // must be in epoch seconds. Example: now 1,000,000 s and response 990,000 s give
            // 10,000, which is recent.
            long expiryTime = System.currentTimeMillis() / 1000 - startupResponseTime;
            // Accepts ages from 0 to 86400 seconds (24 hours) inclusive; a response time in the
            // future gives a negative age and is rejected.
            if (expiryTime <= 86400L && expiryTime >= 0L)
                result = true;
        }
        return result;
    }
}
