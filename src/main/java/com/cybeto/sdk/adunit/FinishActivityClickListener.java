/*
 * Finishes the video activity on click after telling the callbacks the unit closed, passing
 * playback progress or 0 when there is no player. closedByBack is set only if callbacks are
 * registered.
 */
package com.cybeto.sdk.adunit;

import android.view.View;

class FinishActivityClickListener implements View.OnClickListener {
    final Bee7VideoUnitActivity activity;

    FinishActivityClickListener(Bee7VideoUnitActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (this.activity.callbacks != null) {
            this.activity.callbacks.onUnitClosed(this.activity.adUnitId, this.activity.appOffer, this.activity.videoPlayer != null ? this.activity.videoPlayer.getProgress() : 0);
            this.activity.closedByBack = true;
        }
        this.activity.finish();
    }
}
