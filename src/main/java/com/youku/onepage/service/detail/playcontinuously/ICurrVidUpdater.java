package com.youku.onepage.service.detail.playcontinuously;

import com.youku.newdetail.vo.DetailVideoInfo;
import com.youku.playerservice.Player;

/**
 * 外部更新当前播放组件，同步播放器和播放连续的实例、PlayIntent等信息
 */

public interface ICurrVidUpdater {

    /**
     * 更新当前播放器 -content区域
     */
    void updatePlayer(Player player);

    /**
     * 更新播放意图-content区域
     */
    void updatePlayIntent(Object playIntent);

    /**
     * 更新播放项-content区域
     */
    void updateCmsVideInfo(DetailVideoInfo playTemp);

    /**
     * 获取当前项-content区域
     */
    IPlayContinuouslyItem getCurrPlayItem();

    /**
     * 获取当前视频ID-content区域
     */
    String getCurrVid();

    /**
     * 获取当前语言-content区域
     */
    String getCurrLang();
}
