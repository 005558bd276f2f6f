/*
 * Handles a tap on the end layout. It tags the click origin as DIALOG_VIDEO_IMG_BTN, which sets it
 * apart from the download button's origin, and then opens the offer redirect.
 */
package com.cybeto.sdk.adunit;

import android.view.View;

import com.cybeto.sdk.common.util.Logger;
import com.cybeto.sdk.publisher.Publisher;

class EndLayoutClickListener implements View.OnClickListener {
    final Bee7VideoUnitActivity activity;

    EndLayoutClickListener(Bee7VideoUnitActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Logger.debug(this.activity.TAG, "End layout click");
        this.activity.appOffer.setClickOrigin(Publisher.AppOfferStartOrigin.DIALOG_VIDEO_IMG_BTN);
        this.activity.openOfferRedirect();
    }
}
