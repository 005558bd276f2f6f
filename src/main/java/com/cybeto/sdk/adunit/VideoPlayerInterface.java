package com.cybeto.sdk.adunit;

/**
 * The video player as the video unit activity drives it.
 */
public interface VideoPlayerInterface {
    /**
     * @return the part of the video watched, in percent
     */
    int getProgress();

    void stopVideo();

    void onPause();

    void onResume();

    boolean isFinishedPlaying();

    void onDestroy();

    void replayVideo();

    /**
     * @return true when the sound is on afterwards
     */
    boolean toggleSound(boolean forceMute);
}
