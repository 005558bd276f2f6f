/*
 * Loads one offer icon and hands the bitmap, or null, to the listener. The requested size selects
 * the "small" or "large" URL from the map. Bytes are read first from a cache folder under the app
 * cache directory. If they are absent or will not decode, they are downloaded and written back to
 * the cache. Decoded results and failures are posted through the given handler, while the
 * unknown-size and missing-URL cases go through the activity's runOnUiThread.
 */
package com.cybeto.sdk.publisher.appoffer;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;

import com.cybeto.sdk.common.util.ImageUtils;
import com.cybeto.sdk.common.util.Logger;

import java.io.File;
import java.net.URL;
import java.util.Map;

class IconLoader implements Runnable {

	final Map<String, URL> urlMap;
	final AppOfferDefaultIconListener listener;
	final Context context;
	final int iconSize;
	final Handler handler;
	final AppOffer.IconUrlSize size;
	final AppOfferImpl impl;
	
	IconLoader(AppOfferImpl impl, AppOffer.IconUrlSize size, Context context, AppOfferDefaultIconListener listener, Map<String, URL> urlMap, int iconSize, Handler handler) {
		this.impl = impl;
		this.size = size;
		this.context = context;
		this.listener = listener;
		this.urlMap = urlMap;
		this.iconSize = iconSize;
		this.handler = handler;
	}
	@Override
	public void run() {
		String iconType;
		
		switch (size) {
		case SMALL: iconType = "small"; break;
		case LARGE: iconType = "large"; break;
		// Any size other than SMALL or LARGE delivers null at once; this path and the missing-URL
		// path cast the context to Activity, so it must be one.
		default:
			((Activity)context).runOnUiThread(new EmptyIconCallback(this));
			return;
		}
		
		URL url = urlMap.get(iconType);
		
		if (url == null) {
			((Activity)context).runOnUiThread(new EmptyIconCallback(this));
		}
		else {
			File iconCacheFolder = new File(context.getCacheDir(),
					".Bee7PublisherImgCache");
			if (!iconCacheFolder.exists()) {
				iconCacheFolder.mkdirs();
			}
			
			// Cache entries are named from the URL's string form.
			byte[] data = ImageUtils.readFile(new File(iconCacheFolder, ImageUtils
					.getCacheFileName(url.toString())));
			Bitmap bitmap;
			if (data != null) {
				try {
					bitmap = ImageUtils
							.decodeBitmap(data, iconSize, context);
					if (bitmap != null) {
						handler.post(new BitmapIconCallback(this, bitmap));			
						return;
					} else
						// cached copy could not be decoded, drop it
						ImageUtils.deleteCachedFile(iconCacheFolder, url);
				} catch (OutOfMemoryError ex) {
					// An OutOfMemoryError only logs and keeps the cached file, whereas any other
					// failure also deletes it; both fall through to a fresh download.
					Logger.error(AppOfferImpl.class.getSimpleName(), ex,
							"Failed to get bitmap ", url);
				} catch (Throwable ex) {
					Logger.error(AppOfferImpl.class.getSimpleName(), ex,
							"Failed to get bitmap ", url);
					ImageUtils.deleteCachedFile(iconCacheFolder, url);
				}
			}
	
			Logger.debug(AppOfferImpl.class.getSimpleName(),
					"Downloading icon started: ", url);
			data = ImageUtils.download(url);
			if (data != null) {
				// Bytes are cached before decoding, so a copy that fails to decode here is found
				// and deleted by the cache branch on a later run.
				ImageUtils.saveToCache(iconCacheFolder, data, url);
	
				try {
					bitmap = ImageUtils
							.decodeBitmap(data, iconSize, context);
					if (bitmap != null) {
						handler.post(new BitmapIconCallback(this, bitmap));			
						return;
					}
				} catch (Throwable ex) {
					Logger.error(AppOfferImpl.class.getSimpleName(), ex,
							"Failed to get bitmap ", url);
				}
			} else {
				Logger.error(AppOfferImpl.class.getSimpleName(),
						"Can't get icon ", url);
			}
	
			// Reached when the download returns nothing or its bytes do not decode, so the
			// listener gets null.
			handler.post(new FailedIconCallback(this));						
		}
	}
}
