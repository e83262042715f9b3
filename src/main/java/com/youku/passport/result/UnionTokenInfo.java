package com.youku.passport.result;

/**
 * Result holding the union token of the signed-in user.
 */
public class UnionTokenInfo extends AbsResult {
}
