/*
 * A plain serializable record of one node property: ids, creator, raw data and value, create,
 * modify and schedule times, a property type, and byte flags for status, sort, selection and
 * scheduling.
 */
package com.yc.module.cms.dto;

import java.io.Serializable;
import java.util.Date;

public class NodePropertyDTO implements Serializable {
    public Long id;
    public Long nodeId;
    public String creator;
    public String data;
    public Date endTime;
    public Date gmtCreate;
    public Date gmtModified;
    public Date startTime;
    public NodePropertyTypeEnum type;
    public String val;
    public Byte status; // 状态
    public String deliveryRuleIds; // 投放规则
    public Byte sort; // 排序

    public Byte selected;
    public Byte recommend;
    public Byte enableSchedule;



}
