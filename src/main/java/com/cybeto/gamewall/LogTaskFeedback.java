/*
 * Logs each stage of a task under GameWallImpl.TAG, named by the string given at construction.
 * onResults logs nothing, so only the final result passed to onFinish reaches the log, and errors
 * are logged together with their exception.
 */
package com.cybeto.gamewall;

import com.cybeto.sdk.common.task.TaskFeedback;
import com.cybeto.sdk.common.util.Logger;

class LogTaskFeedback<T> implements TaskFeedback<T> {
    final String task;

    LogTaskFeedback(String task) {
        this.task = task;
    }

    @Override
    public void onStart() {
        Logger.debug(GameWallImpl.TAG, "{0} started", this.task);
    }

    @Override
    public void onCancel() {
        Logger.debug(GameWallImpl.TAG, "{0} cancelled", this.task);
    }

    @Override
    public void onResults(T result) {
    }

    @Override
    public void onFinish(T result) {
        Logger.debug(GameWallImpl.TAG, "{0} finished: {1}", this.task, result);
    }

    @Override
    public void onError(Exception e) {
        Logger.error(GameWallImpl.TAG, e, "{0} failed", this.task);
    }
}
