/*
 * Fade-in half of the cross-fade, reaching the activity through the CrossFadeRunnable it is built
 * with. When the animation starts, the end layout, if it exists, is made visible but fully
 * transparent, and back presses are allowed from then on, even when there is no end layout.
 */
package com.cybeto.sdk.adunit;

import android.view.View;
import android.view.animation.Animation;

class EndLayoutShowListener implements Animation.AnimationListener {
    final CrossFadeRunnable runnable;

    EndLayoutShowListener(CrossFadeRunnable runnable) {
        this.runnable = runnable;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        if (this.runnable.activity.endLayout != null) {
            this.runnable.activity.endLayout.setAlpha(0.0F);
            this.runnable.activity.endLayout.setVisibility(View.VISIBLE);
        }
        this.runnable.activity.allowBackPress = true;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
