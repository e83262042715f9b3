/*
 * A course level: its id, discipline and English level name.
 */
package com.yc.sdk.business.learn;

import com.yc.sdk.business.common.dto.base.BaseDTO;

public class LearnCourseLevel extends BaseDTO {
    public long levelId;
    public String discipline;
    public String levelEn;

}
