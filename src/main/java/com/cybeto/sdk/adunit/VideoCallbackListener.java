/*
 * ExoVideoPlayer calls onSurfaceView once while constructing, onBuffer around preparing and
 * buffering, onProgress and onTimeToEndUpdate every 250 ms while playing, and onVideoEnd or
 * onError when playback ends.
 */
package com.cybeto.sdk.adunit;

import android.view.TextureView;
import android.view.ViewGroup;

/**
 * What the video player tells the video unit activity.
 */
public interface VideoCallbackListener {
    ViewGroup onSurfaceView(TextureView textureView);

    void onError(String code, boolean videoDownloadEnable);

    void onVideoEnd(int videoPlayed, boolean videoDownloadEnable);

    void onVideoStart();

    void onBuffer(boolean buffer);

    void onTimeToEndUpdate(long timeToEnd);

    void onProgress(long progress, long total);
}
