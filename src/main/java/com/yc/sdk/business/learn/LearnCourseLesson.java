/*
 * One lesson of a course, placed by its level, phase and ip ids and a sequence number. It carries
 * learn-state text, an image, a next-play tip, a list of video ids and flags for whether the user
 * has learned it and whether it is the last lesson.
 */
package com.yc.sdk.business.learn;

import com.yc.sdk.business.common.dto.base.BaseDTO;

import java.util.List;

public class LearnCourseLesson extends BaseDTO {
    public long levelId;
    public long phaseId;
    public long ipId;
    public long lessonId;
    public String lessonName;
    public long sequence;
    public String learnState;
    public String state;

    public String lessonImage;
    public String nextPlayTip;
    public List<String> vids;
    // 扩展字段：当前用户是否学习过
    public boolean isUserLearn;
    public boolean isLastLesson;

}
