/*
 * Data object for one quiz question linked to a word and a video, with its answer options held in
 * detail.
 */
package com.yc.module.player.data;

import com.yc.sdk.business.common.dto.base.BaseDTO;

public class LessonQuestion extends BaseDTO {
    public long wordId;
    public String videoId;
    public long questionId;
    public String title;
    public String type;
    public LessonQuestionDetail detail;
}
