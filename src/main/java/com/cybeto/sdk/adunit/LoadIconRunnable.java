/*
 * Loads the offer's large icon off the UI thread. It first tries a file cache under the app cache
 * directory, then a download, and posts the decoded bitmap through the handler to the offer icon
 * view. Any failure falls back to the offer's default icon.
 */
package com.cybeto.sdk.adunit;

import android.graphics.Bitmap;
import android.os.Handler;

import com.cybeto.sdk.common.util.ImageUtils;
import com.cybeto.sdk.common.util.Logger;
import com.cybeto.sdk.publisher.appoffer.AppOffer;

import java.io.File;
import java.net.URL;

class LoadIconRunnable implements Runnable {
    final Bee7VideoUnitActivity activity;
    final Handler handler;
    final int iconSize;

    LoadIconRunnable(Bee7VideoUnitActivity activity, int iconSize, Handler handler) {
        this.activity = activity;
        this.iconSize = iconSize;
        this.handler = handler;
    }

    @Override
    public void run() {
        // Only the LARGE size is requested. With no URL for it, the default icon is requested on
        // the UI thread, and nothing is read or cached.
        AppOffer.IconUrlSize iconUrlSize = AppOffer.IconUrlSize.LARGE;
        URL iconUrl = this.activity.appOffer.getAppOffer().getIconUrl(iconUrlSize);
        if (iconUrl == null) {
            this.activity.runOnUiThread(new DefaultLargeIconRunnable(this, iconUrlSize));
            return;
        }
        File iconCacheFolder = new File(this.activity.getCacheDir(), Bee7VideoUnitActivity.IMAGE_CACHE_SUFFIX);
        if (!iconCacheFolder.exists()) {
            iconCacheFolder.mkdirs();
        }
        // The cache file name is derived from the URL string, so the same URL always maps to the
        // same file in this folder.
        byte[] cached = ImageUtils.readFile(new File(iconCacheFolder, ImageUtils.getCacheFileName(iconUrl.toString())));
        if (cached != null) {
            try {
                Bitmap cachedBitmap = ImageUtils.decodeBitmap(cached, this.iconSize, this.activity);
                if (cachedBitmap != null) {
                    this.handler.post(new SetCachedIconRunnable(this, cachedBitmap));
                    return;
                }
                // A cache file that decodes to null is deleted, and the code falls through to a
                // fresh download.
                ImageUtils.deleteCachedFile(iconCacheFolder, iconUrl);
            } catch (OutOfMemoryError e) {
                Logger.error(this.activity.TAG, e, "Failed to get bitmap ", iconUrl);
            } catch (Throwable e) {
                Logger.error(this.activity.TAG, e, "Failed to get bitmap ", iconUrl);
                ImageUtils.deleteCachedFile(iconCacheFolder, iconUrl);
            }
        }
        Logger.debug(this.activity.TAG, "Downloading icon started: ", iconUrl);
        byte[] downloaded = ImageUtils.download(iconUrl);
        if (downloaded != null) {
            // The bytes are cached before decoding, so they stay stored even if the decode then
            // fails.
            ImageUtils.saveToCache(iconCacheFolder, downloaded, iconUrl);
            try {
                Bitmap downloadedBitmap = ImageUtils.decodeBitmap(downloaded, this.iconSize, this.activity);
                if (downloadedBitmap != null) {
                    this.handler.post(new SetDownloadedIconRunnable(this, downloadedBitmap));
                    return;
                }
            } catch (Throwable e) {
                Logger.error(this.activity.TAG, e, "Failed to get bitmap ", iconUrl);
            }
        } else {
            Logger.error(this.activity.TAG, "Can't get icon ", iconUrl);
        }
        // Reached after a failed download, a null decode or a decode error.
        this.handler.post(new DefaultIconFallbackRunnable(this, iconUrlSize));
    }
}
