/*
 * Sets a freshly downloaded icon bitmap on the activity's offer icon view. LoadIconRunnable posts
 * it through its handler after a successful decode.
 */
package com.cybeto.sdk.adunit;

import android.graphics.Bitmap;

class SetDownloadedIconRunnable implements Runnable {
    final Bitmap bitmap;
    final LoadIconRunnable parent;

    SetDownloadedIconRunnable(LoadIconRunnable parent, Bitmap bitmap) {
        this.parent = parent;
        this.bitmap = bitmap;
    }

    @Override
    public void run() {
        this.parent.activity.offerIcon.setImageBitmap(this.bitmap);
    }
}
