/*
 * Static helpers that fetch icon bytes over HTTP, keep them in a cache directory under a name
 * derived from the URL, read them back and decode them at a reduced size. Because getCacheFileName
 * is deterministic, saving, deleting and reading for one URL all use the same file. Failures are
 * logged and give null or no effect instead of an exception.
 */
package com.cybeto.sdk.common.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigInteger;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Icons: download, disk cache and decoding.
 */
public class ImageUtils {
    private static final String TAG = ImageUtils.class.getSimpleName();

    /**
     * Null for a missing file or a read error; an empty file gives an empty array.
     */
    public static byte[] readFile(File file) {
        if (!file.exists()) {
            return null;
        }
        try {
            return readAll(new FileInputStream(file));
        } catch (IOException e) {
            Logger.error(TAG, e, "Failed to read {0}", file);
            return null;
        }
    }

    public static String getCacheFileName(String url) {
        try {
            // MD5 of the URL's UTF-8 bytes as 32 hex digits; %032x keeps the leading zeros that
            // BigInteger drops. The fallback is the decimal hashCode, which can be negative.
            byte[] digest = MessageDigest.getInstance("MD5").digest(url.getBytes("UTF-8"));
            return String.format("%032x", new BigInteger(1, digest));
        } catch (NoSuchAlgorithmException | IOException e) {
            return String.valueOf(url.hashCode());
        }
    }

    /**
     * Decodes the image, scaled down by powers of two while it stays at least size pixels wide and high.
     */
    public static Bitmap decodeBitmap(byte[] data, int size, Context context) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // This first pass reads only the image's dimensions into options.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeByteArray(data, 0, data.length, options);
        options.inSampleSize = 1;
        // For example, a 500×300 image at size 64: the sample goes to 2 (250×150) and then 4
        // (125×75); at 8 the width would be 62, below 64, so it stays at 4.
        while (options.outWidth / (options.inSampleSize * 2) >= size && options.outHeight / (options.inSampleSize * 2) >= size) {
            options.inSampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeByteArray(data, 0, data.length, options);
    }

    public static byte[] download(URL url) {
        try {
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            try {
                // Any status other than 200 is logged and gives null.
                if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                    Logger.error(TAG, "Download of {0} answered {1}", url, connection.getResponseCode());
                    return null;
                }
                return readAll(connection.getInputStream());
            } finally {
                // Disconnects on every path, including the early return.
                connection.disconnect();
            }
        } catch (IOException e) {
            Logger.error(TAG, e, "Failed to download {0}", url);
            return null;
        }
    }

    public static void saveToCache(File dir, byte[] data, URL url) {
        // Overwrites any file with the same name; the stream is closed by try-with-resources, and
        // a failure is only logged.
        try (FileOutputStream out = new FileOutputStream(new File(dir, getCacheFileName(url.toString())))) {
            out.write(data);
        } catch (IOException e) {
            Logger.error(TAG, e, "Failed to cache {0}", url);
        }
    }

    public static void deleteCachedFile(File dir, URL url) {
        // The result of delete is ignored, so a missing file has no effect.
        new File(dir, getCacheFileName(url.toString())).delete();
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        try {
            // Stops when read returns 0 or -1.
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
        } finally {
            // Closes the stream even when reading fails.
            in.close();
        }
        return out.toByteArray();
    }
}
