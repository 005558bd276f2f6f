package com.cybeto.sdk.adunit;

import com.cybeto.sdk.common.NonObfuscatable;

public abstract class AbstractVideoPlayer implements NonObfuscatable {
    /**
     * The SharedPreferences that will store data about adunit players
     */
    public static final String PREF_COM_PLAYER = "bee7PlayerConf";
    /**
     * Key inside the PREF_COM_PLAYER preferences under which the players' mute setting is stored.
     */
    public static final String PREF_PLAYER_MUTE_CONF_KEY = "pref_player_mute_conf_key";
    
    protected abstract void startPlayback();
    protected abstract void stopPlayback();
}
