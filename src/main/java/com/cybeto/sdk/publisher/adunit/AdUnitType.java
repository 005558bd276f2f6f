/*
 * Ad unit kinds; DefaultPublisher builds game wall offers from GW units only.
 */
package com.cybeto.sdk.publisher.adunit;

public enum AdUnitType {
    GW,
    VIDEO
}
