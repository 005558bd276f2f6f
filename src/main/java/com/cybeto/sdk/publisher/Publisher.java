/*
 * Declares only AppOfferStartOrigin, the dialog control an offer was started from, as
 * AppOfferWithResult.setClickOrigin records it.
 */
package com.cybeto.sdk.publisher;

import com.cybeto.sdk.common.NonObfuscatable;

public interface Publisher extends NonObfuscatable {
    enum AppOfferStartOrigin {
        DIALOG_VIDEO_BTN,
        DIALOG_VIDEO_IMG_BTN,
        DIALOG_OFFER_ICON,
        DIALOG_OFFER_TEXT
    }
}
