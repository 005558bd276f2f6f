/*
 * Logs how starting an offer ended and runs the optional finishCallback when the task is
 * cancelled, finishes or fails. The caller therefore hears back on each of these three terminal
 * paths, whatever the outcome.
 */
package com.cybeto.sdk.adunit;

import com.cybeto.sdk.common.task.TaskFeedback;
import com.cybeto.sdk.common.util.Logger;

import java.util.concurrent.Callable;

class StartOfferFeedback implements TaskFeedback<Void> {
    
    final AdUnitManager manager;
    /**
     * May be null, in which case each terminal callback only logs; the value the callback returns
     * is ignored.
     */
    final Callable finishCallback;
    
    StartOfferFeedback( AdUnitManager manager, Callable finishCallback ) {
        this.manager = manager;
        this.finishCallback = finishCallback;
    }
    
    @Override
    public void onStart() {
    }
    
    @Override
    public void onCancel() {
        Logger.debug( manager.logTag, "Canceled start offer" );
        // An exception thrown by the callback is logged and swallowed so it does not escape
        // onCancel; onFinish and onError handle it the same way.
        if( finishCallback != null ) try {
            finishCallback.call();
        }
        catch( Exception exception ) {
            Logger.error( manager.logTag, exception, "Failed to call on finished" );
        }
    }
    
    @Override
    public void onResults( Void result ) {
    }
    
    @Override
    public void onFinish( Void result ) {
        Logger.debug( manager.logTag, "Finished start offer" );
        if( finishCallback != null ) try {
            finishCallback.call();
        }
        catch( Exception exception ) {
            Logger.error( manager.logTag, exception, "Failed to call on finished" );
        }
    }
    
    @Override
    public void onError( Exception exception ) {
        Logger.debug( manager.logTag, "Failed to start offer" );
        if( finishCallback != null ) try {
            finishCallback.call();
        }
        catch( Exception e ) {
            Logger.error( manager.logTag, e, "Failed to call on finished" );
        }
    }
}
