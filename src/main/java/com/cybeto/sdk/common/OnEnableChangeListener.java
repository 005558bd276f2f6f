/*
 * DefaultPublisher calls onEnableChange on the main thread after every start attempt.
 */
package com.cybeto.sdk.common;

public interface OnEnableChangeListener extends NonObfuscatable {
    void onEnableChange(boolean enabled);
}
