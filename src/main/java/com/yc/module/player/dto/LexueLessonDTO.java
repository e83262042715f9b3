/*
 * Lesson payload: the list of lesson videos plus which one should play now.
 */
package com.yc.module.player.dto;

import com.yc.sdk.business.common.dto.base.BaseDTO;

import java.util.List;

public class LexueLessonDTO extends BaseDTO {

    /**
     * 当前需要播放 id
     */
    public int currentVideo;
    public List<LexueVideoDTO> videoList;
}
