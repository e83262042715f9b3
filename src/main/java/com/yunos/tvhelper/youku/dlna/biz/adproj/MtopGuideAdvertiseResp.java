/*
 * Holds the body of the ad response. checkValidMtopDo both validates the body and builds
 * projAdInfo: it parses the first string in strategyResult.contents as JSON and stamps adVideoId
 * onto the result. projAdInfo stays null until that check passes, so readers of it depend on the
 * check having run first.
 */
package com.yunos.tvhelper.youku.dlna.biz.adproj;

import com.alibaba.fastjson.JSON;
import com.renretra.tv.lib.ali_tvsharelib.all.utils.StringUtils2;
import com.yunos.tvhelper.support.api.MtopPublic;
import com.yunos.tvhelper.youku.dlna.api.DlnaPublic;

public class MtopGuideAdvertiseResp implements MtopPublic.IMtopDo {
    /////////////////////////////////////////////////////////////////////////
    // impl of IMtopDo
    @Override
    public boolean checkValidMtopDo() {
        if (strategyResult == null || strategyResult.contents == null
                || strategyResult.contents.size() == 0)
            return false;

        String infoStr = strategyResult.contents.get(0);
        if (!StringUtils2.isValidStr(infoStr))
            return false;

        projAdInfo = JSON.parseObject(infoStr, DlnaPublic.ProjAdInfo.class);
        // Both a parsed object and a non-null adVideoId are required. The parsed info's own adVid
        // is overwritten with adVideoId.
        if (projAdInfo == null || adVideoId == null)
            return false;
        else
            projAdInfo.adVid = adVideoId;

        return true;
    }

    ////////////////////////////////////////////////////////////////////////
    // mtop resp public values

    public String adVideoId; // 广告视频id
    public ProjAdStrategy strategyResult;

    ////////////////////////////////////////////////////////////////////////
    // Biz resp public values

    public DlnaPublic.ProjAdInfo projAdInfo;
}
