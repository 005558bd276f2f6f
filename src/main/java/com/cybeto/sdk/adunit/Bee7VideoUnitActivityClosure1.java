package com.cybeto.sdk.adunit;

abstract class Bee7VideoUnitActivityClosure1 implements VideoCallbackListener {
    final Bee7VideoUnitActivity activity;

    Bee7VideoUnitActivityClosure1(Bee7VideoUnitActivity activity) {
        this.activity = activity;
    }
}
