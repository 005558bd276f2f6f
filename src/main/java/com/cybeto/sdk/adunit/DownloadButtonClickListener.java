/*
 * Handles the download button. It records DIALOG_VIDEO_BTN as the offer's click origin first, so
 * the origin is already set when openOfferRedirect runs, and then starts the redirect.
 */
package com.cybeto.sdk.adunit;

import android.view.View;

import com.cybeto.sdk.common.util.Logger;
import com.cybeto.sdk.publisher.Publisher;

class DownloadButtonClickListener implements View.OnClickListener {
    final Bee7VideoUnitActivity activity;

    DownloadButtonClickListener(Bee7VideoUnitActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Logger.debug(this.activity.TAG, "Download button click");
        this.activity.appOffer.setClickOrigin(Publisher.AppOfferStartOrigin.DIALOG_VIDEO_BTN);
        this.activity.openOfferRedirect();
    }
}
