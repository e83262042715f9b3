/*
 * Game configuration data: a sticker list, a health point value, asset addresses, countdown text
 * and an atmosphere JSON object. getNewBagUrl reads the bag image address from that JSON once and
 * keeps it in bagUrl for later calls.
 */
package com.yc.module.interactive.dto;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.yc.sdk.business.common.dto.base.BaseDTO;

import java.util.List;

public class CoProductionGameConfigDTO extends BaseDTO {
    private static transient IpChange $ipChange;

    public String ax3dResZipUrl;
    public long defaultStickerId;
    public long healthPoint; 	// 生命值
    public List<ChildStickerDTO> stickers;
    public String descImg;
    public int newHandGuideTimes;
    public String countDownText;
    public JSONObject atmosphere;

    private String bagUrl;

    public String getNewBagUrl() {
        if (AndroidInstantRuntime.support($ipChange, "26019")) {
            return (String) $ipChange.ipc$dispatch("26019", new Object[]{this});
        }
        // With no atmosphere the result is null, even if a URL was cached earlier.
        if (atmosphere == null) {
            return null;
        }

        // Once a URL is cached, later edits to atmosphere are not seen.
        if (!TextUtils.isEmpty(bagUrl)) {
            return bagUrl;
        }

        // fastjson takes "FuelBag.source.img" as one literal key, not a path. If its "url" is
        // missing or empty, the lookup runs again on the next call.
        if (atmosphere != null && atmosphere.getJSONObject("FuelBag.source.img") != null) {
            bagUrl = atmosphere.getJSONObject("FuelBag.source.img").getString("url");
        }

        return bagUrl;
    }
}
