/*
 * Shows the account's avatar, nickname and VIP badge taken from intent extras, and lets the user
 * release the binding identified by the "token" extra. Tapping the release label shows an overlay
 * and a spinner, then sends an asynchronous mtop unbind request carrying the token and system
 * info. The response listener hands its work to the UI thread, hides the spinner and calls either
 * the success or the failure handler; both show a toast and finish the activity. Back navigation
 * and a successful unbind each open an authentication deep link built from the same token, with
 * state 2 and state 1 respectively.
 */
package com.youku.resource.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.youku.mtop.MtopHolder;
import com.youku.mtop.common.SystemInfo;
import com.youku.resource.widget.YKCircleImageView;
import com.youku.resource.widget.YKImageView;
import com.youku.resource.widget.YKLoading;
import com.youku.resource.widget.YKTextView;
import com.youku.resource.widget.YkToast;
import com.dalroria.android.R;

import java.util.HashMap;
import java.util.Map;

import mtopsdk.mtop.common.ApiID;
import mtopsdk.mtop.common.MtopCallback;
import mtopsdk.mtop.common.MtopFinishEvent;
import mtopsdk.mtop.domain.MtopRequest;
import mtopsdk.mtop.intf.Mtop;
import mtopsdk.mtop.util.ReflectUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 解除绑定
 */
public class DisableAuthRebindActivity extends FragmentActivity {

    private static final String TAG = "DisableAuthentication";
    private YKLoading loading;
    private RelativeLayout result_bg;
    private Context mContext;
    private View back_btn;
    private YKCircleImageView iv_user_icon;
    private YKTextView passport_info;
    private YKImageView vip_icon;
    /**
     * Read once in onCreate and reused by the request and both deep links; if the extra is absent,
     * string concatenation puts the literal text "null" into the link URIs.
     */
    private String token;
    private YKTextView release_bind;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.disable_auth_rebind_layout);
        token = getIntent().getStringExtra("token");
        mContext = this;
        result_bg = (RelativeLayout) findViewById(R.id.result_bg);
        loading = (YKLoading) findViewById(R.id.loading);
        back_btn = findViewById(R.id.back_btn);
        back_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        iv_user_icon = (YKCircleImageView) findViewById(R.id.iv_user_icon);
        iv_user_icon.setImageUrl(getIntent().getStringExtra("avatar"));
        passport_info = (YKTextView) findViewById(R.id.passport_info);
        passport_info.setText(getIntent().getStringExtra("nickName"));
        vip_icon = (YKImageView) findViewById(R.id.vip_icon);
        vip_icon.setImageUrl(getIntent().getStringExtra("vipIcon"));
        release_bind = (YKTextView) findViewById(R.id.release_bind);
        release_bind.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.d(TAG,"去解绑");
                // The overlay is never hidden again in this class, because every outcome of the
                // request ends by finishing the activity.
                result_bg.setVisibility(View.VISIBLE);
                if (null != loading) {
                    loading.setVisibility(View.VISIBLE);
                    loading.startAnimation();
                }
                doUnBindMtopRequest();
            }
        });
    }

    /**
     * Goes to the authentication page with state=2 instead of simply popping back to the previous
     * screen.
     */
    @Override
    public void onBackPressed() {
        //返回时跳转认证页（state=2）
        final Uri uri = Uri.parse("youku://accessible/authenticationant?state=2&debug_jump_page=local&token="+token);
        final Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        // Any exception from startActivity is swallowed, for example ActivityNotFoundException
        // when no handler exists for the youku scheme, so finish still runs and the user is not
        // stuck here.
        try {
            mContext.startActivity(intent);
        } catch (Exception e) {
        }
        finish();
    }

    /**
     * 发起解绑请求
     */
    private ApiID doUnBindMtopRequest() {
        Mtop mtopInstance = MtopHolder.getMtopInstance();
        final String ttid = MtopHolder.getTtid();
        SystemInfo systemInfo = new SystemInfo();
        // The payload has two entries: tokenId is the intent token and system_info is the
        // SystemInfo object's toString form. The map is converted to the request's data string by
        // ReflectUtil.
        Map<String, String> paramMap = new HashMap<String, String>(4);
        paramMap.put("tokenId",token);
        paramMap.put("system_info",systemInfo.toString());
        MtopRequest mtopRequest = new MtopRequest();
        mtopRequest.setApiName("mtop.youku.tp.alipay.user.unbind");
        mtopRequest.setNeedEcode(false);
        mtopRequest.setVersion("1.0");
        mtopRequest.setData(ReflectUtil.convertMapToDataStr(paramMap));
        // Every branch of the listener goes through runOnUiThread before it touches the spinner or
        // starts a handler. The returned ApiID is ignored by the click handler.
        return mtopInstance.build(mtopRequest, ttid).addListener(new MtopCallback.MtopFinishListener() {
            @Override
            public void onFinished(MtopFinishEvent finishEvent, Object object) {
                // Decision rule: an API success whose "data" field is true leads to the success
                // handler. A false value, a missing or non-boolean field (JSONException) or a
                // failed API call all lead to the failure handler. For example, data {"data":true}
                // gives success, while {"data":false} or {} gives failure.
                if (finishEvent.getMtopResponse().isApiSuccess()) {
                    JSONObject dataJson = finishEvent.getMtopResponse().getDataJsonObject();
                    try {
                        boolean data = dataJson.getBoolean("data");
                        if (data) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    loading.stopAnimation();
                                    loading.setVisibility(View.GONE);
                                    handleUnBindSuccess();
                                }
                            });
                        } else {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    loading.stopAnimation();
                                    loading.setVisibility(View.GONE);
                                    handleUnBindFailed();
                                }
                            });
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                loading.stopAnimation();
                                loading.setVisibility(View.GONE);
                                handleUnBindFailed();
                            }
                        });
                    }
                } else {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            loading.stopAnimation();
                            loading.setVisibility(View.GONE);
                            handleUnBindFailed();
                        }
                    });
                }
            }
        }).asyncRequest();
    }

    /**
     * Shows the success toast, opens the state=1 authentication page, then sends a local broadcast
     * so receivers registered with LocalBroadcastManager in this process reload the theater page.
     * The broadcast is sent before finish.
     */
    private void handleUnBindSuccess() {
        new YkToast().configure(mContext, "解绑成功", 1).show();
        //解绑成功，跳转认证页（state=1）
        final Uri uri = Uri.parse("youku://accessible/authenticationant?state=1&debug_jump_page=local&token="+token);
        final Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        try {
            mContext.startActivity(intent);
        } catch (Exception e) {
        }
        Intent reloadIntent = new Intent();
        reloadIntent.setAction("com.youku.action.RELOAD_ACCESSIBILITY_THEATER_PAGE");
        LocalBroadcastManager.getInstance(mContext).sendBroadcast(reloadIntent);
        finish();
    }

    /**
     * Shows the failure toast and closes the screen without opening any other page.
     */
    private void handleUnBindFailed() {
        new YkToast().configure(mContext, "解绑失败", 1).show();
        finish();
    }
}
