/*
 * Two banner placements: BOTTOM_UP for the bottom edge, TOP_DOWN for the top.
 */
package com.cybeto.gamewall.enums;

public enum BannerNotificationPosition {
    BOTTOM_UP,
    TOP_DOWN;
}
