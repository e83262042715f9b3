package com.youku.passport.result;

import org.json.JSONObject;

/**
 * Result holding the answer to a nickname change.
 */
public class ModifyNicknameResult extends AbsResult {
    /** The nickname the account carries after the change. */
    public String mModifySuccessedNickname;

    @Override
    public void parseFrom(JSONObject json) {
        super.parseFrom(json);
        mModifySuccessedNickname = json == null ? null : json.optString("nickname", null);
    }
}
