/*
 * A phase within an ip, with names, sequence, state and detail. isLocking is a nullable Boolean,
 * unlike the primitive isLastLearnCourse flag.
 */
package com.yc.sdk.business.learn;

import com.yc.sdk.business.common.dto.base.BaseDTO;

public class LearnCoursePhase extends BaseDTO {
    public long phaseId;
    public long ipId;
    public String phaseName;
    public String ipName;
    public String levelName;
    public int sequence;

    // 学习状态
    public String state;
    public Boolean isLocking;
    public String detail;
    public boolean isLastLearnCourse;
}
