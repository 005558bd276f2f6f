/*
 * After every layout change of the view it is attached to, reads whether the activity's decor view
 * currently has window focus and passes that value to handleFocusChange, so focus is rechecked on
 * each relayout and not only on focus events.
 */
package com.cybeto.sdk.adunit;

import android.view.View;

class LayoutChangeListener implements View.OnLayoutChangeListener {
    final Bee7VideoUnitActivity activity;

    LayoutChangeListener(Bee7VideoUnitActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom,
                               int oldLeft, int oldTop, int oldRight, int oldBottom) {
        this.activity.handleFocusChange(this.activity.getWindow().getDecorView().hasWindowFocus());
    }
}
