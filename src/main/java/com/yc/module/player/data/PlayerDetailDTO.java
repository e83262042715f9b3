/*
 * Holds one show's detail-page payload: the show itself, its episode and star lists, brand banner
 * fields, a cashier page URL and page styling. Small helpers turn these nullable fields into
 * display decisions. A static check asks the IMtopMonitor service whether a return code is a known
 * error.
 */
package com.yc.module.player.data;

import android.text.TextUtils;

import com.yc.foundation.framework.interfaces.IMtopMonitor;
import com.yc.foundation.framework.service.ServiceManager;
import com.yc.sdk.business.common.dto.ChildShowDTO;
import com.yc.sdk.business.common.dto.ChildStarDTO;
import com.yc.sdk.business.common.dto.ChildVideoDTO;
import com.yc.sdk.business.common.dto.base.BaseDTO;

import java.util.List;

public class PlayerDetailDTO extends BaseDTO {

    public boolean isWatchLearn;

    //展子信息
    public ChildShowDTO show;

    //分集列表
    public List<ChildVideoDTO> videoList;

    //明星列表
    public List<ChildStarDTO> starList;


    //品牌ID
    public long brandId;
    public String brandName;
    //品牌icon
    public String brandIcon;
    //跳转地址
    public String brandJumpUrl;

    //收银台H5地址
    public String cashierUrl;

    //页面颜色
    public String playPageColor;
    //背景图片
    public String playBackgroundPic;
    //是否在视频黑名单
    public boolean inBlacklist;

    /**
     * 剧名
     */
    public String getShowName() {
        // Guards only a missing show; a show whose showName is null still returns null.
        if (show == null) {
            return "";
        } else {
            return show.showName;
        }
    }

    public boolean isInBlacklist() {
        return inBlacklist;
    }

    public boolean hasBackground() {
        // TextUtils.isEmpty counts null and "" as empty, so either a picture or a colour is
        // enough.
        return !TextUtils.isEmpty(playBackgroundPic) || !TextUtils.isEmpty(playPageColor);
    }


    public boolean hasLeftBanner() {
        // Only a positive brandId counts as a brand, so 0 or a negative id shows no banner without
        // a star.
        return getCartoonStarVo() != null || brandId > 0;
    }

    /**
     * 明星信息
     */
    public ChildStarDTO getCartoonStarVo() {
        // Only the first star is used, and a null or empty list gives null.
        return starList != null && !starList.isEmpty() ? starList.get(0) : null;
    }

    public boolean hasBrandAction() {
        return !TextUtils.isEmpty(brandJumpUrl);
    }

    /**
     * 判断视频是否支持类型
     *
     * @return true表示支持, false表示不支持
     */
    private boolean isSupportType(String showVideoStage){

        boolean flag = "正片".equals(showVideoStage) ||
                "预告片".equals(showVideoStage) ||
                "花絮".equals(showVideoStage);
        return flag;
    }

    /**
     * Static, and the answer rests entirely on the IMtopMonitor service registered with
     * ServiceManager.
     */
    public static boolean isKnowError(String retCode) {
        IMtopMonitor monitor = ServiceManager.getService(IMtopMonitor.class);
        return monitor.isKnownError(retCode);
    }
}
