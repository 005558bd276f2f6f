/*
 * Builds a full-screen modal spinner: a backdrop layout with a large centered ProgressBar, styled
 * with a theme looked up by resource name. The back key cannot close it, it ignores dismiss
 * listeners, and it can keep immersive mode across show().
 */
package com.cybeto.sdk.adunit;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Build;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.cybeto.sdk.common.util.Logger;
import com.cybeto.sdk.common.util.Utils;

public class SpinnerDialog extends Dialog {
    /**
     * Set from the constructor; show() reads it to decide whether to reapply the immersive flags.
     */
    private boolean immersive = true;

    /**
     * Empty override: the back key neither cancels nor dismisses the dialog.
     */
    @Override
    public void onBackPressed() {
    }

    public SpinnerDialog(Context context, boolean immersive) {
        // The theme is resolved by name from the host package at run time. If that name is
        // missing, getIdentifier returns 0.
        super(context, context.getResources().getIdentifier("Bee7_video_unit_dialog_spinner_theme", "style", context.getPackageName()));
        this.immersive = immersive;
        if (immersive && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Utils.setImmersiveModeFlags(getWindow().getDecorView());
        }
        RelativeLayout relativeLayout = new RelativeLayout(context);
        relativeLayout.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        relativeLayout.setBackgroundColor(Color.parseColor("#B3474945"));
        ProgressBar progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleLarge);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        progressBar.setLayoutParams(layoutParams);
        relativeLayout.addView(progressBar);
        setContentView(relativeLayout);
        // window is not focusable until show() has applied the immersive flags
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
    }

    /**
     * Listeners passed here are dropped and never reach Dialog.
     */
    @Override
    public void setOnDismissListener(DialogInterface.OnDismissListener onDismissListener) {
    }

    @Override
    public void show() {
        try {
            // A failure in super.show() is only logged. The immersive flags and the focus flag are
            // still applied afterwards.
            super.show();
        } catch (Exception e) {
            Logger.error("Bee7Dialog", e, "Failed to show dialog");
        }
        if (this.immersive && Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            Utils.setImmersiveModeFlags(getWindow().getDecorView());
        }
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
    }
}
