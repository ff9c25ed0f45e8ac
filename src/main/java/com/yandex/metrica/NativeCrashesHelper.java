/*
 * Manages the native crash directory under the app's files directory. getCrashDirectory gives its
 * absolute path, prepareCrashDirectory creates it, and listCrashFiles lists the file names in a
 * given directory. isSupported returns false unconditionally.
 */
package com.yandex.metrica;

import android.content.Context;

import java.io.File;

/**
 * Native crash files live in one directory under the app's files directory. A native handler
 * would write one file per crash there; NativeCrashSendTask sends and deletes them.
 */
final class NativeCrashesHelper {

    private static final String CRASH_DIRECTORY = "metrica_native_crashes";

    private static boolean enabled = false;

    private NativeCrashesHelper() {
    }

    /**
     * No native crash handler library is bundled with the app, so native crashes cannot be
     * captured.
     */
    static boolean isSupported() {
        return false;
    }

    /**
     * Whether a native handler should record crashes. Kept for when one is bundled.
     */
    static void setEnabled(boolean value) {
        enabled = value;
    }

    static String getCrashDirectory(Context context) {
        // The result is always filesDir plus a child named metrica_native_crashes, made absolute.
        return new File(context.getFilesDir(), CRASH_DIRECTORY).getAbsolutePath();
    }

    /**
     * Creates the directory if needed. True when it exists afterwards.
     */
    static boolean prepareCrashDirectory(Context context) {
        File directory = new File(getCrashDirectory(context));
        // isDirectory is checked first, because mkdirs returns false when nothing had to be
        // created. A plain file at that path makes both false.
        return directory.isDirectory() || directory.mkdirs();
    }

    /**
     * File names, not paths. An empty array when the directory is missing or unreadable.
     */
    static String[] listCrashFiles(String directory) {
        String[] files = new File(directory).list();
        // File.list returns null instead of throwing when the path is no directory or cannot be
        // read.
        return files != null ? files : new String[0];
    }
}
