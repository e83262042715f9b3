/*
 * The user's progress at one level, phase and ip: a done count, a lesson name, and the lesson ids
 * alongside the ids already learned.
 */
package com.yc.sdk.business.learn;

import com.yc.sdk.business.common.dto.base.BaseDTO;

import java.util.List;

public class LearnCourseUserLog extends BaseDTO {
    public long levelId;
    public long phaseId;
    public long ipId;
    public int done;
    public String lessonName;
    public List<Long> lessonIds;
    public List<Long> learnedLessonIds;
}
