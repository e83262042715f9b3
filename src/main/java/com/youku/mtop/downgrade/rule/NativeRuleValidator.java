/*
 * Evaluates configured rules against an MTOP response: whether the method is forced to fail,
 * whether a failed return code is listed as invalid, and whether each native rule holds on the
 * response's data JSON. Each public check first asks DowngradeDataManager whether the method's
 * version is supported, and otherwise returns its non-failing result. Native rules are strings
 * naming a check kind and a dot-separated path into the data. getJsonValue walks that path, and
 * the kind decides what counts as present. Two helpers read the request's recover type, which
 * DowngradeChecker uses to skip checking or to enable data checks.
 */
package com.youku.mtop.downgrade.rule;

import android.text.TextUtils;

import com.youku.mtop.downgrade.config.ConfigBean;
import com.youku.mtop.downgrade.config.DowngradeDataManager;
import com.youku.mtop.downgrade.config.DowngradeSwitches;
import com.youku.mtop.downgrade.request.CdnRecoverRequest;
import com.youku.mtop.downgrade.util.MtopLog;

import java.util.ArrayList;
import java.util.List;

import mtopsdk.mtop.domain.MtopResponse;
import mtopsdk.mtop.util.ErrorConstant;

import org.json.JSONArray;
import org.json.JSONObject;

public class NativeRuleValidator {

    private static final String TAG = "DowngradeCheck";

    /**
     * Returns true when the rule holds or is not understood. Prefixes are matched
     * case-insensitively, but the path keeps its original case: "CHECK_STRING.data.a.b" becomes
     * kind check_string with path "a.b".
     */
    private static boolean checkSingleRule(String apiRule, JSONObject dataJsonObject) {
        if (TextUtils.isEmpty(apiRule)) {
            return true;
        }

        String validateType = apiRule;
        String jsonArrayKey = "";

        if (apiRule.toLowerCase().startsWith("check_string.data.")) {
            jsonArrayKey = apiRule.substring("check_string.data.".length());
            validateType = "check_string.data.";
        } else if (apiRule.toLowerCase().startsWith("check_json_object.data.")) {
            jsonArrayKey = apiRule.substring("check_json_object.data.".length());
            validateType = "check_json_object.data.";
        } else if (apiRule.toLowerCase().startsWith("check_json_array.data.")) {
            jsonArrayKey = apiRule.substring("check_json_array.data.".length());
            validateType = "check_json_array.data.";
        } else if (apiRule.toLowerCase().startsWith("check_object.data.")) {
            jsonArrayKey = apiRule.substring("check_object.data.".length());
            validateType = "check_object.data.";
        }
        boolean result;
        // "null_check" must match exactly, since validateType is never lowercased, and it tests
        // that the whole data object is non-empty. Any rule matching no case, including
        // "force_fail", passes here.
        switch (validateType) {
            case "check_string.data.":
                Object stringItem = getJsonValue(dataJsonObject, jsonArrayKey);
                // Whitespace-only strings fail, and numbers or other types at the path also fail.
                result = stringItem instanceof String && !TextUtils.isEmpty(((String) stringItem).trim());
                break;
            case "check_object.data.":
                Object object = getJsonValue(dataJsonObject, jsonArrayKey);
                // Any non-null value passes, including empty strings and empty containers. A key
                // mapped to JSON null also passes, because org.json returns the JSONObject.NULL
                // sentinel rather than null.
                result = object != null;
                break;
            case "check_json_object.data.":
                Object jsonObjectItem = getJsonValue(dataJsonObject, jsonArrayKey);
                result = jsonObjectItem instanceof JSONObject && ((JSONObject) jsonObjectItem).length() > 0;
                break;
            case "check_json_array.data.":
                Object jsonArrayItem = getJsonValue(dataJsonObject, jsonArrayKey);
                // For DefaultBizRule's rule, the keys 2019030100, data and nodes are read in turn
                // from the data object, and the last must hold an array with at least one element.
                // An empty [] or a missing key fails.
                result = jsonArrayItem instanceof JSONArray && ((JSONArray) jsonArrayItem).length() > 0;
                break;
            case "null_check":
                result = dataJsonObject != null && dataJsonObject.length() != 0;
                break;
            default:
                // unknown rules pass
                result = true;
                break;
        }
        if (MtopLog.isEnable()) {
            MtopLog.logDebug(TAG, "doSingleNativeRulesCheck,  rule:" + validateType
                    + "  paramsRule:" + jsonArrayKey + "  result:" + result);
        }
        return result;

    }

