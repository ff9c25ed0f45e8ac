/*
 * Static helpers that read device facts from the Android platform: a root check based on build
 * tags and known su locations, a screen class derived from physical size and smallest width,
 * display metrics, locale, Android ID, a cached non-GPS location, the active network type and the
 * serving or strongest neighbouring cell. Each method works on its own and keeps no state between
 * calls. The location, connection and cell methods accept a null Context and then return null or a
 * CellInfo holding defaults. Exceptions from platform calls in the root, location and cell code
 * are swallowed, so callers get a partial answer instead of an exception.
 */
package com.yandex.metrica;

import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.provider.Settings;
import android.telephony.CellLocation;
import android.telephony.NeighboringCellInfo;
import android.telephony.TelephonyManager;
import android.telephony.cdma.CdmaCellLocation;
import android.telephony.gsm.GsmCellLocation;
import android.util.DisplayMetrics;

import java.io.File;
import java.util.List;

/**
 * Information helper
 * 
 */
class DeviceUtils {
    static {
        DeviceUtils.class.getSimpleName();
    }

    /**
     * Directories checked by isRooted for a file named su; the name is appended directly, so each
     * entry must end with a slash.
     */
    private final static String[] suPaths = new String[] {
                                            "/sbin/",
                                            "/system/bin/",
                                            "/system/xbin/",
                                            "/data/local/xbin/",
                                            "/data/local/bin/",
                                            "/system/sd/xbin/",
                                            "/system/bin/failsafe/",
                                            "/data/local/"
                                          };

    /**
     * Private so the class is used only through its static methods.
     */
    private DeviceUtils() {

    }

    /**
     * Return root state
     * 
     * @return 1 if rooted, 0 if not rooted
     */
    static int isRooted() {
        // a build signed with test keys counts as rooted
        String buildTags = Build.TAGS;
        if (buildTags != null && buildTags.contains("test-keys")) {
            return 1;
        }
        // check if /system/app/Superuser.apk is present
        try {
            // Any Throwable from the file check is ignored, so a lookup that cannot be made counts
            // as not found.
            File file = new File("/system/app/Superuser.apk");
            if (file.exists()) {
                return 1;
            }
        } catch (Throwable e1) {
        }

        // check common path for su
        for (String path : suPaths) {
            // Builds paths such as /system/xbin/su; the first existing one returns 1 without
            // checking the rest.
            try {
                File file = new File(path + "su");
                if (file.exists())
                    return 1;
            } catch (Throwable e) {
            }
        }

        // Reached only when there is no test-keys tag, no Superuser.apk and no su in any listed
        // directory.
        return 0;
    }

    /**
     * Screen type by diagonal and smallest width
     * 
     * @param ctx context
     */
    @SuppressWarnings("deprecation")
    static final ScreenType getScreenType(Context ctx) {
        DisplayMetrics dm = ctx.getResources().getDisplayMetrics();

        // Physical width and height in inches: pixels divided by pixels per inch on each axis.
        float x = dm.widthPixels / dm.xdpi;
        float y = dm.heightPixels / dm.ydpi;
        // Diagonal in inches by Pythagoras; e.g. 1080x1920 pixels at 440 dpi on both axes gives
        // about 2.45 by 4.36 inches and a diagonal of about 5.0.
        double screenDiagonal = Math.sqrt(x * x + y * y);
        // Smallest side in dp: pixels divided by the density scale; e.g. 1080 pixels at density
        // 2.75 gives about 393 dp.
        float smallest = Math.min(dm.widthPixels / dm.density, dm.heightPixels / dm.density);
        // Tests run from the largest class down and the first match wins; for the example above
        // (5.0 inches, 393 dp) the TV and tablet tests fail and 393 <= 480 gives PHONE.
        if (screenDiagonal >= 15) {
            return ScreenType.TV;
        } else if (screenDiagonal >= 7 || smallest >= 600) {
            return ScreenType.TABLET;
        } else if (smallest <= 480) {
            return ScreenType.PHONE;
        } else {
            // Only reached for screens under 7 inches whose smallest side is above 480 dp and
            // below 600 dp.
            return ScreenType.PHABLET;
        }
    }

    /**
     * Density bucket in dots per inch, e.g. 160 for a baseline screen.
     */
    public final static int getDensityDpi(Context context) {
        return context.getResources().getDisplayMetrics().densityDpi;
    }

    /**
     * Scale factor relative to 160 dpi; getScreenType divides pixels by this value to get dp.
     */
    public final static float getDensity(Context context) {
        return context.getResources().getDisplayMetrics().density;
    }

    public final static String getManufacturer() {
        return Build.MANUFACTURER;
    }

