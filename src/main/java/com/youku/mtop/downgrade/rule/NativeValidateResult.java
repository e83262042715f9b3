package com.youku.mtop.downgrade.rule;

/**
 * Outcome of a downgrade rule check. getResult() is the code reported for the CDN attempt; for
 * FAIL_NORMAL it is the first rule that failed (set by NativeRuleValidator).
 */
public enum NativeValidateResult {
    PASS("pass"),
    UNKNOWN("unknown"),
    FAIL_MTOP("fail_mtop"),
    FAIL_NORMAL("fail_normal"),
    FORCE_FAIL_CLIENT("force_fail_client"),
    FORCE_FAIL_SERVER("force_fail_server");

    private String result;

    NativeValidateResult(String result) {
        this.result = result;
    }

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }
}
