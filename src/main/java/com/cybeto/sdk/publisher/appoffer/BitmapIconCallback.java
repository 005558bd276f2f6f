/*
 * Delivers a decoded icon bitmap to the owning loader's listener when run, and does nothing if
 * that listener is null.
 */
package com.cybeto.sdk.publisher.appoffer;

import android.graphics.Bitmap;

class BitmapIconCallback implements Runnable {

	final IconLoader loader;
	final Bitmap bitmap;

	BitmapIconCallback(IconLoader loader, Bitmap bitmap) {
		this.loader = loader;
		this.bitmap = bitmap;
	}

	public void run() {
		if (loader.listener != null)
			loader.listener.onDefaultIcon(bitmap);
	}

}
