package com.cybeto.sdk.adunit;

import android.graphics.Bitmap;

import com.cybeto.sdk.publisher.appoffer.AppOfferDefaultIconListener;

class Bee7VideoUnitActivityClosure19x4x1 implements AppOfferDefaultIconListener {

    final DefaultIconFallbackRunnable runnable;

    Bee7VideoUnitActivityClosure19x4x1(DefaultIconFallbackRunnable runnable) {
        this.runnable = runnable;
    }

    @Override
    public void onDefaultIcon(Bitmap icon) {
        runnable.parent.activity.offerIcon.setImageBitmap(icon);
    }

}
