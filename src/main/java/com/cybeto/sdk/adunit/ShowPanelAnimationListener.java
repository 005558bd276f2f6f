/*
 * Reveals the video close icon once the panel's show animation ends. It reaches the activity
 * through the owning ActivityVideoCallbackListener and ignores start and repeat events.
 */
package com.cybeto.sdk.adunit;

import android.view.View;
import android.view.animation.Animation;

class ShowPanelAnimationListener implements Animation.AnimationListener {
    final ActivityVideoCallbackListener owner;

    ShowPanelAnimationListener(ActivityVideoCallbackListener owner) {
        this.owner = owner;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        this.owner.activity.videoCloseIcon.setVisibility(View.VISIBLE);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
