package com.yc.module.simplebase.videowork;

import com.yc.sdk.business.common.dto.base.BaseDTO;

/**
 * What every finished video work carries to the work page: its title, the made video file, and
 * the business, topic and category it is published under.
 */
public class VideoWorkBaseDTO extends BaseDTO {
    public String title;
    public String makeVideoPath;
    public String businessName;
    public String targetUrl;
    public long topicId;
    public String topicName;
    public long categoryId;
    public String categoryName;
}
