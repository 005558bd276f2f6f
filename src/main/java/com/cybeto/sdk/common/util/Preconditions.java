/*
 * checkNotEmpty throws IllegalArgumentException carrying message when value is null or empty; a
 * whitespace-only value passes.
 */
package com.cybeto.sdk.common.util;

public class Preconditions {
    public static void checkNotEmpty(String value, String message) {
        if (value == null || value.isEmpty()) {
            throw new IllegalArgumentException(message);
        }
    }
}
