/*
 * Base class for video callback listeners that keep the video unit activity they serve.
 */
package com.cybeto.sdk.adunit;

abstract class ActivityVideoCallbackListener implements VideoCallbackListener {
    final Bee7VideoUnitActivity activity;

    ActivityVideoCallbackListener(Bee7VideoUnitActivity activity) {
        this.activity = activity;
    }
}
