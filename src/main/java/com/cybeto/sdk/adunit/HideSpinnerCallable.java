/*
 * Hides the activity's spinner dialog without dismissing it, so the same dialog can be shown
 * again. Unlike DismissSpinnerCallable, it skips the isShowing check and only requires a non-null
 * dialog. It returns null for Void.
 */
package com.cybeto.sdk.adunit;

import com.cybeto.sdk.common.util.Logger;

import java.util.concurrent.Callable;

class HideSpinnerCallable implements Callable<Void> {
    final Bee7VideoUnitActivity activity;

    HideSpinnerCallable(Bee7VideoUnitActivity activity) {
        this.activity = activity;
    }

    @Override
    public Void call() throws Exception {
        Logger.debug(this.activity.TAG, "bee7VideoUnitInterface onEndScreenClick callable");
        if (this.activity.spinnerDialog != null) {
            this.activity.spinnerDialog.hide();
            Logger.debug(this.activity.TAG, "dialogSpinnerRedirect hide()");
        }
        return null;
    }
}
