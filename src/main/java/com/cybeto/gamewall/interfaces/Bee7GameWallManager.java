package com.cybeto.gamewall.interfaces;

import com.cybeto.sdk.common.Reward;

/**
 * What the game wall tells the game.
 */
public interface Bee7GameWallManager {
    void onGiveReward(Reward reward);

    void onAvailableChange(boolean available);

    void onVisibleChange(boolean visible, boolean isGameWall);

    /**
     * @return true when the game wall may close
     */
    boolean onGameWallWillClose();

    void onReportingId(String reportingId, long reportingIdTs);
}
