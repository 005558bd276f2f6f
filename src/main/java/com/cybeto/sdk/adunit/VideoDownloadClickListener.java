/*
 * Handles the download control inside the video. It uses the same DIALOG_VIDEO_BTN origin as
 * DownloadButtonClickListener but calls onVideoDownloadClick instead of openOfferRedirect.
 */
package com.cybeto.sdk.adunit;

import android.view.View;

import com.cybeto.sdk.common.util.Logger;
import com.cybeto.sdk.publisher.Publisher;

class VideoDownloadClickListener implements View.OnClickListener {
    final Bee7VideoUnitActivity activity;

    VideoDownloadClickListener(Bee7VideoUnitActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Logger.debug(this.activity.TAG, "video download click");
        this.activity.appOffer.setClickOrigin(Publisher.AppOfferStartOrigin.DIALOG_VIDEO_BTN);
        this.activity.onVideoDownloadClick();
    }
}
