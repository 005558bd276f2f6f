package com.cybeto.sdk.adunit;

import com.cybeto.sdk.common.task.TaskFeedback;
import com.cybeto.sdk.common.util.Logger;

import java.util.concurrent.Callable;

class AdUnitManager$6 implements TaskFeedback<Void> {
    
    final AdUnitManager manager;
    final Callable finishCallback;
    
    AdUnitManager$6( AdUnitManager adunitmanager, Callable callable ) {
        super();
        manager = adunitmanager;
        finishCallback = callable;
        
    }
    
    @Override
    public void onStart() {
    }
    
    @Override
    public void onCancel() {
        Logger.debug( manager.logTag, "Canceled start offer" );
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
    public void onFinish( Void void1 ) {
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
        catch( Exception exception1 ) {
            Logger.error( manager.logTag, exception1, "Failed to call on finished" );
        }
    }
}
