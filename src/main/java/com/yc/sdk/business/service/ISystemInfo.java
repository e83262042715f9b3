/*
 * Exposes device info both as a string and as a fastjson JSONObject.
 */
package com.yc.sdk.business.service;

import com.alibaba.fastjson.JSONObject;

public interface ISystemInfo {

    @Override
    String toString();


    JSONObject toJSONObject();
}
