/*
 * When the publisher's enable state changes, loads each ad unit id queued in the AdUnitManager's
 * pendingAdUnitIds, with listener notification, but only if the change is to enabled.
 */
package com.cybeto.sdk.adunit;

import com.cybeto.sdk.common.OnEnableChangeListener;
import com.cybeto.sdk.common.util.Logger;

class LoadPendingAdUnitsListener implements OnEnableChangeListener {
    
    final AdUnitManager adUnitManager;
    
    LoadPendingAdUnitsListener( AdUnitManager manager ) {
        adUnitManager = manager;
    }
    
    @Override
    public void onEnableChange( boolean enabled ) {
        Logger.debug( adUnitManager.logTag, 
                      "Publisher enabled {0}", 
                      enabled );
        // load the ad units that were requested while the publisher was disabled
        if( enabled && !adUnitManager.pendingAdUnitIds.isEmpty() ) {
            for( String adUnitId : adUnitManager.pendingAdUnitIds ) {
                adUnitManager.loadAdUnit( adUnitId, true );
            }
        }
        // The queue is cleared on every change, so a disable event drops the queued ids instead of
        // keeping them for a later enable.
        adUnitManager.pendingAdUnitIds.clear();
    }
}
