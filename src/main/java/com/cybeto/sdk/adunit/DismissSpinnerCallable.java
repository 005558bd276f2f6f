/*
 * Dismisses the activity's spinner dialog only when the dialog exists and is showing, so a repeat
 * call or an unshown dialog does nothing. It returns null to satisfy Void.
 */
package com.cybeto.sdk.adunit;

import java.util.concurrent.Callable;

class DismissSpinnerCallable implements Callable<Void> {
    final Bee7VideoUnitActivity activity;

    DismissSpinnerCallable(Bee7VideoUnitActivity activity) {
        this.activity = activity;
    }

    @Override
    public Void call() throws Exception {
        if (this.activity.spinnerDialog != null && this.activity.spinnerDialog.isShowing()) {
            this.activity.spinnerDialog.dismiss();
        }
        return null;
    }
}