    /**
     *  验证数据 checkArr
     */
    public static NativeValidateResult doNativeRulesCheck(ConfigBean.MethodsBean methodsBean, MtopResponse mtopResult, List<String> extraRules, boolean dataCheck) {
        // Returns PASS when the version is unsupported or no native rules resolve. Returns
        // FAIL_MTOP when rules exist but the response is missing or failed. Otherwise returns the
        // outcome of the first failing rule in list order, or PASS if none fails.
        if (MtopLog.isEnable() && methodsBean != null) {
            MtopLog.logDebug(TAG, "----doNativeRulesCheck" + "  apiName:" + methodsBean.getMethod() + "  methodId:" + methodsBean.getMethodId());
        }
        boolean result = true;
        List<String> checkArr = null;
        // A null methodsBean leaves checkArr null, so the method returns PASS below.
        if (methodsBean != null) {
            if (!DowngradeDataManager.getInstance().isSdtcVersionSupported(methodsBean)) {
                return NativeValidateResult.PASS;
            }
            checkArr = DowngradeDataManager.getInstance().resolveNativeRules(methodsBean);
        }

        if (MtopLog.isEnable()) {
            MtopLog.logDebug(TAG, "validateNativeRules:" + checkArr);
        }

        // This test comes before the return-code check, so extra rules alone never cause FAIL_MTOP
        // and are never evaluated without configured rules.
        if (checkArr == null || checkArr.isEmpty()) {
            return NativeValidateResult.PASS;
        }

        if (mtopResult == null || !ErrorConstant.isSuccess(mtopResult.getRetCode())) {
            return NativeValidateResult.FAIL_MTOP;
        }
        if (extraRules != null) {
            // The configured list is copied so appending does not change the list returned by
            // resolveNativeRules. Configured rules run before extra ones.
            checkArr = new ArrayList<>(checkArr);
            checkArr.addAll(extraRules);
        }
        for (String apiRule : checkArr) {
            // Rules starting with "check_" (any case) run only when the params-check switch is on
            // and the request asked for data checking. Other rules, such as "null_check", are
            // always evaluated.
            boolean skip = isCheckRule(apiRule) && (!DowngradeSwitches.isParamsCheckEnabled() || !dataCheck);
            if (skip) {
                continue;
            }
            boolean jsonCheck = checkSingleRule(apiRule, mtopResult.getDataJsonObject());
            if (MtopLog.isEnable()) {
                if (jsonCheck) {
                    MtopLog.logDebug(TAG, "doSingleNativeRulesCheck,  rule:" + apiRule + "  result:" + jsonCheck);
                } else {
                    MtopLog.logError(TAG, "doSingleNativeRulesCheck,  rule:" + apiRule + "  result:" + jsonCheck);
                }
            }
            if (!jsonCheck) {
                result = false;
                // setResult is called on the static FAIL_NORMAL instance itself, so the recorded
                // failing rule is shared by every caller that reads that instance.
                NativeValidateResult.FAIL_NORMAL.setResult(apiRule);
                break;
            }
        }

        return result ? NativeValidateResult.PASS : NativeValidateResult.FAIL_NORMAL;
    }

    private static boolean isCheckRule(String apiRule) {
        // Case-insensitive prefix test; null is not a check rule.
        return apiRule != null && apiRule.toLowerCase().startsWith("check_");
    }

    /**不合法的错误码
     */
    public static boolean doInvalidCodesCheck(ConfigBean.MethodsBean methodsBean, String retCode) {
        // An unsupported version means no config downgrade.
        if (!DowngradeDataManager.getInstance().isSdtcVersionSupported(methodsBean)) {
            return false;
        }
        if (MtopLog.isEnable() && methodsBean != null) {
            MtopLog.logDebug(TAG, "-----invalid code check----" + "  apiName:" + methodsBean.getMethod() + "  methodId:" + methodsBean.getMethodId() + "  returnCode:" + retCode);
        }
        boolean result = false;
        if (methodsBean != null && !TextUtils.isEmpty(retCode)) {
            List<String> invalidCodes = DowngradeDataManager.getInstance().getInvalidCodes(methodsBean);

            if (MtopLog.isEnable()) {
                MtopLog.logDebug(TAG, "invalidCodes:" + invalidCodes);
            }

            if (invalidCodes != null && !invalidCodes.isEmpty() && !TextUtils.isEmpty(retCode)) {
                // Exact, case-sensitive membership: with the list [A, B], retCode "B" gives true
                // and "b" gives false.
                result = invalidCodes.contains(retCode);
            }
        }

        if (MtopLog.isEnable() && methodsBean != null) {
            MtopLog.logDebug(TAG, "doInvalidCodesCheck" + "  apiName:" + methodsBean.getMethod() + "  methodId:" + methodsBean.getMethodId() + "  returnCode:" + retCode + "  result:" + result);
        }
        return result;
    }


