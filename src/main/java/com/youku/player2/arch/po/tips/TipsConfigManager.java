/*
 * Turns server-sent tip JSON into TipsData records keyed by toastId and exposes them through
 * getTip. parseTipsConfig merges each payload into the pending record for its toastId, so repeated
 * payloads add to or overwrite fields instead of replacing the whole record. A new toastId reaches
 * getTip only after the next refreshTipsState. The published map is a shallow copy, so field
 * updates to a record that was already published are seen at once.
 */
package com.youku.player2.arch.po.tips;

import com.draralor.utils.LogUtils2;
import com.youku.onepage.service.detail.log.LogReportService;
import com.youku.onepage.service.detail.log.LogReportServiceLocator;
import com.youku.player2.arch.po.GlobalPOConfigLoader;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 管理所有的提示信息；
 */
public class TipsConfigManager {

    /**
     * Records being built by parseTipsConfig, keyed by toastId; created on the first payload that
     * carries a toastId, and no code in this class ever clears it.
     */
    private static Map<String, TipsData> pendingTipsData;
    /**
     * Snapshot that getTip reads; volatile so a reference set by refreshTipsState on one thread is
     * seen by readers on other threads.
     */
    private static volatile Map<String, TipsData> tipsData;

    /**
     * 解析 tips 配置，存入待生效的数据中
     * @param json
     */
    public static void parseTipsConfig(JSONObject json,String componentId) throws JSONException {

        // A null json, one without "data", or data without "toastId" is ignored and no record is
        // created.
        if (json != null) {
            if (json.has("data")) {

                // org.json getters throw JSONException when a value has the wrong type; the
                // exception reaches the caller, and the record may already sit in the pending map
                // with only the earlier fields set.
                JSONObject data = json.getJSONObject("data");
                if (data.has("toastId")) {
                    String toastId = data.getString("toastId");
                    if (pendingTipsData == null) {
                        pendingTipsData = new HashMap<>();
                    }
                    // Reusing the existing record means fields missing from this payload keep
                    // older values; e.g. a later payload with only "duration" leaves an earlier
                    // "title" in place.
                    TipsData tipsData = pendingTipsData.get(toastId);
                    if (tipsData == null) {
                        tipsData = new TipsData();
                        tipsData.toastId = toastId;
                        pendingTipsData.put(toastId, tipsData);
                    }

                    // componentId is set only for plugin-type components; otherwise any earlier
                    // value stays.
                    if(GlobalPOConfigLoader.isPluginType(componentId)) {
                        tipsData.componentId = componentId;
                    }

                    if (data.has("duration")) {
                        tipsData.duration = data.getInt("duration");
                    }

                    if (data.has("leftSideImg")) {
                        tipsData.leftSideImg = data.getString("leftSideImg");
                    }

                    if (data.has("subtitleId")) {
                        tipsData.subtitleId = data.getString("subtitleId");
                    }

                    if (data.has("subtitleDisplayPoint")) {
                        tipsData.subtitleDisplayPoint = data.getInt("subtitleDisplayPoint");
                    }

                    if (data.has("displayPointPercent")) {
                        tipsData.displayPointPercent = data.getInt("displayPointPercent");
                    }

                    if (data.has("touchPointCode")) {
                        tipsData.touchPointCode = data.getString("touchPointCode");
                    }

                    if (data.has("displayPlayNow")) {
                        tipsData.displayPlayNow = data.getInt("displayPlayNow");
                    }

                    if (data.has("displayBeforeEndPoint")) {
                        tipsData.displayBeforeEndPoint = data.getInt("displayBeforeEndPoint");
                    }

                    if (data.has("description")) {
                        // The JSON key "description" is stored in the desc field.
                        tipsData.desc = data.getString("description");
                    }

                    if (data.has("title")) {
                        tipsData.title = data.getString("title");
                    }

                    if (data.has("style")) {
                        JSONObject style = data.getJSONObject("style");
                        if (style != null) {

                            if (style.has("button")) {
                                tipsData.buttonText = style.getString("button");
                            }

                            if (style.has("text")) {
                                tipsData.text = style.getString("text");
                            }

                            if (style.has("subtitleText")) {
                                tipsData.subtitleText = style.getString("subtitleText");
                            }

                            if (style.has("bigImg")) {
                                tipsData.bigImg = style.getString("bigImg");
                            }

                            if (style.has("smallImg")) {
                                tipsData.smallImg = style.getString("smallImg");
                            }

                            if (style.has("enableX")) {
                                // updateRemoteConfig applies enableX as the close-button flag only
                                // when it is not null.
                                tipsData.enableX = style.getBoolean("enableX");
                            }

                            if (style.has("icon")) {
                                tipsData.icon = style.getString("icon");
                            }

                            if (style.has("bgImg")) {
                                tipsData.bgImg = style.getString("bgImg");
                            }

                            if (style.has("type")) {
                                // This style "type" fills tipsData.type; the "type" inside
                                // "frequency" fills frequencyType instead.
                                tipsData.type = style.getInt("type");
                            }

                            if (style.has("zxSmallIcon")) {
                                tipsData.zxSmallIcon = style.getString("zxSmallIcon");
                            }

                            if (style.has("zxSmallBgImg")) {
                                tipsData.zxSmallBgImg = style.getString("zxSmallBgImg");
                            }

                            if (style.has("zxFullIcon")) {
                                tipsData.zxFullIcon = style.getString("zxFullIcon");
                            }

                            if (style.has("zxFullBgImg")) {
                                tipsData.zxFullBgImg = style.getString("zxFullBgImg");
                            }

                            if (style.has("trialDurationGreaterThan")) {
                                tipsData.trialDurationGreaterThan = style.getInt("trialDurationGreaterThan");
                            }
                        }
                    }

                    if (data.has("spokeman")) {
                        // bgImg and icon here fill the spokesman background and avatar, which
                        // updateRemoteConfig copies onto left-bottom info tips.
                        JSONObject spokeman = data.getJSONObject("spokeman");
                        if (spokeman != null) {
                            if (spokeman.has("bgImg")) {
                                tipsData.spokesmanBackground = spokeman.getString("bgImg");
                            }
                            if (spokeman.has("icon")) {
                                tipsData.spokesmanAvatar = spokeman.getString("icon");
                            }

                            // The logged avatar and background may come from an earlier payload
                            // when this one left them out.
                            LogReportServiceLocator.getDefaultService().quickLog("onePlayer", "tipsconfig", "下发了代言人：" + toastId + ",icon:" + tipsData.spokesmanAvatar + ",bgImg" + tipsData.spokesmanBackground, LogReportService.LOG_LEVEL.INFO, null);
                        }
                    }


                    if (data.has("frequency")) {
                        // count and totalCount are copied to the TipsConfig by updateRemoteConfig;
                        // countPerDay and countPerWeek drive the WEEK check in canShowTips.
                        JSONObject frequency = data.getJSONObject("frequency");
                        if (frequency.has("count")) {
                            tipsData.count = frequency.getInt("count");
                        }

                        if (frequency.has("trialDuration")) {
                            tipsData.trialDuration = frequency.getInt("trialDuration");
                        }

                        if (frequency.has("totalCount")) {
                            tipsData.totalCount = frequency.getInt("totalCount");
                        }

                        if (frequency.has("vvCount")) {
                            tipsData.vvCount = frequency.getInt("vvCount");
                        }

                        if (frequency.has("type")) {
                            // updateRemoteConfig maps this number: 0 no limit, 1 app install, 2
                            // app run, 3 day, 4 days, 5 vid show, 7 week; any other value leaves
                            // the config's type as it was.
                            tipsData.frequencyType = frequency.getInt("type");
                        }

                        if (frequency.has("adDisplayTime")) {
                            tipsData.adDisplayTime = frequency.getInt("adDisplayTime");
                        }

                        if (frequency.has("adDurationGreaterThan")) {
                            tipsData.adDurationGreaterThan = frequency.getInt("adDurationGreaterThan");
                        }

                        if (frequency.has("countPerDay")) {
                            tipsData.countPerDay = frequency.getInt("countPerDay");
                        }

                        if (frequency.has("countPerWeek")) {
                            tipsData.countPerWeek = frequency.getInt("countPerWeek");
                        }
                    }

                    if (data.has("colseFeedbackNum")) {
                        tipsData.colseFeedbackNum = data.getInt("colseFeedbackNum");
                    }

                    if (data.has("secondsBeforeTrialEndsForHalf")) {
                        tipsData.secondsBeforeTrialEndsForHalf = data.getInt("secondsBeforeTrialEndsForHalf");
                    }

                    if (data.has("secondsBeforeTrialEndsForFull")) {
                        tipsData.secondsBeforeTrialEndsForFull = data.getInt("secondsBeforeTrialEndsForFull");
                    }
                }
            }
        }
    }

    /**
     * 将待生效的 tips 配置发布为当前配置
     */
    public static void refreshTipsState(){
        // Publishes a copy of the pending map, without clearing the pending map. Before the
        // first call, getTip returns null for every id.
        tipsData = pendingTipsData == null ? null : new HashMap<>(pendingTipsData);
        if (LogUtils2.DEBUG && tipsData != null) {
            LogUtils2.d("TipsConfigManager", "[refreshTipsState] data : " + Arrays.toString(tipsData.values().toArray()));
        }
    }
    /**
     * Returns null when nothing is published yet or the id has no record.
     */
    public static TipsData getTip(String toastId) {
        TipsData data = null;
        if (tipsData != null) {
            data = tipsData.get(toastId);
        }

        return data;
    }

}
