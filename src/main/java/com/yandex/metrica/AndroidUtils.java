/*
 * Static helpers for Android lookups and small guards: package version strings and install
 * timestamps from PackageManager, an API-level test, process-role checks, quiet closing, argument
 * checks and lenient integer parsing. Each method is stateless and independent of the others. Most
 * lookups swallow failures and return a fallback ("0", "0.0", -1, false or null) instead of
 * throwing, so callers must treat those values as unknown; only the two argument checks throw. The
 * process checks find the current pid among running processes and compare its name with a process
 * name from the manifest.
 */
package com.yandex.metrica;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;
import android.database.Cursor;
import android.os.Build;

import java.io.Closeable;
import java.io.File;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.Locale;

/**
 * Contains Android-specific utilities to be used in other places.

 */
class AndroidUtils {

    /**
     * Returns the package's version code as text, or "0" when the package is not installed; e.g.
     * versionCode 42 gives "42".
     */
    public static String getVersionCode(Context context, final String packageName) {
        String versionCode = "0";
        PackageInfo packageInfo = null;
        try {
            packageInfo = context.getPackageManager().getPackageInfo(packageName, 0);
            versionCode = String.valueOf(packageInfo.versionCode);
        } catch (PackageManager.NameNotFoundException e) {
        }
        return versionCode;
    }

    /**
     * Returns the package's versionName, or "0.0" when the package is not found; a package that
     * declares no version name yields null.
     */
    public static String getVersionName(Context context, final String packageName) {
        String versionName = "0.0";
        PackageInfo packageInfo = null;
        try {

            packageInfo = context.getPackageManager().getPackageInfo(packageName, 0);
            versionName = packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
        }
        return versionName;
    }

    /**
     * Builds "description:\n" followed by the stack trace; either part may be null, and with both
     * null the result is an empty string.
     */
    public static String describeError(final String issueDescription, Throwable exception) {
        // The PrintWriter wraps an in-memory StringWriter, so printStackTrace writes into a buffer
        // that toString then reads.
        StringWriter errorWriter = new StringWriter();
        PrintWriter infoWriter = new PrintWriter(errorWriter);
        String stackTrace = "";
        if (exception != null) {
            exception.printStackTrace(infoWriter);
            stackTrace = errorWriter.toString();
        }
        infoWriter.close();

        return issueDescription != null ?
                new StringBuilder(issueDescription).append(":\n").append(stackTrace).toString() :
                stackTrace;
    }

    /**
     * @return True if OS (not library) version is newer than input
     */
    public static final boolean isSdkAtLeast(int version) {
        // Strict comparison: isSdkAtLeast(8) is false on API 8 itself and true only on API 9 and
        // above.
        return Build.VERSION.SDK_INT > version;
    }

    /**
     * Ignores null and swallows any exception thrown by close().
     */
    public static final void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (Exception e) {
                // Ignore.
            }
        }
    }

    public static final void closeCursor(Cursor cursor) {
        // Null and already closed cursors are skipped, so calling this twice on the same cursor is
        // harmless.
        if (cursor != null && !cursor.isClosed()) {
            cursor.close();
        }
    }

    public static final void checkNotNull(Object parameter, String parameterName) {
        if (null == parameter) {
            // The name appears twice in the message, e.g. "Invalid apiKey. apiKey should not be
            // null."; Locale.US keeps the formatting independent of the device locale.
            throw new IllegalArgumentException(
                    String.format(Locale.US, "Invalid %s. %s should not be null.", parameterName, parameterName)
            );
        }
    }

    public static final void checkNotEmpty(String parameter, String parameterName) {
        // Rejects whatever StringUtils.isEmpty reports as empty, which per the message covers both
        // null and "".
        if (StringUtils.isEmpty(parameter)) {
            throw new IllegalArgumentException(
                    String.format(Locale.US, "Invalid %s. %s should not be null/empty.", parameterName, parameterName)
            );
        }
    }

    public static final boolean isClassAvailable(String className) {
        try {
            // Class.forName also initializes the class; only ClassNotFoundException is caught, so
            // linkage or initializer errors still propagate.
            Class.forName(className);
            return true;
        } catch (ClassNotFoundException e) {
            return false;
        }
    }

    /**
     * Returns the latest known install or update time of pkg in epoch milliseconds, or -1 when
     * neither source gives one.
     */
    public static final long getPackageTimestamp(PackageManager pm, String pkg) {
        long pkgTime = -1L;

        // Separated try/catch blocks to use available timestamp in case of failure
        try {
            if (AndroidUtils.isSdkAtLeast(8)) {
                final PackageInfo pi = pm.getPackageInfo(pkg, 0);
                pkgTime = Math.max(pi.firstInstallTime, pi.lastUpdateTime);
            }
        } catch (Exception e) {
        }

        // Runs even when the first block failed, so the APK file time can still raise the result;
        // e.g. install 1000, update 1200 and file 1500 give 1500.
        try {
            String sourceDirName = pm.getApplicationInfo(pkg, 0).sourceDir;
            File sourceFile = new File(sourceDirName);
            if (sourceFile.exists()) {
                pkgTime = Math.max(pkgTime, sourceFile.lastModified());
            }
        } catch (Exception e) {
        }

        return pkgTime;
    }

    public static final boolean isServiceProcess(Context context) {
        if (context == null) {
            return false;
        }
        PackageInfo pi = null;
        try {
            // GET_SERVICES makes pi.services list the services declared in the manifest.
            pi = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_SERVICES);
        } catch (Exception e) {
            return false;
        }
        String appProcName = pi.applicationInfo.processName;
        String metricaServiceProcessName = null;
        if (pi.services != null) {
            for (ServiceInfo info : pi.services) {
                // Looks for the library's own service class among the declared services and takes
                // the process it is declared to run in.
                if (MetricaService.class.getName().equals(info.name)) {
                    metricaServiceProcessName = info.processName;
                    break;
                }
            }
        }
        // No such service, or one sharing the application's default process, means there is no
        // separate service process to be in.
        if (metricaServiceProcessName == null ||
                metricaServiceProcessName.equals(appProcName)) {
            return false;
        }
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // The current process is found by pid; if it is not listed, the method falls through to
        // false.
        for (ActivityManager.RunningAppProcessInfo procInfo : am.getRunningAppProcesses()) {
            if (procInfo.pid == android.os.Process.myPid()) {
                return procInfo.processName.equals(metricaServiceProcessName);
            }
        }
        return false;
    }

    /**
     * True only when the current process name equals the application's default process name, so
     * any secondary process gets false.
     */
    public static final boolean isMainProcess(Context context) {
        if (context == null) {
            return false;
        }
        PackageInfo pi = null;
        try {
            pi = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_SERVICES);
        } catch (Exception e) {
            return false;
        }
        String appProcName = pi.applicationInfo.processName;
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningAppProcessInfo procInfo : am.getRunningAppProcesses()) {
            if (procInfo.pid == android.os.Process.myPid()) {
                return procInfo.processName.equals(appProcName);
            }
        }
        return false;
    }

    /**
     * Returns null for null, empty, non-numeric or out-of-range input; e.g. "12" gives 12 and
     * "2147483648" gives null.
     */
    public static final Integer parseIntOrNull(String string) {
        Integer result = null;
        try {
            result = Integer.parseInt(string);
        } catch (Exception e) {
        }
        return result;
    }
}