    public static final String getAndroidId(Context context) {
        // Returned exactly as read from the secure settings, with no caching or checking.
        String androidId = android.provider.Settings.Secure.getString(context.getContentResolver(), android.provider.Settings.Secure.ANDROID_ID);
        return androidId;
    }

    public final static int getScreenWidth(Context context) {
        // Width for the current orientation, so it swaps with the height when the screen rotates.
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public final static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public final static String getLocale(Context context) {
        // Formatted with Locale.toString, e.g. en_US.
        return context.getResources().getConfiguration().locale.toString();
    }

    public final static Location getLastKnownLocation(Context context) {
        Location location = null;
        if (context != null) {
            LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            // Only enabled providers are listed.
            List<String> providers = locationManager.getProviders(true);
            if (providers != null) {
                for (String provider : providers) {
                    if (provider != null) {
                        // gps is skipped by name, compared case-insensitively, so only cached
                        // fixes from the other providers are used.
                        if (!"gps".equalsIgnoreCase(provider)) {
                            try {
                                // A SecurityException when location permission is missing, or any
                                // other failure, leaves location null and the loop moves on to the
                                // next provider.
                                location = locationManager.getLastKnownLocation(provider);
                            } catch (Exception e) {
                            }
                            if (location != null) {
                                // The first provider with a cached fix wins, in the order
                                // getProviders gave.
                                return location;
                            }
                        }
                    }
                }
            }
        }
        // Null when the context is null, no provider is enabled, or none has a cached fix.
        return location;
    }

    public final static NetworkConnection getConnectionInfo(Context context) {
        if (context != null) {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            @SuppressWarnings("deprecation")
            boolean hasAccessNetworkStatePermission = PackageManager.PERMISSION_GRANTED == context.checkCallingOrSelfPermission(android.Manifest.permission.ACCESS_NETWORK_STATE);
            // Without ACCESS_NETWORK_STATE the connectivity query is skipped and null is returned.
            if (hasAccessNetworkStatePermission) {
                NetworkInfo ni = cm.getActiveNetworkInfo();
                // Null when no network is active, which also makes the result null.
                if (ni != null) {
                    NetworkConnection ci = new NetworkConnection();
                    int type = ConnectionType.CONN_CELL.getValue();
                    // Only Wi-Fi is reported as such; every other network type, including
                    // ethernet, counts as cellular.
                    switch (ni.getType()) {
                    case ConnectivityManager.TYPE_MOBILE:
                        type = ConnectionType.CONN_CELL.getValue();
                        break;
                    case ConnectivityManager.TYPE_WIFI:
                        type = ConnectionType.CONN_WIFI.getValue();
                        break;
                    default:
                        type = ConnectionType.CONN_CELL.getValue();
                        break;
                    }
                    ci.type = type;

                    String subtype = "";
                    // Mobile networks report their radio subtype name, e.g. LTE, while others
                    // report their type name, e.g. WIFI.
                    switch (ni.getType()) {
                    case ConnectivityManager.TYPE_MOBILE:
                        subtype = ni.getSubtypeName();
                        break;
                    default:
                        subtype = ni.getTypeName();
                        break;
                    }
                    ci.subtypeName = subtype;
                    
                    return ci;
                }
            }
        }
        // Null for a null context, a missing permission or no active network.
        return null;
    }

    public final static CellInfo getCellInfo(Context context) {

        // -1 marks an unknown cell id or area code and stays in the result when nothing better is
        // found.
        int cid = -1;
        int lac = -1;
        // The country and operator codes stay as strings until the end and are turned into
        // Integers only when the CellInfo is built.
        String mcc = null;
        String networkOperator = null;
        String mnc = null;
        if (context != null) {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            try {
                // Any exception here is swallowed, so the neighbour fallback and the operator
                // parsing still run.
                final CellLocation cellLocation = tm.getCellLocation();
                if (cellLocation != null) {
                    // GSM
                    if (cellLocation instanceof GsmCellLocation) {
                        lac = ((GsmCellLocation) cellLocation).getLac();
                        cid = ((GsmCellLocation) cellLocation).getCid();
                        if (-1 != cid) {
                            // Keeps the low 16 bits; e.g. 0x1A2B3C4D becomes 0x3C4D.
                            cid &= 0xFFFF;
                        }
                        // When no cell id is known, the primary scrambling code is used instead;
                        // getPsc exists only from API level 9.
                        if ((-1 == cid) && (Build.VERSION.SDK_INT >= 9)) {
                            cid = ((GsmCellLocation) cellLocation).getPsc();
                            if (-1 == cid) {
                                cid = -1;
                            }
                        }

                    }
                    // CDMA
                    else if (cellLocation instanceof CdmaCellLocation) {
                        final CdmaCellLocation cdmaLocation = (CdmaCellLocation) cellLocation;
                        // For CDMA only the base station id is taken; lac stays -1, which sends
                        // control into the neighbour fallback below.
                        cid = cdmaLocation.getBaseStationId();
                    }
                }
            } catch (Exception e) {
            }
            
            // fall back to the neighbouring cell with the strongest signal
            if ((-1 == lac) || (-1 == cid)) {
                // Runs when cid or lac is still -1; the whole scan sits in one try, so a failure
                // keeps whatever the serving cell gave.
                try {
                    // Starts at the lowest int, so the first neighbour is always taken as the best
                    // so far.
                    int bestRssi = Integer.MIN_VALUE;
                    final List<NeighboringCellInfo> neighboringCells = tm.getNeighboringCellInfo();
                    if (neighboringCells != null) {
                        for (NeighboringCellInfo info : neighboringCells) {
                            int ncid = info.getCid();
                            int nlac = info.getLac();
                            int rssi = info.getRssi();
                            if (-1 != ncid) {
                                // Same 16-bit mask as the serving cell; an unknown cid falls back
                                // to the scrambling code.
                                ncid &= 0xFFFF;
                            } else {
                                ncid = info.getPsc();
                            }
                            String networkType = "UNKNOWN";
                            // The switch only labels the network; only the GSM label changes
                            // anything, through the rssi conversion below.
                            switch (info.getNetworkType()) {
                            case TelephonyManager.NETWORK_TYPE_UNKNOWN:
                                networkType = "UNKNOWN";
                                break;
                            case TelephonyManager.NETWORK_TYPE_GPRS:
                            case TelephonyManager.NETWORK_TYPE_EDGE:
                            case TelephonyManager.NETWORK_TYPE_UMTS:
                            case TelephonyManager.NETWORK_TYPE_HSDPA:
                            case TelephonyManager.NETWORK_TYPE_HSUPA:
                            case TelephonyManager.NETWORK_TYPE_HSPA:
                                networkType = "GSM";
                                break;
                            case TelephonyManager.NETWORK_TYPE_CDMA:
                            case TelephonyManager.NETWORK_TYPE_EVDO_0:
                            case TelephonyManager.NETWORK_TYPE_EVDO_A:
                            case TelephonyManager.NETWORK_TYPE_1xRTT:
                                networkType = "CDMA";
                                break;
                            case TelephonyManager.NETWORK_TYPE_IDEN:
                                networkType = "IDEN";
                                break;
                            case -1:
                                networkType = "NONE";
                                break;
                            }
                            
                            if (99 != rssi && "GSM".equals(networkType)) {
                                // Converts the GSM 0 to 31 ASU reading to dBm, e.g. 10 gives
                                // 2*10-113 = -93; a reading of 99 is left unconverted, and non-GSM
                                // values are compared as they come.
                                rssi = 2 * rssi - 113;
                            }   
                            
                            // A stronger neighbour overwrites cid and lac, each only when its own
                            // value is known, so the two can come from different neighbours and
                            // can replace a value the serving cell already gave.
                            if (rssi > bestRssi) {
                                bestRssi = rssi;
                                if (-1 != ncid) {
                                    cid = ncid;
                                }
                                if (-1 != nlac) {
                                    lac = nlac;
                                }
                            }
                        }
                    }
                } catch(Exception e) {
                }
            }

            // The operator string is the MCC followed by the MNC, e.g. 31026 gives mcc 310 and mnc
            // 26.
            networkOperator = tm.getNetworkOperator();

            // Needs more than three characters so that an MNC part exists; each half is dropped if
            // it does not parse as an integer.
            if ((networkOperator != null) && (networkOperator.length() > 3)) {
                mcc = networkOperator.substring(0, 3);
                if (AndroidUtils.parseIntOrNull(mcc) == null) {
                    mcc = null;
                }
                mnc = networkOperator.substring(3);
                if (AndroidUtils.parseIntOrNull(mnc) == null) {
                    mnc = null;
                }
            }
            
            // Falls back to the network country ISO value, which is kept only if it parses as an
            // integer.
            if (null == mcc) {
                if (tm.getNetworkCountryIso() != null) {
                    mcc = tm.getNetworkCountryIso();
                    if (AndroidUtils.parseIntOrNull(mcc) == null) {
                        mcc = null;
                    }
                }
            }
            
            
        }

        CellInfo cellInfo = new CellInfo();
        cellInfo.cid = cid;
        cellInfo.lac = lac;
        // cid and lac always hold a value, -1 when unknown, while the two codes come from
        // parseIntOrNull and may be null.
        cellInfo.countryCode = AndroidUtils.parseIntOrNull(mcc);
        cellInfo.operatorCode = AndroidUtils.parseIntOrNull(mnc);
        return cellInfo;
    }

}
