/*
 * Listens to the end layout's hide animation. Back presses are blocked from the moment the
 * animation starts, and the layout is set GONE when it ends.
 */
package com.cybeto.sdk.adunit;

import android.view.View;
import android.view.animation.Animation;

class HideAfterAnimationListener implements Animation.AnimationListener {
    final Bee7VideoUnitActivity activity;

    HideAfterAnimationListener(Bee7VideoUnitActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        // Nothing in this listener sets allowBackPress back to true.
        this.activity.allowBackPress = false;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        if (this.activity.endLayout != null) {
            this.activity.endLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
