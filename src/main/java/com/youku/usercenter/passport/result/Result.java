package com.youku.usercenter.passport.result;

import com.youku.passport.result.AbsResult;

/**
 * Result of a passport request: a code (0 is success) and a message.
 */
public class Result extends AbsResult {
}
