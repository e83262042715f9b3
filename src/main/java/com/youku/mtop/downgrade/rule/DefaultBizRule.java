/*
 * Adds one extra native rule for a single request shape, and names the three request parameters
 * that choice reads.
 */
package com.youku.mtop.downgrade.rule;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class DefaultBizRule implements IDowngradeBizRule {
    @Override
    public List<String> getExtraNativeRule(Map<String, String> params) {
        if (params == null) {
            return null;
        }
        String scene = params.get("params.scene");
        String nextSession = params.get("params.nextSession");
        String refreshSession = params.get("params.refreshSession");

        // Only a "page" scene (any letter case) with both session values null or empty gets the
        // rule. The rule requires the nested array at that path to be non-empty. Every other case
        // returns null.
        if ("page".equalsIgnoreCase(scene) && TextUtils.isEmpty(nextSession) && TextUtils.isEmpty(refreshSession)) {
            List<String> extraRule = new ArrayList<>();
            extraRule.add("check_json_array.data.2019030100.data.nodes");
            return extraRule;
        }
        return null;
    }

    @Override
    public List<String> getCareParamsForNativeRule() {
        List<String> params = new ArrayList<>();
        params.add("params.scene");
        params.add("params.refreshSession");
        params.add("params.nextSession");
        return params;
    }
}
