package com.youku.passport.result;

/**
 * Result holding the answer to a nickname change.
 */
public class ModifyNicknameResult extends AbsResult {
}
