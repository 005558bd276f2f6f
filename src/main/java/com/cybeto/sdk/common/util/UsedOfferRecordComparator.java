/*
 * Comparator for used offer records on their timestamp field alone.
 */
package com.cybeto.sdk.common.util;

import java.util.Comparator;

/**
 * Orders the used offer records by timestamp, oldest first.
 */
class UsedOfferRecordComparator implements Comparator<SharedPreferencesNotificationsHelper.UsedOfferRecord> {
    final SharedPreferencesNotificationsHelper helper;

    UsedOfferRecordComparator(SharedPreferencesNotificationsHelper helper) {
        this.helper = helper;
    }

    @Override
    public int compare(SharedPreferencesNotificationsHelper.UsedOfferRecord record1,
                       SharedPreferencesNotificationsHelper.UsedOfferRecord record2) {
        // Long.compare avoids the overflow that a subtraction cast to int could give. Timestamps 5
        // and 9 give a negative result, so 5 sorts first; equal timestamps give 0.
        return Long.compare(record1.timestamp, record2.timestamp);
    }
}
