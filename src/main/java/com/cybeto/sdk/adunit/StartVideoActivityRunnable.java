/*
 * Launches the video activity for one ad unit id, which is passed as the "adUnitId" extra.
 */
package com.cybeto.sdk.adunit;

import android.content.Intent;

import com.cybeto.sdk.common.util.Logger;

class StartVideoActivityRunnable implements Runnable {
    final AdUnitManager manager;
    final String adUnitId;

    StartVideoActivityRunnable(AdUnitManager manager, String adUnitId) {
        this.manager = manager;
        this.adUnitId = adUnitId;
    }

    @Override
    public void run() {
        Intent intent = new Intent(this.manager.context, Bee7VideoUnitActivity.class);
        intent.putExtra("adUnitId", this.adUnitId);
        // FLAG_ACTIVITY_NEW_TASK is required when the manager's context is not an Activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            this.manager.context.startActivity(intent);
        } catch (Exception e) {
            Logger.error(this.manager.logTag, e, "Failed to start video activity");
            // If the launch fails, the listener registered for this id, if any, gets unitClosed,
            // so it still receives an end event for the unit.
            if (this.manager.adUnitListeners.containsKey(this.adUnitId)) {
                this.manager.adUnitListeners.get(this.adUnitId).unitClosed(this.adUnitId);
            }
        }
    }
}
