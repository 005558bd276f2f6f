package com.cybeto.gamewall.interfaces;

/**
 * An interface for the gamewall header callbacks from view subclasses
 */
public interface GamewallHeaderCallbackInterface {

    /**
     * a user wants to close the gamewall
     */
    void onClose();
}
