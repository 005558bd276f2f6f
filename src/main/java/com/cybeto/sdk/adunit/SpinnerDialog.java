package com.cybeto.sdk.adunit;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Build;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.cybeto.sdk.common.util.Logger;
import com.cybeto.sdk.common.util.Utils;

public class SpinnerDialog extends Dialog {
    private boolean immersive = true;

    @Override
    public void onBackPressed() {
    }

    public SpinnerDialog(Context context, boolean immersive) {
        super(context, context.getResources().getIdentifier("Bee7_video_unit_dialog_spinner_theme", "style", context.getPackageName()));
        this.immersive = immersive;
        if (immersive && Build.VERSION.SDK_INT >= 19) {
            Utils.setImmersiveModeFlags(getWindow().getDecorView());
        }
        RelativeLayout relativeLayout = new RelativeLayout(context);
        relativeLayout.setLayoutParams(new RelativeLayout.LayoutParams(-1, -1));
        relativeLayout.setBackgroundColor(Color.parseColor("#B3474945"));
        ProgressBar progressBar = new ProgressBar(context, null, 16842874);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(-2, -2);
        layoutParams.addRule(13);
        progressBar.setLayoutParams(layoutParams);
        relativeLayout.addView(progressBar);
        setContentView(relativeLayout);
        // window is not focusable until show() has applied the immersive flags
        getWindow().setFlags(8, 8);
    }

    @Override
    public void setOnDismissListener(DialogInterface.OnDismissListener onDismissListener) {
    }

    @Override
    public void show() {
        try {
            super.show();
        } catch (Exception e) {
            Logger.error("Bee7Dialog", e, "Failed to show dialog");
        }
        if (this.immersive && Build.VERSION.SDK_INT >= 11) {
            Utils.setImmersiveModeFlags(getWindow().getDecorView());
        }
        getWindow().clearFlags(8);
    }
}