    /**
     *  接口  强制失败  是否支持该类sdk
     */
    public static NativeValidateResult doForceFailCheck(ConfigBean.MethodsBean methodsBean) {
        if(!DowngradeDataManager.getInstance().isSdtcVersionSupported(methodsBean)){
            return NativeValidateResult.PASS;
        }

        NativeValidateResult forceResult = NativeValidateResult.PASS;
        // The client switch, looked up by method id (null when methodsBean is null), takes
        // precedence. Server rules are consulted only when it is off.
        boolean clientForceFail = DowngradeSwitches.isForceFailEnabled(methodsBean == null ? null : methodsBean.getMethodId());
        if (clientForceFail) {
            if (MtopLog.isEnable()) {
                MtopLog.logError(TAG, "enable force fail by one config");
            }
            forceResult = NativeValidateResult.FORCE_FAIL_CLIENT;
        } else {
            List<String> checkArr = DowngradeDataManager.getInstance().resolveNativeRules(methodsBean);
            if (checkArr != null && !checkArr.isEmpty()) {
                // A native rule equal to "force_fail", with exact case, marks a server-side forced
                // failure.
                if (checkArr.contains("force_fail")) {
                    forceResult = NativeValidateResult.FORCE_FAIL_SERVER;
                }
            }
        }
        if (MtopLog.isEnable() && methodsBean != null) {
            MtopLog.logDebug(TAG, "doForceFailCheck" + "  apiName:" + methodsBean.getMethod() + "  methodId:" + methodsBean.getMethodId() + "  result:" + forceResult.getResult());
        }

        return forceResult;
    }

    /**
     * json中 取对应key的数据
     */
    private static Object getJsonValue(JSONObject jsonObject, String contentKey) {
        // Walks a dot-separated path one key at a time: "a.b.c" reads a, then b inside it, then c.
        // The last key's value is returned whatever its type. A missing key or a non-object along
        // the way yields null.
        if (TextUtils.isEmpty(contentKey)) {
            return null;
        }
        if (jsonObject == null) {
            if (MtopLog.isEnable()) {
                MtopLog.logError(TAG, "isValueNotNull, test key:" + contentKey + "， jsonObject== null");
            }
            return null;
        }
        Object value = null;
        try {
            String[] keys = contentKey.split("\\.");
            int length = keys == null ? 0 : keys.length;
            for (int i = 0; i < length; i++) {
                String key = keys[i];
                if (jsonObject != null && jsonObject.has(key)) {
                    Object item = jsonObject.get(key);
                    if (MtopLog.isEnable()) {
                        MtopLog.logDebug(TAG, "isValueNotNull, test key:" + key + " pass");
                    }
                    if (i == length - 1) {
                        value = item;
                        break;
                    } else if (item instanceof JSONObject) {
                        jsonObject = (JSONObject) item;
                    } else {
                        // With jsonObject null, the next key takes the missing-key branch, so a
                        // path that passes through a scalar or an array ends with null.
                        jsonObject = null;
                    }
                } else {
                    if (MtopLog.isEnable()) {
                        MtopLog.logError(TAG, "isValueNotNull, test key:" + key + "  value null");
                    }
                    break;
                }
            }
        } catch (Throwable e) {
            if (MtopLog.isEnable()) {
                e.printStackTrace();
                MtopLog.logError(TAG, "++++++++++ error ++++++++++" + "isValueNotNull, test key:" + contentKey + "  result:" + value + "  message:" + e.getMessage());
            }
        }
        if (MtopLog.isEnable()) {
            MtopLog.logDebug(TAG, "isValueNotNull, test key:" + contentKey + "  result:" + value);
        }
        return value;
    }

    public static boolean isIgnoreRecover(CdnRecoverRequest cdnRecoverRequest) {
        // A null request counts as having no recover type. The comparison ignores case, so
        // "IGNORE" matches.
        String recoverType = cdnRecoverRequest == null ? null : cdnRecoverRequest.getParam("params.recover_type");
        return "ignore".equalsIgnoreCase(recoverType);
    }

    public static boolean isDataCheckRecover(CdnRecoverRequest cdnRecoverRequest) {
        String recoverType = cdnRecoverRequest == null ? null : cdnRecoverRequest.getParam("params.recover_type");
        return "dataCheck".equalsIgnoreCase(recoverType);
    }

}
