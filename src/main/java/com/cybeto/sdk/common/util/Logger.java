/*
 * Static wrappers over android.util.Log that fill MessageFormat patterns from the arguments before
 * logging, optionally with a throwable.
 */
package com.cybeto.sdk.common.util;

import android.util.Log;

import java.text.MessageFormat;

/**
 * The SDK's log: MessageFormat patterns to android.util.Log.
 */
public class Logger {
    /**
     * Checks the fixed tag Bee7, not any tag passed to the other methods.
     */
    public static boolean isDebugLevel() {
        return Log.isLoggable("Bee7", Log.DEBUG);
    }

    public static void debug(String tag, String message, Object... args) {
        Log.d(tag, format(message, args));
    }

    public static void debug(String tag, Throwable t, String message, Object... args) {
        Log.d(tag, format(message, args), t);
    }

    public static void warn(String tag, Throwable t, String message, Object... args) {
        Log.w(tag, format(message, args), t);
    }

    public static void error(String tag, String message, Object... args) {
        Log.e(tag, format(message, args));
    }

    public static void error(String tag, Throwable t, String message, Object... args) {
        Log.e(tag, format(message, args), t);
    }

    private static String format(String message, Object... args) {
        // With no arguments the message is logged as is, so braces or apostrophes in it are not
        // treated as pattern syntax.
        if (args == null || args.length == 0) {
            return message;
        }
        try {
            return MessageFormat.format(message, args);
        } catch (IllegalArgumentException e) {
            return message;
        }
    }
}
