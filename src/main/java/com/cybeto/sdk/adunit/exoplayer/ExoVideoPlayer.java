/*
 * Wraps one MediaPlayer for one video. The constructor hands a new TextureView to the listener,
 * sets the callbacks and starts asynchronous preparation; playback starts once both prepared and
 * playWhenReady hold, whether onPrepared or onResume comes last. While playing, the instance posts
 * itself on a main-looper handler to report the position every PROGRESS_INTERVAL ms, and stopping,
 * completing, failing and destroying all remove that callback. The flags prepared, started,
 * finished and released gate the operations, and each method that queries or drives the
 * MediaPlayer checks released first.
 */
package com.cybeto.sdk.adunit.exoplayer;

import android.app.Activity;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.view.Surface;
import android.view.TextureView;

import com.cybeto.sdk.adunit.AbstractVideoPlayer;
import com.cybeto.sdk.adunit.VideoCallbackListener;
import com.cybeto.sdk.adunit.VideoPlayerInterface;
import com.cybeto.sdk.common.util.Logger;
import com.cybeto.sdk.publisher.GameWallConfiguration;

/**
 * Plays the offer's video with Android's {@link MediaPlayer} on a {@link TextureView}. It prepares at once
 * (it plays without a surface until the view has one) and, without autoplay, starts on {@link #onResume()}.
 */
