package com.youku.usercenter.passport.api.result;

import org.json.JSONObject;

/**
 * Tags the server keeps for a user.
 */
public class UserTags extends Result {

    public String mUserIdType;
    public String mUserId;
    public String mReqId;
    public JSONObject mTags;
    public JSONObject mTagValues;
    public String mResultKey;
}
