/*
 * Per-method rule lookups keyed by method id. As written, both lookups return null for every
 * input, including method id "2".
 */
package com.youku.mtop.downgrade.rule;

import com.youku.mtop.downgrade.config.ConfigBean;
import com.youku.mtop.downgrade.request.CdnRecoverRequest;

import java.util.List;

public class RuleUtils {
    private static DefaultBizRule defaultRule = new DefaultBizRule();
    public static List<String> parseNativeRules(String methodId, CdnRecoverRequest cdnRecoverRequest) {
        // This check comes first because switching on a null String throws NullPointerException.
        if (methodId == null) {
            return null;
        }
        if (cdnRecoverRequest != null) {
            cdnRecoverRequest.getAllParams();
        }
        switch (methodId) {
            case "2":
                return null;
            default:
                return null;
        }
    }

    public static List<String> parseMethodRules(ConfigBean.MethodsBean method) {
        // A null method or a null id returns null before the switch, which would otherwise throw
        // on a null string.
        String methodId = method == null ? null : method.getMethodId();
        if (methodId == null) {
            return null;
        }
        switch (methodId) {
            case "2":
                return null;
            default:
                return null;
        }
    }
}
