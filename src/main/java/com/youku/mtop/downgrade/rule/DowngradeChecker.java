/*
 * Combines three downgrade verdicts for one response: a forced failure from a switch or config, a
 * configured invalid return code on a failed call, and native rules checked against the response
 * data. check() resets all state and returns early with everything passing when the request's
 * recover type is "ignore". Otherwise it fills the verdicts and derives the overall flag, so the
 * getters reflect only the last check() call. Exceptions during checking are swallowed, and
 * verdicts not yet reached keep their reset values.
 */
package com.youku.mtop.downgrade.rule;

import com.youku.mtop.downgrade.config.ConfigBean;
import com.youku.mtop.downgrade.config.DowngradeDataManager;
import com.youku.mtop.downgrade.request.CdnRecoverRequest;
import com.youku.mtop.downgrade.util.MtopLog;

import java.util.List;

import mtopsdk.mtop.domain.MtopResponse;
import mtopsdk.mtop.util.ErrorConstant;

public class DowngradeChecker {
    private String TAG = "DowngradeCheck";
    private ConfigBean.MethodsBean methodBean;
    private MtopResponse mtopResponse;

    private String apiName;
    private boolean configDowngrade;
    /**
     * Null until the first check(), which sets it to PASS before anything else.
     */
    private NativeValidateResult forceResult;
    private boolean downgrade;
    private NativeValidateResult nativeResult;
    private List<String> extraRules;
    /**
     * True when the request's recover type is "dataCheck". Together with a global switch, it gates
     * whether rules starting with "check_" are evaluated.
     */
    private boolean needDataChecker;
    private CdnRecoverRequest mCDNRecoverRequest;

    public DowngradeChecker(ConfigBean.MethodsBean methodBean, MtopResponse mtopResponse, String apiName, List<String> extraRules, CdnRecoverRequest request) {
        // nativeResult starts as PASS, so getNativeResult is non-null even before check();
        // forceResult has no such default.
        nativeResult = NativeValidateResult.PASS;
        this.mtopResponse = mtopResponse;
        this.methodBean = methodBean;
        this.apiName = apiName;
        this.extraRules = extraRules;
        this.mCDNRecoverRequest = request;
    }

    public NativeValidateResult getNativeResult() {
        return nativeResult;
    }

    public NativeValidateResult getForceResult() {
        return forceResult;
    }

    public boolean isConfigDowngrade() {
        return configDowngrade;
    }

    public boolean isDowngrade() {
        return downgrade;
    }


    /**
     * 接口验证
     */
    public DowngradeChecker check() {
        // Every verdict is reset so that repeated calls on the same checker never carry over an
        // earlier outcome.
        forceResult = NativeValidateResult.PASS;
        configDowngrade = false;
        nativeResult = NativeValidateResult.PASS;
        downgrade = false;
        needDataChecker = false;

        // An "ignore" recover type skips all checks, leaving downgrade false and every verdict
        // PASS.
        if (NativeRuleValidator.isIgnoreRecover(mCDNRecoverRequest)) {  // 业务请求 忽略检查    ignore   特殊情况哦
            return this;
        }

        needDataChecker = NativeRuleValidator.isDataCheckRecover(mCDNRecoverRequest);

        try {
            if (MtopLog.isEnable()) {
                MtopLog.logDebug(TAG, "apiName:" + apiName + "mtopResponse.retCode: " + mtopResponse.getRetCode());
            }

            // Invalid codes are consulted only for failed return codes, so a successful call is
            // never a config downgrade.
            if (ErrorConstant.isSuccess(mtopResponse.getRetCode())) {// 接口返回  成功，按  非手动降级处理
                configDowngrade = false;
            } else { // 接口 失败
                configDowngrade = NativeRuleValidator.doInvalidCodesCheck(methodBean, mtopResponse.getRetCode()); // 非手动降级
            }
            // Force-fail and native checks run whatever the return code. For a failed call,
            // doNativeRulesCheck returns FAIL_MTOP when native rules exist.
            forceResult = NativeRuleValidator.doForceFailCheck(methodBean);//强制失败
            nativeResult = NativeRuleValidator.doNativeRulesCheck(methodBean, mtopResponse, extraRules, needDataChecker);//数据验证

            if (MtopLog.isEnable()) {
                MtopLog.logError(TAG, "forceDowngrade:" + forceResult);
                MtopLog.logError(TAG, "configMtopDowngrade:" + configDowngrade + "   mtop retcode：" + mtopResponse.getRetCode());
                final NativeValidateResult result = nativeResult == null ? NativeValidateResult.UNKNOWN : nativeResult;
                MtopLog.logError(TAG, "nativeRulesCheckDowngrade:" + result.getResult() + "   needDataChecker:" + needDataChecker);
            }
        } catch (Exception throwable) {
            if (MtopLog.isEnable()) {
                throwable.printStackTrace();
                MtopLog.logError(TAG, "error:" + throwable.getMessage());
            }
        }

        logRuleDetails();

        // Any single failing verdict triggers downgrade. For example, forceResult PASS,
        // configDowngrade false and nativeResult FAIL_NORMAL give true.
        downgrade = (NativeValidateResult.PASS != forceResult) || configDowngrade || (NativeValidateResult.PASS != nativeResult);
        return this;
    }

    private void logRuleDetails() {
        if (!MtopLog.isEnable()) {
            return;
        }
        MtopLog.logDebug(TAG, "----------method#" + apiName + "#--------------");
        MtopLog.logDebug(TAG, "params:" + (mCDNRecoverRequest == null ? null : mCDNRecoverRequest.getAllParams()));
        MtopLog.logDebug(TAG, "nativeRules:" + joinRules(DowngradeDataManager.getInstance().resolveNativeRules(methodBean)));
        MtopLog.logDebug(TAG, "extraRules:" + extraRules);
        MtopLog.logDebug(TAG, "MethodValidateInvalidCodes:" + DowngradeDataManager.getInstance().getInvalidCodes(methodBean));
        MtopLog.logDebug(TAG, "------------------------");
    }

    /**
     * Joins with a trailing separator: [a, b] becomes "a|b|", and null gives an empty string.
     */
    private String joinRules(List<String> rules) {
        if (rules == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        for (String item : rules) {
            sb.append(item).append("|");
        }
        return sb.toString();
    }


}
