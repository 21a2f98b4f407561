package com.kr.android.core.model;

import java.util.Properties;

/** Channel facts of the sign-in SDK (stand-in in stubs/), read from the settings file. */
public class ChannelInfo {
    private final Properties settings;

    public ChannelInfo(Properties settings) {
        this.settings = settings;
    }

    public String getPkgId() { return settings.getProperty("pkgId", ""); }
    public String getGameId() { return settings.getProperty("gameId", ""); }
    public String getAppChannelId() { return settings.getProperty("appChannelId", ""); }
    public String getChannelName() { return settings.getProperty("channelName", ""); }
    public int getChannelId() { return Integer.parseInt(settings.getProperty("channelId", "0")); }
    public int getChannelOp() { return Integer.parseInt(settings.getProperty("channelOp", "0")); }
    public String getSharePlatforms() { return settings.getProperty("sharePlatforms", ""); }
}
