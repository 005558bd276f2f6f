package com.cybeto.sdk.adunit;

import android.graphics.Bitmap;

import com.cybeto.sdk.publisher.appoffer.AppOfferDefaultIconListener;

class Bee7VideoUnitActivityClosure19x1x1 implements AppOfferDefaultIconListener {

    final DefaultLargeIconRunnable runnable;

    Bee7VideoUnitActivityClosure19x1x1(DefaultLargeIconRunnable runnable) {
        this.runnable = runnable;
    }

    @Override
    public void onDefaultIcon(Bitmap defaultIcon) {
        runnable.parent.activity.offerIcon.setImageBitmap(defaultIcon);
    }

}
