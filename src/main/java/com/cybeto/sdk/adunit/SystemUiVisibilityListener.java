/*
 * Keeps the video unit activity immersive: whenever the system reports the fullscreen flag
 * cleared, it calls getImmersiveDecorView on the activity, for its effect only, since the return
 * value is not used.
 */
package com.cybeto.sdk.adunit;

import android.view.View;

class SystemUiVisibilityListener implements View.OnSystemUiVisibilityChangeListener {
    final Bee7VideoUnitActivity activity;

    SystemUiVisibilityListener(Bee7VideoUnitActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSystemUiVisibilityChange(int visibility) {
        // the system bars came back: hide them again
        if ((visibility & View.SYSTEM_UI_FLAG_FULLSCREEN) == 0) {
            this.activity.getImmersiveDecorView();
        }
    }
}
