/*
 * Carries a video's download and VIP flags, with two checks that combine them.
 */
package com.yc.module.player.data;

import com.yc.sdk.business.common.dto.base.BaseDTO;

public class VideoItemDTO extends BaseDTO {

    public int privateDownloadFlag;
    public int vipDownloadFlag;
    public int passwordDownloadFlag;
    public int subScribeDownloadFlag;
    //是否限免：limit=1为限免
    public int limit;
    //0:非VIP，1:VIP
    public int vipMark;
    public String title;
    //视频 ID
    public String vid;
    //视频描述
    public String description;

    public static final int TYPE_NO_LIMIT = 0; //非限免视频

    public static final int TYPE_LIMIT = 1; //限免视频

    /**
     * 是否是VIP可以下载
     */
    public boolean vipCanDownload() {
        // Both flags must equal exactly 1; for example vipMark 1 with vipDownloadFlag 0 gives
        // false.
        return vipMark == 1 && vipDownloadFlag == 1;
    }

    /**
     * 只能是VIP才能下载
     */
    public boolean onlyVipDownload() {
        // Also needs limit to equal TYPE_LIMIT, so limit 0 gives false even when vipCanDownload is
        // true.
        return vipCanDownload() && limit == TYPE_LIMIT;
    }

}
