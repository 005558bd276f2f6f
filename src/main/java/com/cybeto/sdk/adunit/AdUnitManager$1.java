package com.cybeto.sdk.adunit;

import com.cybeto.sdk.common.OnEnableChangeListener;
import com.cybeto.sdk.common.util.Logger;

class AdUnitManager$1 implements OnEnableChangeListener {
    
    final AdUnitManager adUnitManager;
    
    AdUnitManager$1( AdUnitManager adunitmanager ) {
        super();
        adUnitManager = adunitmanager;
        
    }
    
    @Override
    public void onEnableChange( boolean enabled ) {
        Logger.debug( adUnitManager.logTag, 
                      "Publisher enabled {0}", 
                      Boolean.valueOf( enabled ) );
        // load the ad units that were requested while the publisher was disabled
        if( enabled && !adUnitManager.pendingAdUnitIds.isEmpty() ) {
            for( String s : adUnitManager.pendingAdUnitIds ) {
                adUnitManager.loadAdUnit( s, true );
            }
        }
        adUnitManager.pendingAdUnitIds.clear();
    }
}
