/*
 * Callbacks for a task; DefaultPublisher calls onStart first, then either onFinish or onError.
 */
package com.cybeto.sdk.common.task;

import com.cybeto.sdk.common.NonObfuscatable;

public interface TaskFeedback<T> extends NonObfuscatable {
    void onStart();

    void onCancel();

    void onResults(T result);

    void onFinish(T result);

    void onError(Exception e);
}
