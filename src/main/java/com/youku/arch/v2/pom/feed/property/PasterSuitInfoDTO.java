package com.youku.arch.v2.pom.feed.property;

import com.youku.arch.pom.ValueObject;

/**
 * 贴花数据对象
 */
public class PasterSuitInfoDTO implements ValueObject {

	/**
	 * 贴花status
	 */
	public String status;

	/**
	 * 贴花数量
	 */
	public String fansNumber;

	/**
	 * 贴花数量颜色
	 */
	public String fansNumberColor = "#222222";

	/**
	 * 贴花suitID
	 */
	public String suitID;

	/**
	 * 贴花子标签
	 */
	public String subTag;

	/**
	 * 贴花是否需要收费
	 */
	public String needCharge;

	/**
	 * 点击贴花跳转地址
	 */
	public String jumpUrl;
}
