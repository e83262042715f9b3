package com.taobao.android.sns4android.facebook;

import com.ali.user.mobile.model.SNSSignInAccount;
import com.facebook.FacebookRequestError;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;

import org.json.JSONObject;

/**
 * Answer of the profile request that FacebookSignInHelper starts after a successful login: the
 * account (user id and token already set) goes to the helper's listener, or the request's error
 * with code 702 like the other login errors.
 */
class FacebookProfileCallback implements GraphRequest.GraphJSONObjectCallback {
    private final FacebookSignInHelper helper;
    private final SNSSignInAccount account;

    FacebookProfileCallback(FacebookSignInHelper helper, SNSSignInAccount account) {
        this.helper = helper;
        this.account = account;
    }

    @Override
    public void onCompleted(JSONObject object, GraphResponse response) {
        if (helper.snsSignInListener == null) {
            return;
        }
        FacebookRequestError error = response == null ? null : response.getError();
        if (error != null) {
            helper.snsSignInListener.onError(account.snsType, 702, error.getErrorMessage());
            return;
        }
        helper.snsSignInListener.onSucceed(account);
    }
}
