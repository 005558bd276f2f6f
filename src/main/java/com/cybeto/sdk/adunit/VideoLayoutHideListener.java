/*
 * Fade-out half of the cross-fade: the video is marked disabled as soon as the animation starts,
 * but videoLayout is set to GONE only when it ends, and only if the layout still exists.
 */
package com.cybeto.sdk.adunit;

import android.view.View;
import android.view.animation.Animation;

class VideoLayoutHideListener implements Animation.AnimationListener {
    final CrossFadeRunnable runnable;

    VideoLayoutHideListener(CrossFadeRunnable runnable) {
        this.runnable = runnable;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        this.runnable.activity.videoEnabled = false;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        if (this.runnable.activity.videoLayout != null) {
            this.runnable.activity.videoLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
