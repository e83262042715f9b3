/*
 * Filters the configuration list of a group down to the entries a business caller asks for. The
 * result is returned, and it is also passed to the callback when one is given. Filtering tries
 * operationChannel first (optionally narrowed by limit), then limit alone, and otherwise keeps the
 * whole list. A limit of score, together with eventId, pageName and a callback, instead asks a
 * forecast service for a grade and delivers the result only through the callback. An empty page or
 * group, an empty list and any exception all yield null.
 */
package com.youku.smartpaysdk.api;

import android.text.TextUtils;

import com.youku.smartpaysdk.config.SmartConfig;
import com.youku.smartpaysdk.service.RuleCalculateService;
import com.youku.smartpaysdk.service.SmartService;
import com.youku.smartpaysdk.util.AlarmUtils;
import com.youku.smartpaysdk.util.LogUtils2;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class BizConfigFilter {

    /**
     * These keys are used both in the filters map and in each config entry; on an entry, limit
     * must be a JSON object whose member names are the accepted limit values.
     */
    private static String KEY_LIMIT = "limit";
    private static String KEY_OPERATION_CHANNEL = "operationChannel";

    /**
     * Synchronous form: the result comes only from the return value, and the score forecast branch
     * never runs because it requires a callback.
     */
    public static JSONArray getConfigByBiz(String page, String group, Map<String, String> filters) {
        return getConfigByBiz(page,group,filters, null);
    }

    /**
     * 根据业务细分需求需要获取细分的业务进行详细定制
     */
    public static JSONArray getConfigByBiz(String page, String group, Map<String, String> filters, final SmartService.ISmartServiceCallBack<JSONArray> callback) {

        // page is only checked for emptiness here and plays no further part in the filtering.
        if (TextUtils.isEmpty(page) || TextUtils.isEmpty(group)) {
            if(callback != null) {
                callback.success(null);
            }
            return null;
        }

        //获取配置列表
        JSONArray allConfigArray = SmartConfig.getConfigList(group);
        // A missing or empty list gives null rather than an empty array.
        if (allConfigArray == null || allConfigArray.length() == 0) {
            if(callback != null) {
                callback.success(null);
            }
            return null;
        }

        try {

            //1、根据operationChannel过滤
            if (filters != null && filters.containsKey(KEY_OPERATION_CHANNEL) && !TextUtils.isEmpty(filters.get(KEY_OPERATION_CHANNEL))) {
                JSONArray configByOperationChannel = new JSONArray();
                String operationChannelBiz = filters.get(KEY_OPERATION_CHANNEL);
                for (int i = 0; i < allConfigArray.length(); i++) {
                    JSONObject temp = allConfigArray.getJSONObject(i);
                    // The match ignores case, so channel app keeps an entry whose operationChannel
                    // is APP. getString throws on an entry without operationChannel, which sends
                    // the whole call to the outer catch and makes it return null.
                    if (temp != null && operationChannelBiz.equalsIgnoreCase(temp.getString(KEY_OPERATION_CHANNEL))) {

                        //再根据limit业务进行过滤
                        if (filters.containsKey(KEY_LIMIT)
                                && !TextUtils.isEmpty(filters.get(KEY_LIMIT))) {

                            String limit = filters.get(KEY_LIMIT);
                            // An entry passes only if its limit object has a member named after
                            // the requested limit; for example limit=score keeps an entry with
                            // limit {"score":...}. The member's value is not examined, and entries
                            // without limit are dropped.
                            if(temp.has(KEY_LIMIT) && temp.getJSONObject(KEY_LIMIT) != null
                                    && temp.getJSONObject(KEY_LIMIT).has(limit)) {
                                configByOperationChannel.put(temp);
                            }
                        } else {
                            configByOperationChannel.put(temp);
                        }
                    }
                }

                if(callback != null) {
                    callback.success(configByOperationChannel);
                }
                return configByOperationChannel;
            }

            //2、根据limit业务进行过滤
            if (filters!=null && filters.containsKey(KEY_LIMIT)
                    && !TextUtils.isEmpty(filters.get(KEY_LIMIT))) {
                JSONArray configByLimitBiz = new JSONArray();
                String limitBiz = filters.get(KEY_LIMIT);
                for (int i = 0; i < allConfigArray.length(); i++) {
                    JSONObject temp = allConfigArray.getJSONObject(i);
                    if(temp != null && temp.has(KEY_LIMIT) && temp.getJSONObject(KEY_LIMIT) != null
                            && temp.getJSONObject(KEY_LIMIT).has(limitBiz)) {
                        configByLimitBiz.put(temp);
                    }
                }

                //如果是按照质量分要求，先获取目前的质量分，获取后按照质量分匹配
                if (callback != null && configByLimitBiz.length() > 0 && limitBiz.equals("score")
                        && filters.containsKey("eventId") && !TextUtils.isEmpty(filters.get("eventId"))
                        && filters.containsKey("pageName") && !TextUtils.isEmpty(filters.get("pageName"))) {

                    final JSONArray originConfigArray = configByLimitBiz;
                    final JSONArray filterConfigArray = new JSONArray();

                    // The whole filters map is sent as a JSON string. The callback fires later
                    // from the forecast response, so this call itself returns null.
                    SmartService.getForecast(new JSONObject(filters).toString(), new SmartService.ISmartServiceCallBack() {
                        @Override
                        public void error(Object o) {
                            JSONObject forecastError = (JSONObject)o;
                            handleForecastError(forecastError);
                        }

                        @Override
                        public void success(Object o) {
                            JSONObject forecastSuccess = (JSONObject)o;
                            handleForecast(forecastSuccess);
                        }

                        public void handleForecast(JSONObject data) {
                            try {
                                // The grade arrives as a string and is parsed to a double, which
                                // picks entries from the pre-filtered list under the score rule. A
                                // missing or empty grade, or a parse failure caught below, gives
                                // the callback null.
                                if (data.has("grade") && !TextUtils.isEmpty(data.getString("grade"))) {
                                    Double dataGrade = Double.parseDouble(data.getString("grade"));
                                    JSONArray targetConfigArray = RuleCalculateService.getPassRuleConfig(null, originConfigArray, "score", dataGrade);
                                    if (filterConfigArray != null && filterConfigArray.length() > 0) {
                                        targetConfigArray = filterConfigArray;
                                    }

                                    callback.success(targetConfigArray);
                                } else {
                                    callback.success(null);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                callback.success(null);
                            }
                        }

                        // Forecast errors are logged and then reported as success(null), so
                        // through the callback they look the same as no match.
                        public void handleForecastError(JSONObject forecastError) {
                            LogUtils2.error("SmartApi", forecastError.toString());
                            callback.success(null);
                        }
                    });

                    return null;
                }

                // Any limit other than score, or a score request missing one of the forecast
                // conditions, gets the plain limit match.
                if (callback != null) {
                    callback.success(configByLimitBiz);
                }

                return configByLimitBiz;
            }

            //3、不过滤
            if(callback != null) {
                callback.success(allConfigArray);
            }
            return allConfigArray;

        } catch (Exception e) {
            // JSON exceptions from any branch raise an alarm carrying the message and fall through
            // to the null result below.
            AlarmUtils.alarm("vip_smartpay_sdk", "3009", "getConfigByBiz Error Msg:" + e.getMessage());
        }

        if(callback != null) {
            callback.success(null);
        }
        return null;
    }

}
