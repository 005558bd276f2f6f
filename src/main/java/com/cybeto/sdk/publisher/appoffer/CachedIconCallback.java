package com.cybeto.sdk.publisher.appoffer;

import android.graphics.Bitmap;

class CachedIconCallback implements Runnable {

	final IconLoader loader;
	final Bitmap bitmap;

	CachedIconCallback(IconLoader loader, Bitmap bitmap) {
		this.loader = loader;
		this.bitmap = bitmap;
	}

	public void run() {
		if (loader.listener != null)
			loader.listener.onDefaultIcon(bitmap);
	}

}
