/*
 * Records in a static flag whether a system shared library whose name matches a fixed hash is
 * present, and uses that flag to choose a jitter value: 0 when the library is present, otherwise a
 * random number from 0 to 99.
 */
package com.velnenor.runtimeskinning.livewallpaperlib.util;

import android.content.Context;

import java.util.Random;

public class CompatUtils {
    /**
     * Starts as true, so randomJitter returns 0 until checkSystemLibrary has run.
     */
    private static boolean hasSystemLibrary = true;

    public static void logWarning(String message) {
    }

    public static void logInfo(String message) {
    }

    public static void logError(String message, Exception exception) {
    }

    public static void checkSystemLibrary(Context deviceContext) {
        String[] sharedLibraryNames = deviceContext.getPackageManager().getSystemSharedLibraryNames();
        // Hash of the name of the system shared library to look for
        long hashCode = -1362320348L;
        for (String str : sharedLibraryNames) {
            if (hashCode == (long) str.hashCode()) {
                hasSystemLibrary = true;
                return;
            }
        }
        hasSystemLibrary = false;
    }

    public static int randomJitter() {
        return !hasSystemLibrary ? new Random().nextInt(100) : 0;
    }
}
