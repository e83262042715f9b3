/*
 * Speed-test result record that fastjson maps to and from JSON using the JSONField names, which
 * differ from some field names; toString serializes the whole object as JSON.
 */
package com.draralor.utils.speedtest;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.annotation.JSONField;

public class ResInfo {
	@JSONField(name="error_code")
	public int error_code;
	
	@JSONField(name="task_id")
	public int task_id;
	
	@JSONField(name="concurrent")
	public int concurrent;
	
	/**
	 * Stays -1 when no index is set or present in parsed JSON.
	 */
	@JSONField(name="taskIndex")
	public int taskIndex = -1;

	/**
	 * The JSON key is spelled totaTaskNum, so both parsed and serialized JSON use that spelling,
	 * not the field name.
	 */
	@JSONField(name="totaTaskNum")
	public int totalTaskNum;
	
	@JSONField(name="networkType")
	public int networkType;
	
	@JSONField(name="ip")
	public String ip;
	
	@JSONField(name="ruleId")
	public String ruleId;

	@JSONField(name="psid")
	public String psid;
	
	@JSONField(name="version")
	public String version;

	//达成速率
	@JSONField(name="bandwidth")
	public long bandwidth;

	//持续时间
	@JSONField(name="duration")
	public int duration;
		
	@JSONField(name="id")
	public String id;

	@JSONField(name="vvId")
	public String vvId;

	@JSONField(name="triggerType")
	public String triggerType;

	@JSONField(name="url")
	public String url;

	//建链时间
	@JSONField(name="cmdConnectionTime")
	public long connectionTime;
	
	@JSONField(name="impairmentOrder")
	public int impairmentOrder;
	
	/**
	 * Nested ResInfo2 entries, read and written under the JSON key detail.
	 */
	@JSONField(name="detail")
	public ResInfo2[] details;
	
	@JSONField(name="videoformat")
	public String videoFormat;
	
	@Override
	public String toString() {
		return JSON.toJSONString(this);
	}
}
