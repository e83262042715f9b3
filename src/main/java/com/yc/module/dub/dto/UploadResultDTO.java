package com.yc.module.dub.dto;

import com.yc.sdk.business.common.dto.base.BaseDTO;

/**
 * Result of publishing an upload: the new video's id and what is needed to share it.
 */
public class UploadResultDTO extends BaseDTO {
    public String videoId;
    public String jumpUrl;
    public String shareUrl;
    public String shareImgUrl;
    public String shareTitle;
    public String shareDesc;
}
