/*
 * Bean for the JSON returned by the subscription-relation request. It decides success from its two
 * top-level fields and turns the nested data into a YKFreeFlowResult. String flags such as "true",
 * "1" and "2" become booleans. Numeric strings are parsed with fallbacks, and an optional server
 * timestamp can update server time.
 */
package com.youku.phone.freeflow.request;

import com.youku.phone.freeflow.YKFreeFlowResult;
import com.youku.phone.freeflow.model.CarrierType;
import com.youku.phone.freeflow.utils.FreeFlowErrorReporter;
import com.youku.phone.freeflow.utils.NumberParser;
import com.youku.phone.freeflow.utils.ServerTimeUtils;

import java.io.Serializable;

/**接收服务端返回json的bean对象
 *
 */
public class HRRelatedShip implements Serializable {

    public String success;
    public String errCode;
    public String errMsg;

    /**
     * May be null when the response carried no data; the accessors below guard or catch that case.
     */
    public HRData data;

    /**
     * Returns "" when data, benefits or the field is missing, so callers get a non-null string.
     */
    public String getCtcc5G() {
        if (data != null && data.benefits != null && data.benefits.ctcc5G != null) {
            return data.benefits.ctcc5G;
        } else {
            return "";
        }
    }

    /**
     * Both conditions must hold: success is "true" and errCode is absent or "0". So "true" with
     * errCode "E1" fails, and "TRUE" fails because the comparison is case-sensitive.
     */
    public boolean isSuccess() {
        return "true".equals(success) && (errCode == null || "0".equals(errCode));
    }

    /**
     * 获取数据模型
     */
    public YKFreeFlowResult convertToResultModel(CarrierType carrierType) {
        YKFreeFlowResult rltModel = new YKFreeFlowResult();
        // Set before the try, so even if data is null and the next lines throw, the returned model
        // still has its carrier type and timestamp.
        rltModel.setCarrierType(carrierType);
        try {
            rltModel.setTimestamp(System.currentTimeMillis());
            rltModel.setFreeFlowId(data.userId);
            rltModel.setPhoneNumber(data.phoneNumber);
            rltModel.setProductId(data.productId);
            rltModel.setProxyType("true".equals(data.proxy));
            rltModel.setProductName(data.productName);
            rltModel.setSubscribed("1".equals(data.state));
            // An unparseable or missing rest becomes 50, while flow falls back to 0.
            rltModel.setRestData(NumberParser.parseIntOrDefault(data.rest, 50));
            rltModel.setFlowData(NumberParser.parseIntOrDefault(data.flow, 0));
            rltModel.setNewUser(NumberParser.parseBoolean(data.isNew));
            // Only productType "2" sets the card type; "1" and null both give false.
            rltModel.setCardType("2".equals(data.productType));
            rltModel.setProductNickName(data.productAlias);
            rltModel.setTimerTryout("true".equals(data.tryOut));
        } catch (Throwable e) {
            // The failure is reported and a partially filled model is still returned, not null.
            FreeFlowErrorReporter.reportThrowable(e);
        }
        return rltModel;
    }

    void updateServerTime() {
        try {
            // A missing or unparseable timestamp becomes 0 and, like any non-positive value, is
            // ignored; a null data throws and is swallowed.
            long timestamp = NumberParser.parseLongOrDefault(data.timeStamp, 0L);
            if (timestamp <= 0)
                return;
            ServerTimeUtils.updateServerTime(timestamp);
        } catch (Throwable e) {

        }
    }


    public static class HRData implements Serializable {

        public String userId;

        public String phoneNumber;

        public String opState;

        public String proxy;

        public String result;

        public String state;

        public String productId;

        public String productType;

        public String productName;

        public String productAlias;

        public String cost;

        public String tryOut;

        public String isNew;

        public String rest;

        public String flow;

        public String msg;

        public String timeStamp;

        public Benefits benefits;

    }

    public static class Benefits implements Serializable {

        public String ctcc5G;

    }
}
