package com.youku.oneadsdk.model.detail;

import com.youku.oneadsdk.model.BaseInfo;

/**
 * 广告素材资源 (one entry of the item's resource list, picked by its SLOT). The field names are the
 * JSON keys.
 */
public class AdResInfo implements BaseInfo {
    public String PICURL;
    public String VIDEOURL;
    public String ENCODEVID;
}
