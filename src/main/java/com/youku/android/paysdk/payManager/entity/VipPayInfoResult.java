package com.youku.android.paysdk.payManager.entity;

/**
 * Player attributes of the membership recommendation answer. The app hands them on as they came
 * and reads none of their fields.
 */
public class VipPayInfoResult {
}
