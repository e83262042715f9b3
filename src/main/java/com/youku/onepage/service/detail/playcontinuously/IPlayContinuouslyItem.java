/*
 * Describes one entry in the continuous-play sequence. It exposes the component and item the entry
 * comes from, its video, show and playlist ids, language code, title and type, and its raw item
 * JSON. It also carries flags that affect how it plays, such as ad, recommendation and sensitivity
 * settings.
 */
package com.youku.onepage.service.detail.playcontinuously;

import com.alibaba.fastjson.JSONObject;
import com.youku.arch.v2.IComponent;
import com.youku.arch.v2.IItem;

public interface IPlayContinuouslyItem {

    IComponent getComponent();

    IItem getItem();

    String getVid();

    String getShowId();

    /**
     * 语言包code
     */
    String getLangCode();

    String getTitle();

    String getVideoType();

    String getDebugInfo();

    String getPlayListId();

    JSONObject getItemJson();

    boolean isValidItem();

    /**
     * 编辑信息
     */
    String getActionInfo();

    /**
     * 是否政治敏感
     */
    boolean isPoliticsSensitive();

    /**
     * 是否禁广
     */
    boolean isDisableAdv();

    boolean isCurrVid(String vid, String playlistId);

    int getComponentType();

    boolean isNeedBigRefresh();

    boolean getDisableRecAfterPlay();

    /**
     * 非会员收银台弹出框类型
     */
    int getNonVipCasherPopUp();
}
