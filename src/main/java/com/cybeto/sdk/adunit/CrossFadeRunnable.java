package com.cybeto.sdk.adunit;

import android.view.animation.Animation;

class CrossFadeRunnable implements Runnable {
    final Bee7VideoUnitActivity activity;

    CrossFadeRunnable(Bee7VideoUnitActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        this.activity.endLayout.setVisibility(4);
        Animation createAlphaShow = this.activity.createAlphaShow(this.activity.endLayout);
        createAlphaShow.setDuration(550);
        createAlphaShow.setAnimationListener(new EndLayoutShowListener(this));
        this.activity.endLayout.startAnimation(createAlphaShow);
        Animation createAlphaHide = this.activity.createAlphaHide(this.activity.videoLayout);
        createAlphaHide.setDuration(550);
        createAlphaHide.setAnimationListener(new VideoLayoutHideListener(this));
        this.activity.videoLayout.startAnimation(createAlphaHide);
    }
}
