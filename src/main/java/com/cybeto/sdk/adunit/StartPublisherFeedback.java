/*
 * Feedback for initializing the publisher from a StartPublisherRunnable that only logs: a cancel,
 * a finish with the resulting enabled flag, or a failure with its exception. Every message goes
 * under the parent's AdUnitManager log tag.
 */
package com.cybeto.sdk.adunit;

import com.cybeto.sdk.common.task.TaskFeedback;
import com.cybeto.sdk.common.util.Logger;

class StartPublisherFeedback implements TaskFeedback<Boolean> {
    
    /**
     * Used only to reach the AdUnitManager's log tag; no state of the runnable is changed here.
     */
    final StartPublisherRunnable parent;
    
    StartPublisherFeedback( StartPublisherRunnable runnable ) {
        parent = runnable;
    }
    
    @Override
    public void onStart() {
    }
    
    @Override
    public void onCancel() {
        Logger.debug( parent.adUnitManager.logTag, 
                      "Canceled initialize publisher from ad unit manager" );
    }
    
    @Override
    public void onResults( Boolean result ) {
    }
    
    @Override
    public void onFinish( Boolean enabled ) {
        Logger.debug( parent.adUnitManager.logTag, 
                      "Initialized publisher from ad unit manager, enabled {0}", 
                      enabled );
    }
    
    @Override
    public void onError( Exception exception ) {
        Logger.debug( parent.adUnitManager.logTag, 
                      exception, 
                      "Failed to initialize publisher from ad unit manager" );
    }
}
