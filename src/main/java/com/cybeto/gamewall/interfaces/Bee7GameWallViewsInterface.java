package com.cybeto.gamewall.interfaces;

import android.view.View;

public abstract class Bee7GameWallViewsInterface {

    /**
     * This method must create or return the view for the GameWall header.
     * The view will be added on the top of the GameWall pager view
     *
     * @param headerCallback an instance that provide front-end gamewall header call backs
     * @return the view for the header or null
     */
    public View provideHeaderView(GamewallHeaderCallbackInterface headerCallback) {
        // Returns null by default, so no header is added above the pager unless a subclass
        // overrides this.
        return null;
    }

}