public class ExoVideoPlayer extends AbstractVideoPlayer implements VideoPlayerInterface, Runnable,
        MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener,
        MediaPlayer.OnInfoListener, TextureView.SurfaceTextureListener {

    /**
     * Asked to refresh the game wall each time the video completes.
     */
    public interface GameWallCallback {
        void refreshGameWall();
    }

    private static final String TAG = ExoVideoPlayer.class.getSimpleName();
    /**
     * 250 ms, so four progress reports per second of playback.
     */
    private static final long PROGRESS_INTERVAL = 250;

    private final VideoCallbackListener listener;
    private final GameWallCallback gameWallCallback;
    /**
     * Bound to the main looper, so progress reports reach the listener on the UI thread whichever
     * thread started playback.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final MediaPlayer mediaPlayer = new MediaPlayer();
    /**
     * In milliseconds; applied in onPrepared only when it is above 0.
     */
    private final int startPosition;
    private Surface surface;
    private boolean muted;
    private boolean playWhenReady;
    private boolean prepared;
    private boolean started;
    private boolean finished;
    private boolean released;
    /**
     * Last computed percentage, kept after the video finishes or the player is released.
     */
    private int progress;

    public ExoVideoPlayer(Activity activity, String videoUrl, int startPosition, boolean mute, boolean looping,
                          boolean autoplay, VideoCallbackListener listener,
                          GameWallConfiguration.VideoPrequalGlobalConfig globalConfig, GameWallCallback gameWallCallback) {
        this.listener = listener;
        this.gameWallCallback = gameWallCallback;
        this.startPosition = startPosition;
        this.muted = mute;
        this.playWhenReady = autoplay;

        TextureView textureView = new TextureView(activity);
        textureView.setSurfaceTextureListener(this);
        // The listener places the view in its layout; the ViewGroup it returns is not used here.
        listener.onSurfaceView(textureView);

        mediaPlayer.setOnPreparedListener(this);
        mediaPlayer.setOnCompletionListener(this);
        mediaPlayer.setOnErrorListener(this);
        mediaPlayer.setOnInfoListener(this);
        mediaPlayer.setLooping(looping);
        // Volume is set before anything is loaded, so a muted video never plays audibly.
        applyVolume();
        try {
            mediaPlayer.setDataSource(videoUrl);
            // The buffering indicator is switched on before preparing and switched off again in
            // onPrepared.
            listener.onBuffer(true);
            mediaPlayer.prepareAsync();
        } catch (Exception e) {
            Logger.error(TAG, e, "Failed to open video {0}", videoUrl);
            listener.onError(e.getClass().getSimpleName(), true);
        }
    }

    private void applyVolume() {
        // Both channels get the same value: 0 when muted, full volume otherwise.
        float volume = muted ? 0f : 1f;
        mediaPlayer.setVolume(volume, volume);
    }

    @Override
    protected void startPlayback() {
        // Playback starts only after preparation, before release, before completion and while not
        // already playing, so repeated onResume calls neither restart the video nor post the
        // progress loop twice.
        if (prepared && !released && !finished && !mediaPlayer.isPlaying()) {
            mediaPlayer.start();
            // onVideoStart fires once per playthrough; replayVideo clears started so it fires
            // again.
            if (!started) {
                started = true;
                listener.onVideoStart();
            }
            handler.post(this);
        }
    }

    @Override
    protected void stopPlayback() {
        // The progress loop is removed even when the player was never prepared.
        handler.removeCallbacks(this);
        if (prepared && !released && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
        }
    }

    /**
     * Reports the progress while playing, every {@link #PROGRESS_INTERVAL} ms.
     */
    @Override
    public void run() {
        // Once playback has stopped the loop ends here without posting itself again.
        if (released || !mediaPlayer.isPlaying()) {
            return;
        }
        long position = mediaPlayer.getCurrentPosition();
        long duration = mediaPlayer.getDuration();
        listener.onProgress(position, duration);
        // Example: position 1250 of 5000 ms gives onProgress(1250, 5000) and a time to end of 3750
        // ms.
        listener.onTimeToEndUpdate(duration - position);
        handler.postDelayed(this, PROGRESS_INTERVAL);
    }

    @Override
    public int getProgress() {
        if (prepared && !released && !finished && mediaPlayer.getDuration() > 0) {
            // The 100L makes the product long so it cannot overflow int; 2500 of 5000 ms gives 50.
            // The duration check avoids dividing by 0 or by an unknown (negative) duration.
            progress = (int) (mediaPlayer.getCurrentPosition() * 100L / mediaPlayer.getDuration());
        }
        return progress;
    }

    @Override
    public void stopVideo() {
        // Clearing playWhenReady keeps a pending onPrepared from starting playback later.
        playWhenReady = false;
        stopPlayback();
    }

    @Override
    public void onPause() {
        playWhenReady = false;
        stopPlayback();
    }

    @Override
    public void onResume() {
        // If preparation is still running, the flag makes onPrepared start playback when it
        // finishes.
        playWhenReady = true;
        startPlayback();
    }

    @Override
    public boolean isFinishedPlaying() {
        return finished;
    }

    @Override
    public void onDestroy() {
        handler.removeCallbacks(this);
        // The progress loop is removed and released set before the MediaPlayer is released, so
        // nothing queries it afterwards.
        released = true;
        mediaPlayer.release();
        if (surface != null) {
            surface.release();
            surface = null;
        }
    }

    @Override
    public void replayVideo() {
        if (prepared && !released) {
            // Clearing these lets onVideoStart fire again and getProgress compute again from the
            // new position.
            finished = false;
            started = false;
            progress = 0;
            mediaPlayer.seekTo(0);
            onResume();
        }
    }

    @Override
    public boolean toggleSound(boolean forceMute) {
        // forceMute true always mutes, false flips the state; for example unmuted with
        // toggleSound(false) becomes muted and returns false.
        muted = forceMute || !muted;
        // After release only the flag changes.
        if (!released) {
            applyVolume();
        }
        return !muted;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        Logger.debug(TAG, "Video prepared, duration {0}", mp.getDuration());
        prepared = true;
        listener.onBuffer(false);
        // Seeking before starting makes playback begin at startPosition.
        if (startPosition > 0) {
            mp.seekTo(startPosition);
        }
        // Without autoplay and before any onResume the video stays paused here.
        if (playWhenReady) {
            startPlayback();
        }
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        Logger.debug(TAG, "Video ended");
        handler.removeCallbacks(this);
        // The progress is pinned at 100 and reported with videoDownloadEnable false, whereas the
        // error paths pass true.
        finished = true;
        progress = 100;
        listener.onVideoEnd(progress, false);
        gameWallCallback.refreshGameWall();
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        Logger.error(TAG, "Video error {0}, {1}", what, extra);
        prepared = false; // the player can't play any more
        handler.removeCallbacks(this);
        listener.onError(String.valueOf(what), true);
        // Returning true tells MediaPlayer the error is handled, so onCompletion is not called as
        // well.
        return true;
    }

    @Override
    public boolean onInfo(MediaPlayer mp, int what, int extra) {
        if (what == MediaPlayer.MEDIA_INFO_BUFFERING_START) {
            listener.onBuffer(true);
        } else if (what == MediaPlayer.MEDIA_INFO_BUFFERING_END) {
            listener.onBuffer(false);
        }
        return false;
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int width, int height) {
        // The surface is kept so that onSurfaceTextureDestroyed can release it.
        surface = new Surface(surfaceTexture);
        if (!released) {
            mediaPlayer.setSurface(surface);
        }
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int width, int height) {
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
        if (!released) {
            // The player is detached before the surface is released, so it never renders into a
            // released surface.
            mediaPlayer.setSurface(null);
        }
        if (surface != null) {
            surface.release();
            surface = null;
        }
        // Returning true lets the TextureView release the SurfaceTexture itself.
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {
    }
}
