package com.youku.passport.result;

/**
 * Result holding the answer to a mobile number check.
 */
public class VerifyMobileResult extends AbsResult {
}
