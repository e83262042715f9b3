/*
 * The user's whole course map: the current level, the ip list, the current phase, its lessons and
 * the user's learning log.
 */
package com.yc.sdk.business.learn;

import com.yc.sdk.business.common.dto.base.BaseDTO;

import java.util.List;

public class LearnCourseMap extends BaseDTO {
    public LearnCourseLevel userLevel;
    public List<LearnCourseLessonIp> lessonIPList;
    public LearnCoursePhase phase;
    public List<LearnCourseLesson> lessons;
    public LearnCourseUserLog userLearnLog;

}
