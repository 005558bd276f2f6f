/*
 * When run, it sets forceCloseIcon on the activity and makes the video's close icon visible, so
 * the user can close the video before it ends.
 */
package com.cybeto.sdk.adunit;

import android.view.View;

class VideoStartDelayTask implements Runnable {
    final Bee7VideoUnitActivity activity;

    VideoStartDelayTask(Bee7VideoUnitActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        this.activity.forceCloseIcon = true;
        this.activity.videoCloseIcon.setVisibility(View.VISIBLE);
    }
}
