/*
 * Toggles the video sound, swaps the mute button's drawable and reports the new mute state to the
 * callbacks. The drawable is looked up by resource name on each click.
 */
package com.cybeto.sdk.adunit;

import android.view.View;

import com.cybeto.sdk.common.util.Logger;

class ToggleSoundClickListener implements View.OnClickListener {
    final Bee7VideoUnitActivity activity;

    ToggleSoundClickListener(Bee7VideoUnitActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // A true return from toggleSound(false) is treated as sound on: the sound-on icon is shown
        // and onMuteChanged gets false. A false return or a missing player takes the else branch,
        // which shows the sound-off icon and reports muted.
        if (this.activity.videoPlayer != null && this.activity.videoPlayer.toggleSound(false)) {
            Logger.debug(this.activity.TAG, "toggleSound false");
            this.activity.muteButton.setImageDrawable(this.activity.getResources().getDrawable(this.activity.getResources().getIdentifier("bee7_video_unit_icon_sound_on_2", "drawable", this.activity.getPackageName())));
            if (this.activity.callbacks != null) {
                this.activity.callbacks.onMuteChanged(false, this.activity.adUnitId, this.activity.appOffer);
            }
        } else {
            Logger.debug(this.activity.TAG, "toggleSound true");
            this.activity.muteButton.setImageDrawable(this.activity.getResources().getDrawable(this.activity.getResources().getIdentifier("bee7_video_unit_icon_sound_off_2", "drawable", this.activity.getPackageName())));
            if (this.activity.callbacks != null) {
                this.activity.callbacks.onMuteChanged(true, this.activity.adUnitId, this.activity.appOffer);
            }
        }
    }
}
