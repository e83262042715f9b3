/*
 * Names the app's image-loading business scenes, each with a display name and a numeric id, and
 * builds the image strategy config for a scene.
 */
package com.youku.phone.phenix;

import android.text.TextUtils;

import com.taobao.tao.image.ImageStrategyConfig;

public enum PhenixConfig {

    UN_KNOW("unKnow", -1),
    HOME_PAGE("HomePage", 101),
    DETAIL_PAGE("DetailPage", 102),
    VIP_PAGE("VipPage", 103),
    PLANET_PAGE("PlanetPage", 104),
    CHANNEL_PAGE("ChannelPage", 105),
    HOT_SPOT_PAGE("HotSpotPage", 106),
    LAIFENG_PAGE("LaiFengPage", 107),
    Comment_PAGE("CommentPage", 108),
    PLAYER("Player", 109),
    AD("Ad", 110),
    SEARCH("Search", 111),
    UPASSWORD("UPassWord", 112),
    CHILD("Child", 113),
    STAGE_PHOTO_DRAWER("StagePhotoDrawer", 114),
    LIVE("live", 115),
    FEED("Feed", 116),
    LIGHTWIDGET("LightWidget", 117);

    private final String bizName;
    private final int bizId;

    PhenixConfig(String bizName, int bizId) {
        this.bizName = bizName;
        this.bizId = bizId;
    }

    public static ImageStrategyConfig createConfig(PhenixConfig phenixConfig) {
        return createConfig(phenixConfig, "");
    }

    /**
     * The tag is the scene id, plus a _sp: suffix when sp is non-empty. HOME_PAGE with sp "a"
     * gives the tag 101_sp:a, and with a null or empty sp just 101. The scene name and tag are
     * passed to ImageStrategyConfig.a, and the result of calling a() on its return value is
     * returned.
     */
    public static ImageStrategyConfig createConfig(PhenixConfig phenixConfig, String sp) {
        StringBuilder tag = new StringBuilder();
        tag.append(String.valueOf(phenixConfig.bizId));
        if (!TextUtils.isEmpty(sp)) {
            tag.append("_sp:").append(sp);
        }
        return ImageStrategyConfig.a(phenixConfig.bizName, tag.toString()).a();
    }
}
