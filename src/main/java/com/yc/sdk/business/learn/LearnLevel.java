/*
 * A selectable level with English and Chinese names, a description, a last-level flag and the ips
 * it offers.
 */
package com.yc.sdk.business.learn;

import com.yc.sdk.business.common.dto.base.BaseDTO;

import java.util.List;

public class LearnLevel extends BaseDTO {
    public String levelEn;
    public String levelCn;
    public String levelDesc;
    public long levelId;
    public boolean selected;
    //是否是最后一个
    public boolean isLastLevel;
    public List<LearnLevelIp> lessonIps;
    public String detail;
}
