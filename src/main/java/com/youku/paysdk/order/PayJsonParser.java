/*
 * Parses the pay-service JSON text given to the constructor into three kinds of result entity.
 * Each parse method reads jsonText again and overwrites mJson, so the methods can be called in any
 * order and repeatedly. Parse failures are logged. parseDoPayData2 then returns null, while the
 * other two return their entity with whatever fields had been set before the failure.
 */
package com.youku.paysdk.order;

import com.draralor.utils.LogUtils2;
import com.youku.paysdk.entity.DoPayData;
import com.youku.paysdk.entity.DoPayZpdData;
import com.youku.paysdk.entity.ZpdTradeInfo;

import org.json.JSONObject;

public class PayJsonParser {

    public static final String TAG = "a";

    private JSONObject mJson;

    private String jsonText;

    public PayJsonParser(String jsonText) {
        this.jsonText = jsonText;
    }

    /**
     * Returns null when the text does not parse, when it has no "results" key, or when "results"
     * is not an object, because getJSONObject throws in that case. Missing fields become empty
     * strings.
     */
    public DoPayData parseDoPayData2() {
        DoPayData doData = null;
        try {
            mJson = new JSONObject(jsonText);
            if (mJson != null) {
                if (mJson.has("results")) {
                    JSONObject results = mJson.getJSONObject("results");
                    doData = new DoPayData();
                    doData.setChannel_params(results.optString("channel_params"));
                    doData.setTrade_id(results.optString("trade_id"));
                    doData.setOrder_type(results.optString("order_type", ""));
                }
            }
        } catch (Exception e) {
            LogUtils2.e(TAG, "ParseJson#parseDoPayData()", e);
        }
        return doData;
    }

    /**
     * This reads "result", not "results". A missing error or msg gives 0 or an empty string, and
     * the channel fields are set only when "result" is an object.
     */
    public DoPayZpdData parseDoPayZpdData2() {
        DoPayZpdData doPayZpdData = new DoPayZpdData();
        try {
            mJson = new JSONObject(jsonText);
            if (mJson != null) {
                doPayZpdData.error = mJson.optInt("error", 0);
                doPayZpdData.msg = mJson.optString("msg");
                if (mJson.has("result")) {
                    JSONObject result = mJson.optJSONObject("result");
                    if (result != null) {
                        String rr = result.optString("channel_response");
                        doPayZpdData.channel_response = rr;
                        doPayZpdData.order_id = result.optString("order_id");
                    }
                }
            }
        } catch (Exception e) {
            LogUtils2.e(TAG, "ParseJson#parseDoPayZpdData()", e);
        }
        return doPayZpdData;
    }

    /**
     * status stays unset unless "result" is an object; inside that object a missing status gives
     * 0.
     */
    public ZpdTradeInfo parseZpdTradeInfo2() {
        ZpdTradeInfo zpdTradeInfo = new ZpdTradeInfo();
        try {
            mJson = new JSONObject(jsonText);
            if (mJson != null) {
                zpdTradeInfo.error = mJson.optInt("error", 0);
                zpdTradeInfo.msg = mJson.optString("msg");
                if (mJson.has("result")) {
                    JSONObject result = mJson.optJSONObject("result");
                    if (result != null) {
                        zpdTradeInfo.status = result.optInt("status", 0);
                    }

                }
            }
        } catch (Exception e) {
            LogUtils2.e(TAG, "ParseJson#parseZpdTradeInfo()", e);
        }
        return zpdTradeInfo;
    }

}
