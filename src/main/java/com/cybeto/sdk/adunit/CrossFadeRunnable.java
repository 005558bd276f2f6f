/*
 * Cross-fades from the video layout to the end layout. Both animations get the activity's
 * slowDuration and are started back to back, so they run together.
 */
package com.cybeto.sdk.adunit;

import android.view.View;
import android.view.animation.Animation;

class CrossFadeRunnable implements Runnable {
    final Bee7VideoUnitActivity activity;

    CrossFadeRunnable(Bee7VideoUnitActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // The end layout is set invisible before its show animation starts. Each listener gets
        // this runnable so it can reach the activity.
        this.activity.endLayout.setVisibility(View.INVISIBLE);
        Animation showEnd = this.activity.createAlphaShow(this.activity.endLayout);
        showEnd.setDuration(this.activity.slowDuration);
        showEnd.setAnimationListener(new EndLayoutShowListener(this));
        this.activity.endLayout.startAnimation(showEnd);
        Animation hideVideo = this.activity.createAlphaHide(this.activity.videoLayout);
        hideVideo.setDuration(this.activity.slowDuration);
        hideVideo.setAnimationListener(new VideoLayoutHideListener(this));
        this.activity.videoLayout.startAnimation(hideVideo);
    }
}
