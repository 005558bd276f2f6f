/*
 * Immutable value of a claimed reward, with every field final and set once in the constructor.
 * DefaultPublisher.claimReward builds it from claim data: the points are capped by the
 * configuration, and the virtual currency amount is derived from them by its exchange rate.
 */
package com.cybeto.sdk.common;

/**
 * A reward to give to the player: bee7 points and the game's virtual currency.
 */
public class Reward implements NonObfuscatable {
    private final String appId;
    private final int bee7Points;
    /**
     * claimReward sets this to the capped points times the exchange rate, rounded; 40 points at a
     * rate of 2.5 give 100.
     */
    private final int virtualCurrencyAmount;
    private final boolean hidden;
    private final long campaignId;

    public Reward(String appId, int bee7Points, int virtualCurrencyAmount, boolean hidden, long campaignId) {
        this.appId = appId;
        this.bee7Points = bee7Points;
        this.virtualCurrencyAmount = virtualCurrencyAmount;
        this.hidden = hidden;
        this.campaignId = campaignId;
    }

    public String getAppId() {
        return appId;
    }

    public int getBee7Points() {
        return bee7Points;
    }

    public int getVirtualCurrencyAmount() {
        return virtualCurrencyAmount;
    }

    public boolean isHidden() {
        return hidden;
    }

    public long getCampaignId() {
        return campaignId;
    }

    @Override
    public String toString() {
        return "Reward [appId=" + appId + ", bee7Points=" + bee7Points
                + ", virtualCurrencyAmount=" + virtualCurrencyAmount
                + ", hidden=" + hidden + ", campaignId=" + campaignId + "]";
    }
}
