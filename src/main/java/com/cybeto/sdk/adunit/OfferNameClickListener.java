/*
 * Handles a tap on the offer name: sets DIALOG_OFFER_TEXT as the click origin, then opens the
 * offer redirect. Ratings taps report this same origin.
 */
package com.cybeto.sdk.adunit;

import android.view.View;

import com.cybeto.sdk.common.util.Logger;
import com.cybeto.sdk.publisher.Publisher;

class OfferNameClickListener implements View.OnClickListener {
    final Bee7VideoUnitActivity activity;

    OfferNameClickListener(Bee7VideoUnitActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Logger.debug(this.activity.TAG, "Offer name click");
        this.activity.appOffer.setClickOrigin(Publisher.AppOfferStartOrigin.DIALOG_OFFER_TEXT);
        this.activity.openOfferRedirect();
    }
}
