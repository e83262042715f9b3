package com.youku.android.paysdk;

import com.alibaba.fastjson.JSONObject;

/**
 * 支付JSBridge回调给H5的结果，以JSON串返回
 */
public class PayJsResult {

    /**
     * "success"/"fail"
     */
    public String type;

    /**
     * 结果码
     */
    public String code;

    /**
     * 提示信息，为空时按调用结果填"success"或"fail"
     */
    public String message;

    /**
     * 结果数据
     */
    public JSONObject res;
}
