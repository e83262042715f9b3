/*
 * Holds one plugin's parsed settings (name, layer id, level and enabled flag), filled by
 * PluginConfigParser at each closing plugin tag and handed to plugin creators through
 * PluginFactory.
 */
package com.youku.pbplayer.player.plugin2;

public class PluginConfig2 {

    private String mName;
    private String mLayerId;
    private int mLevel;
    private boolean mEnable;

    public String getName() {
        return mName;
    }

    public void setName(String name) {
        mName = name;
    }

    public String getLayerId() {
        return mLayerId;
    }

    public void setLayerId(String layerId) {
        mLayerId = layerId;
    }

    public boolean isEnable() {
        return mEnable;
    }

    public void setEnable(boolean enable) {
        mEnable = enable;
    }

    public int getLevel() {
        return mLevel;
    }

    public void setLevel(int level) {
        mLevel = level;
    }
}
