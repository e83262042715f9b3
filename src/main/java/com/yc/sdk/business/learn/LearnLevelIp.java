/*
 * An ip offered at a level, with default and selected flags, state, detail and its list of course
 * phases.
 */
package com.yc.sdk.business.learn;

import com.yc.sdk.business.common.dto.base.BaseDTO;

import java.util.List;

public class LearnLevelIp extends BaseDTO {
    public String levelEn;
    public long levelId;
    public long ipId;
    public String ipName;
    public String ipImage;
    public boolean isDefault;
    public boolean selected;
    public String state;
    public String detail;
    public List<LearnCoursePhase> phases;

}
