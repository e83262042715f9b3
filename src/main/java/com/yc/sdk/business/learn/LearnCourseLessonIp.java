/*
 * An ip entry within a course level and phase, with name, image, learn state and detail. selected
 * is a Boolean object, so it can be null as well as true or false.
 */
package com.yc.sdk.business.learn;

import com.yc.sdk.business.common.dto.base.BaseDTO;

public class LearnCourseLessonIp extends BaseDTO {
    public long levelId;
    public long phaseId;
    public long ipId;

    public String ipName;
    public String ipImage;
    // 学习状态
    public String state;
    public Boolean selected;
    public String detail;

}
