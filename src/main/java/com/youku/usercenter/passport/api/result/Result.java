package com.youku.usercenter.passport.api.result;

import com.youku.passport.result.AbsResult;

/**
 * Result of a Passport API call.
 */
public class Result extends AbsResult {
}
