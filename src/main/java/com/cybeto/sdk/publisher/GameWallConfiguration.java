/*
 * Holds the game wall's unit and layout kinds and one shared video prequalification settings
 * object.
 */
package com.cybeto.sdk.publisher;

import com.cybeto.sdk.common.NonObfuscatable;

import org.json.JSONObject;

/**
 * Configuration of the game wall ad unit (GW).
 */
public class GameWallConfiguration implements NonObfuscatable {

    public enum UnitType {
        OFFER_VIDEO
    }

    public enum LayoutType {
        LANDSCAPE_LEFT
    }

    /**
     * Starts set and is only ever replaced by a new object, so getVideoPrequalGlobalConfig never
     * returns null.
     */
    private VideoPrequalGlobalConfig videoPrequalGlobalConfig = new VideoPrequalGlobalConfig();

    public GameWallConfiguration(JSONObject json) {
    }

    public void setVideoPrequalConfig(JSONObject json) {
        videoPrequalGlobalConfig = new VideoPrequalGlobalConfig();
    }

    public VideoPrequalGlobalConfig getVideoPrequalGlobalConfig() {
        return videoPrequalGlobalConfig;
    }

    /**
     * The video prequalification settings shared by all offers.
     */
    public static class VideoPrequalGlobalConfig implements NonObfuscatable {
    }
}
