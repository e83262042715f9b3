/*
 * Bridges the Facebook SDK login flow to the app's generic SNS sign-in listener. The constructor
 * registers this helper with the LoginManager through a private CallbackManager. signIn starts the
 * SDK login, and the host screen must forward its onActivityResult here before onSuccess, onCancel
 * or onError can fire. On success, the access token's user id and token go into an
 * SNSSignInAccount, and the id, name and email profile fields are then fetched asynchronously.
 * Errors and cancellations go straight to the listener, and both auth-key outcomes are sent to
 * user tracking along with the app language.
 */
package com.taobao.android.sns4android.facebook;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;

import com.ali.user.mobile.app.dataprovider.DataProviderFactory;
import com.ali.user.mobile.log.TLogAdapter;
import com.ali.user.mobile.log.UserTrackAdapter;
import com.ali.user.mobile.model.SNSSignInAccount;
import com.ali.user.mobile.utils.NetworkUtil;
import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.Profile;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.taobao.android.sns4android.R;
import com.taobao.android.sns4android.SNSSignInAbstractHelper;

import java.util.Arrays;
import java.util.Locale;
import java.util.Properties;

public class FacebookSignInHelper extends SNSSignInAbstractHelper implements FacebookCallback<LoginResult> {

    private static final String SNS_TYPE = "Facebook";
    private static final String TAG = "login.FacebookSignInHelper";

    /**
     * Created once per helper. It holds the SDK's pending login state, which onActivityResult
     * feeds.
     */
    private CallbackManager mCallbackManager;
    private boolean isBindMode = false;

    @Override
    public void setBindMode(boolean isBindMode){
        this.isBindMode = isBindMode;
    }

    /**
     * The SDK delivers login results to this instance only through mCallbackManager, which is why
     * onActivityResult must be forwarded.
     */
    private FacebookSignInHelper() {
        super();
        mCallbackManager = CallbackManager.Factory.create();
        LoginManager.getInstance().registerCallback(mCallbackManager,this);
    }

    public static FacebookSignInHelper create() {
        return new FacebookSignInHelper();
    }

    @Override
    public void onSuccess(LoginResult loginResult) {
        TLogAdapter.i(TAG, "onSuccess, loginResult: " + loginResult + ", currentAccessToken: "
                + AccessToken.getCurrentAccessToken());
        Properties properties = new Properties();
        properties.setProperty("result","T");
        Locale currentLanguage = DataProviderFactory.getDataProvider().getCurrentLanguage();
        if (currentLanguage != null){
            properties.setProperty("app_language", currentLanguage.toString());
        }
        UserTrackAdapter.sendUT("ICBU_Page_Extent_FaceBook", "GetAuthKey_Result", properties);
        // A null token becomes an error, so the listener gets onError instead of an empty account.
        // The success tracking event has already been sent by this point.
        AccessToken accessToken = loginResult.getAccessToken();
        if (accessToken == null) {
            onError(new FacebookException("AccessToken is null!"));
            return;
        }

        // Without a listener, nothing is built or requested. Otherwise the account is handed to
        // FacebookProfileCallback together with this helper, and this method itself makes no
        // listener call on this path.
        if (snsSignInListener != null) {
            final SNSSignInAccount signInAccount = new SNSSignInAccount();
            signInAccount.snsType = SNS_TYPE;
            signInAccount.userId = accessToken.getUserId();
            signInAccount.token = accessToken.getToken();
            GraphRequest graphRequest = GraphRequest.newMeRequest(loginResult.getAccessToken(),new FacebookProfileCallback(this,signInAccount));
            Bundle parameters = new Bundle();
            parameters.putString("fields", "id,name,email");
            graphRequest.setParameters(parameters);
            graphRequest.executeAsync();
        }
    }

    @Override
    public void onCancel() {
        TLogAdapter.i(TAG, "onCancel,currentAccessToken: " + AccessToken.getCurrentAccessToken());
        if (snsSignInListener != null) {
            snsSignInListener.onCancel(SNS_TYPE);
        }
    }

    @Override
    public void onError(FacebookException error) {
        // A null error is treated as an empty message. Tracking still receives the raw, possibly
        // empty message, but the listener gets the localized Facebook login-failure text instead.
        String errorMsg = error == null ? "" : error.getMessage();
        TLogAdapter.i(TAG, "onError,error: " + errorMsg + ",currentAccessToken: " + AccessToken.getCurrentAccessToken());
        Properties properties = new Properties();
        properties.setProperty("result","F");
        Locale currentLanguage = DataProviderFactory.getDataProvider().getCurrentLanguage();
        if (currentLanguage != null){
            properties.setProperty("app_language", currentLanguage.toString());
        }
        UserTrackAdapter.sendUT("ICBU_Page_Extent_FaceBook", "GetAuthKey_Result", errorMsg, properties);
        if (snsSignInListener != null) {
            // Every Facebook error is reported with this same fixed code, whatever the exception
            // type.
            int errorCode = 702;
            if (TextUtils.isEmpty(errorMsg)){
                errorMsg = DataProviderFactory.getApplicationContext().getString(R.string.aliuser_SNS_facebook_login_fail);
            }
            snsSignInListener.onError(SNS_TYPE, errorCode, errorMsg);
        }
    }

    @Override
    public void signIn(Activity activity) {
        UserTrackAdapter.sendControlUT("ICBU_Page_Extent_FaceBook","Btn_Login");
        //check network connection
        if (!NetworkUtil.isNetworkConnected()) {
            if (snsSignInListener != null) {
                snsSignInListener.onError(SNS_TYPE, 706, DataProviderFactory.getApplicationContext().getString(R.string.aliuser_network_error));
            }
            return;
        }
        TLogAdapter.i(TAG, "login start ... fragment,currentAccessToken:" + AccessToken.getCurrentAccessToken());
        // Any existing profile is logged out first, so the new login does not begin from the
        // earlier session.
        if (Profile.getCurrentProfile() != null) {
            signOut(activity);
        }
        LoginManager.getInstance().logInWithReadPermissions(activity, Arrays.asList("public_profile","email","user_friends"));

    }

    @Override
    public void signIn(Fragment fragment) {
        // A null fragment is ignored silently. Otherwise the call is delegated to the activity
        // variant, so the login runs against the fragment's host activity.
        if (fragment == null) {
            return;
        }
        signIn(fragment.getActivity());
    }

    @Override
    public void signOut(Activity activity) {
        TLogAdapter.i(TAG, "logout start..." + "fragment, currentAccessToken: " + AccessToken.getCurrentAccessToken());
        LoginManager.getInstance().logOut();
    }

    @Override
    public void signOut(Fragment fragment) {
        TLogAdapter.i(TAG, "logout start..." + "fragment, currentAccessToken: " + AccessToken.getCurrentAccessToken());
        LoginManager.getInstance().logOut();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        TLogAdapter.i(TAG, "onActivityResult, requestCode=" + requestCode + ", resultCode=" + resultCode + ",data:" + data + ", currentAccessToken=" + AccessToken.getCurrentAccessToken());
        mCallbackManager.onActivityResult(requestCode,resultCode,data);
    }
}
