/*
 * On every global layout pass, reads whether the decor view has window focus and passes that to
 * handleFocusChange, which may therefore receive the same value many times in a row.
 */
package com.cybeto.sdk.adunit;

import android.view.ViewTreeObserver;

class WindowFocusListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final Bee7VideoUnitActivity activity;

    WindowFocusListener(Bee7VideoUnitActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onGlobalLayout() {
        this.activity.handleFocusChange(this.activity.getWindow().getDecorView().hasWindowFocus());
    }
}
