/*
 * Supplies video upload rules from the remote report config or from the "video" section of a
 * bundled asset, and picks the first rule whose target fits a play-history item. Rules are looked
 * up by show id through the inherited lookup, so a show with no rules of its own falls back to the
 * shared ones. A single instance is kept, built with the context of the first call.
 */
package com.youku.playhistory.strategy.upload.rules;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.youku.playhistory.data.PlayHistoryItem;
import com.youku.playhistory.report.PlayLogConfig;
import com.youku.playhistory.strategy.RuleParser;
import com.youku.playhistory.strategy.upload.DTO.VideoRuleDTO;

import java.util.List;

/**
 * 视频上报策略解析
 */
public class VideoRuleParser extends RuleParser<VideoRuleDTO> {

    private static VideoRuleParser instance;

    private VideoRuleParser(Context context) {
        super(context);
    }

    public static VideoRuleParser getInstance(Context context) {
        if (instance == null) {
            synchronized (VideoRuleParser.class) {
                if (instance == null) {
                    instance = new VideoRuleParser(context);
                }
            }
        }
        return instance;
    }

    @Override
    protected JSONObject loadDefaultConfig() {
        // Only the "video" object is used. If the asset cannot be read or parsed into an object,
        // null is returned and no default rules are loaded.
        JSONObject res =
            JSON.parseObject(readAssetFile(mAppContext, "add_history_strategy_default.json"));
        JSONObject result = null;
        if (res != null) {
            result = res.getJSONObject("video");
        }
        return result;
    }

    @Override
    protected JSONObject loadRemoteConfig() {
        return PlayLogConfig.getReportRules();
    }

    /**
     * 按照showid查找playhistory上报规则，并按videoType、showKind、category匹配
     */
    public VideoRuleDTO findRule(String showid, PlayHistoryItem item) {

        if (!initialized) {
            init();
        }

        if (TextUtils.isEmpty(showid) || item == null) {
            return null;
        }

        List<VideoRuleDTO> rules = getRules(showid);

        if (rules != null && !rules.isEmpty()) {
            // Rules are tried in list order and the first whose target fits is returned. Each of
            // the three criteria passes when either the rule's list or the item's field is empty,
            // and otherwise needs a case-insensitive match.
            for (VideoRuleDTO rule : rules) {
                if (rule.target == null) {
                    return rule;
                }
                // 短视频不按videoTypes匹配
                boolean match = !(rule.target.videoTypes != null && rule.target.videoTypes.length != 0 && !TextUtils.isEmpty(item.videoType)
                    && !"\u77ed\u89c6\u9891".equals(item.videoType))
                    || containsIgnoreCase(rule.target.videoTypes, item.videoType);
                // The item's showKind is split on commas and any shared value matches. For
                // example, showKinds {"movie"} against "tv,Movie" matches through "Movie".
                match = match && (!(rule.target.showKinds != null && rule.target.showKinds.length != 0 && !TextUtils.isEmpty(item.showKind))
                    || intersects(rule.target.showKinds, item.showKind.split(",")));
                match = match && (!(rule.target.categories != null && rule.target.categories.length != 0 && !TextUtils.isEmpty(item.category))
                    || containsIgnoreCase(rule.target.categories, item.category));

                if (match) {
                    return rule;
                }
            }
        }
        return null;
    }

    private boolean containsIgnoreCase(String[] arr, String value) {
        if (arr == null || TextUtils.isEmpty(value)) {
            return false;
        }
        boolean contain = false;
        for (int j = 0; j < arr.length; j++) {
            if (value.equalsIgnoreCase(arr[j])) {
                contain = true;
            }
        }
        return contain;
    }

    /**
     * Returns on the first value of arr1 found in arr2, and a null array never matches.
     */
    private boolean intersects(String[] arr1, String[] arr2) {
        if (arr1 == null || arr2 == null) {
            return false;
        }
        for (String value : arr1) {
            if (containsIgnoreCase(arr2, value)) {
                return true;
            }
        }
        return false;
    }
}
