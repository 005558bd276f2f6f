/*
 * Receives the outcome of loading one ad unit's offers for an AdUnitManager. A non-empty offer
 * list is stored in the manager's pendingOffers under the ad unit id, while a cancel, an error, or
 * an empty or null list counts as a failure. When notifyListener is set and adUnitListeners holds
 * a listener for that id, the listener gets loadSucceeded or loadFailed to match. onResults
 * ignores its list, so onFinish is the only place offers are stored.
 */
package com.cybeto.sdk.adunit;

import com.cybeto.sdk.common.task.TaskFeedback;
import com.cybeto.sdk.common.util.Logger;
import com.cybeto.sdk.publisher.appoffer.AppOffer;

import java.util.List;

class LoadAdUnitFeedback implements TaskFeedback<List<AppOffer>> {
    
    final AdUnitManager manager;
    final String adUnitId;
    /**
     * When false, results are still stored and failures still logged, but no listener is called.
     */
    final boolean notifyListener;
    
    LoadAdUnitFeedback( AdUnitManager manager, String adUnitId, boolean notifyListener ) {
        this.manager = manager;
        this.adUnitId = adUnitId;
        this.notifyListener = notifyListener;
    }
    
    @Override
    public void onStart() {
        Logger.debug( manager.logTag, "Started loading ad unit {0}", adUnitId );
    }
    
    @Override
    public void onCancel() {
        Logger.debug( manager.logTag, "Failed to ad unit offers {0}", adUnitId );
        if( notifyListener && manager.adUnitListeners.containsKey(adUnitId)) {
            manager.adUnitListeners.get(adUnitId).loadFailed( adUnitId );
        }
    }
    
    @Override
    public void onResults( List<AppOffer> result ) {
    }
    
    @Override
    public void onFinish( List<AppOffer> offers ) {
        // Null and empty lists both take the failure branch, so this class never puts an empty
        // list into pendingOffers.
        if( offers != null && !offers.isEmpty() ) {
            Logger.debug( manager.logTag, "Added pending offers for {0}", adUnitId );
            manager.pendingOffers.put( adUnitId, offers );
            if( notifyListener && manager.adUnitListeners.containsKey(adUnitId)) {
                manager.adUnitListeners.get(adUnitId).loadSucceeded( adUnitId );
            }
        }
        else{
            Logger.debug( manager.logTag, "Failed to load ad unit offers, no offers {0}", adUnitId );
            if( notifyListener && manager.adUnitListeners.containsKey(adUnitId)) {
                manager.adUnitListeners.get(adUnitId).loadFailed( adUnitId );
            }
            
        }
    }
    
    @Override
    public void onError( Exception exception ) {
        Logger.debug( manager.logTag, exception, "Failed to ad unit offers {0}", adUnitId );
        if( notifyListener && manager.adUnitListeners.containsKey(adUnitId)) {
            manager.adUnitListeners.get(adUnitId).loadFailed( adUnitId );
        }
    }
}
