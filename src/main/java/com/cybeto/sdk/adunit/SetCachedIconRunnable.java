/*
 * Sets a bitmap read from the icon cache on the activity's offer icon view. LoadIconRunnable posts
 * it through its handler.
 */
package com.cybeto.sdk.adunit;

import android.graphics.Bitmap;

class SetCachedIconRunnable implements Runnable {
    final Bitmap bitmap;
    final LoadIconRunnable parent;

    SetCachedIconRunnable(LoadIconRunnable parent, Bitmap bitmap) {
        this.parent = parent;
        this.bitmap = bitmap;
    }

    @Override
    public void run() {
        this.parent.activity.offerIcon.setImageBitmap(this.bitmap);
    }
}
