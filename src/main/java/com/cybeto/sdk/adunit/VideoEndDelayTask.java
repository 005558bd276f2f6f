/*
 * When run, it ends the video view by calling hideVideoShowEnd(false) on the activity it was built
 * with.
 */
package com.cybeto.sdk.adunit;

class VideoEndDelayTask implements Runnable {
    final Bee7VideoUnitActivity activity;

    VideoEndDelayTask(Bee7VideoUnitActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        this.activity.hideVideoShowEnd(false);
    }
}
