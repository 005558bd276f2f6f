/*
 * Restarts the video from the end screen. It replays when a player exists, notifies the callbacks,
 * clears the redirecting flag and shows the video layout again.
 */
package com.cybeto.sdk.adunit;

import android.view.View;

class ReplayClickListener implements View.OnClickListener {
    final Bee7VideoUnitActivity activity;

    ReplayClickListener(Bee7VideoUnitActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (this.activity.videoPlayer != null) {
            this.activity.videoPlayer.replayVideo();
        }
        if (this.activity.callbacks != null) {
            this.activity.callbacks.onReplayClicked(this.activity.adUnitId, this.activity.appOffer);
        }
        this.activity.redirecting = false;
        // progressSuppressed stays true after this click, and this is the value passed to
        // showVideoLayout.
        this.activity.progressSuppressed = true;
        this.activity.showVideoLayout(this.activity.progressSuppressed);
    }
}
