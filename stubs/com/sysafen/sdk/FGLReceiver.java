/*
 * Stand-in for the host SDK core's FGLReceiver (it hands what the networks grant to the game): a stand-in,
 * not the host SDK. The virtual currency goes to the game as a broadcast to its own package.
 */
package com.sysafen.sdk;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class FGLReceiver {
    private static final String TAG = "FGLSDK::FGLReceiver";

    public static final String ACTION_VIRTUAL_CURRENCY_GRANTED = "com.sysafen.sdk.VIRTUAL_CURRENCY_GRANTED";
    public static final String EXTRA_AMOUNT = "amount";

    public static void onVirtualCurrencyGranted(Context context, int amount) {
        Log.d(TAG, "virtual currency granted: " + amount);
        Intent intent = new Intent(ACTION_VIRTUAL_CURRENCY_GRANTED);
        intent.setPackage(context.getPackageName());
        intent.putExtra(EXTRA_AMOUNT, amount);
        context.sendBroadcast(intent);
    }
}
