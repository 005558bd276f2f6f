package com.woobi;

/**
 * Stand-in for the Woobi ad SDK's error kinds, which can't be had here: the stand-in reports no errors,
 * so it names none.
 */
public enum WoobiError {
}
