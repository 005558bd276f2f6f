package com.cybeto.sdk.common;

/**
 * Marks the public API classes that must keep their names.
 */
public interface NonObfuscatable {
}
