/*
 * Shows a screen that binds the logged-in account using a token, and picks one of three layouts
 * from a state number read from the launching URI. onCreate looks up the views, reads the state
 * and token query parameters, and hands off to initState. initState fills the labels, visibility
 * and user row for states 1 to 3 and then wires every click listener. In state 1 the positive
 * button sends an mtop bind request with the token; the callback returns to the UI thread and
 * shows handleBindSuccess or handleBindFailed, and both close the screen after a second. In states
 * 2 and 3 the buttons leave for account settings, a rebind screen or Alipay.
 */
package com.youku.resource.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.taobao.android.nav.Nav;
import com.youku.middlewareservice.provider.login.LoginProvider2;
import com.youku.mtop.MtopHolder;
import com.youku.mtop.common.SystemInfo;
import com.youku.resource.widget.YKCheckBox;
import com.youku.resource.widget.YKCircleImageView;
import com.youku.resource.widget.YKImageView;
import com.youku.resource.widget.YKLoading;
import com.youku.resource.widget.YKTextView;
import com.youku.resource.widget.YkToast;
import com.youku.vip.info.VipUserService;
import com.youku.vip.info.entity.VipUserInfo;
import com.dalroria.android.R;

import java.util.HashMap;
import java.util.Map;

import mtopsdk.mtop.common.ApiID;
import mtopsdk.mtop.common.MtopCallback;
import mtopsdk.mtop.common.MtopFinishEvent;
import mtopsdk.mtop.domain.MtopRequest;
import mtopsdk.mtop.intf.Mtop;
import mtopsdk.mtop.intf.MtopBuilder;
import mtopsdk.mtop.util.ReflectUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class DisableAuthenticationActivityAnt extends FragmentActivity {

    private static final String TAG = "DisableAuthentication";

    private Button postive_button;
    private Button negtive_button;
    private ImageView back_btn;

    private LinearLayout logo_container;
    private LinearLayout action_info_container;
    private RelativeLayout result_bg;
    private YKLoading loading;
    private TextView result_text;

    private Context mContext;
    private YKCircleImageView iv_user_icon;
    private RelativeLayout userinfo_container;
    private YKTextView passport_info;
    private YKImageView vip_icon;
    private YKTextView selected_icon;
    private YKCheckBox checkbox;
    private YKTextView protocal;
    private YKTextView release_bind;
    private YKTextView contract;
    private YKTextView fullbind;

    /**
     * Token from the launching URI, sent as tokenId in the bind request and passed on to the
     * rebind screen or the Alipay URI.
     */
    private String token;

    /**
     * Refreshed on each initState call and may be null, so every read below checks for null first.
     */
    private VipUserInfo userInfo;

    /**
     * Layout selector: 1 is unbound, 2 is already bound to the current account, 3 is already bound
     * to an Alipay account. The default of 1 is always overwritten in onCreate.
     */
    private int state = 1;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.disable_auth_layout_ant);
        mContext = this;
        postive_button = findViewById(R.id.postive_button);
        negtive_button = findViewById(R.id.negtive_button);
        iv_user_icon = findViewById(R.id.iv_user_icon);
        back_btn = findViewById(R.id.back_btn);
        logo_container = findViewById(R.id.logo_container);
        action_info_container = findViewById(R.id.action_info_container);
        userinfo_container = findViewById(R.id.userinfo_container);
        passport_info = findViewById(R.id.passport_info);
        vip_icon = findViewById(R.id.vip_icon);
        selected_icon = findViewById(R.id.selected_icon);
        checkbox = findViewById(R.id.checkbox);
        release_bind = findViewById(R.id.release_bind);
        contract = findViewById(R.id.contract);
        result_bg = findViewById(R.id.result_bg);
        loading = findViewById(R.id.loading);
        fullbind = findViewById(R.id.fullbind);
        result_text = findViewById(R.id.result_text);
        protocal = findViewById(R.id.protocal);
        // The intent must carry a data URI whose state parameter is an integer string. A missing
        // URI or a non-numeric value throws here, before any layout is configured.
        state = Integer.parseInt(getIntent().getData().getQueryParameter("state"));
        token = getIntent().getData().getQueryParameter("token");
        // initState must run after every findViewById above, because it dereferences each of these
        // view fields.
        initState(state);
    }

    private void initState(int state) {
        userInfo = VipUserService.getInstance().getUserInfo();
        // A state other than 1, 2 or 3 matches no case, so the inflated layout stays as it is,
        // while the listeners below are still attached.
        switch (state) {
            case 1:
                //未绑定
                postive_button.setText("确认绑定");
                postive_button.setContentDescription("确认绑定");
                negtive_button.setText("放弃绑定");
                release_bind.setVisibility(View.GONE);
                contract.setVisibility(View.GONE);
                fullbind.setVisibility(View.GONE);
                protocal.setText(R.string.tip1);
                iv_user_icon.setImageUrl(LoginProvider2.getAvatarUrl());
                passport_info.setText(LoginProvider2.getNick());
                // The VIP badge is set only for a VIP user with a non-empty icon URL; otherwise
                // vip_icon keeps its inflated content.
                if (userInfo != null && userInfo.isVip() && !userInfo.vipIcon.isEmpty()){
                    vip_icon.setImageUrl(userInfo.vipIcon);
                }
                // Each state uses its own background for the user row: antauthbuttonbg here and
                // antauthrebindbg in state 2.
                userinfo_container.setBackgroundResource(R.drawable.antauthbuttonbg);
                break;
            case 2:
                //已绑定当前账号
                postive_button.setText("更换账号");
                postive_button.setContentDescription("更换账号");
                negtive_button.setText("放弃绑定");
                release_bind.setVisibility(View.VISIBLE);
                SpannableStringBuilder ssb = new SpannableStringBuilder("该账号已被绑定，去解绑");
                // The highlight starts after the seven-character prefix and the comma, at index 8,
                // and runs for the three trailing characters to index 11, which is the full string
                // length.
                ssb.setSpan(new ForegroundColorSpan(Color.parseColor("#FE650C")), 8, 8 + "去解绑".length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                release_bind.setText(ssb);
                release_bind.setContentDescription("该账号已被绑定，去解绑");
                protocal.setText(R.string.tip2);
                contract.setVisibility(View.VISIBLE);
                fullbind.setVisibility(View.GONE);
                iv_user_icon.setImageUrl(LoginProvider2.getAvatarUrl());
                passport_info.setText(LoginProvider2.getNick());
                if (userInfo != null && userInfo.isVip() && !userInfo.vipIcon.isEmpty()){
                    vip_icon.setImageUrl(userInfo.vipIcon);
                }
                userinfo_container.setBackgroundResource(R.drawable.antauthrebindbg);
                // Hiding selected_icon and action_info_container removes the selection mark and
                // the agreement area, because there is nothing to confirm in this state.
                selected_icon.setVisibility(View.GONE);
                action_info_container.setVisibility(View.GONE);
                break;
            case 3:
                //已绑定支付宝账号
                postive_button.setText("更换账号");
                postive_button.setContentDescription("更换账号");
                negtive_button.setText("放弃绑定");
                release_bind.setVisibility(View.VISIBLE);
                SpannableStringBuilder ssb1 = new SpannableStringBuilder("返回支付宝进行解绑操作，去解绑>");
                // The prefix and comma take 12 characters, so the orange span covers indices 12 to
                // 16, the last four characters including ">". The content description leaves out
                // the ">".
                ssb1.setSpan(new ForegroundColorSpan(Color.parseColor("#FE650C")), 12, 12 + "去解绑>".length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                release_bind.setText(ssb1);
                release_bind.setContentDescription("返回支付宝进行解绑操作，去解绑");
                protocal.setText(R.string.tip3);
                contract.setVisibility(View.VISIBLE);
                iv_user_icon.setVisibility(View.GONE);
                selected_icon.setVisibility(View.GONE);
                passport_info.setVisibility(View.GONE);
                fullbind.setVisibility(View.VISIBLE);
                // The avatar, selected_icon and nickname are hidden in this state, so the user row
                // is shrunk to resource_size_25 and only the fullbind content remains.
                ViewGroup.LayoutParams params = userinfo_container.getLayoutParams();
                params.height = getResources().getDimensionPixelOffset(R.dimen.resource_size_25);
                userinfo_container.setLayoutParams(params);
                action_info_container.setVisibility(View.GONE);
                break;
        }
        // All listeners are attached after the switch, whatever the state, and back_btn and
        // negtive_button both just go back.
        back_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        negtive_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        postive_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Inside these listeners, state is the initState parameter, which shadows the
                // field; onCreate passes the field, so both hold the same value.
                if (state == 1) {
                    // Binding needs the agreement checkbox ticked; otherwise a toast is shown and
                    // nothing else happens.
                    if (!checkbox.isChecked()) {
                        new YkToast().configure(mContext, "请勾选绑定协议", 0).show();
                        return;
                    }
                    Log.d(TAG, "去绑定");
                    // Both buttons are hidden while the request runs, so the bind cannot be sent
                    // twice from this screen.
                    postive_button.setVisibility(View.GONE);
                    negtive_button.setVisibility(View.GONE);
                    result_bg.setVisibility(View.VISIBLE);
                    if (loading != null) {
                        loading.setVisibility(View.VISIBLE);
                        loading.startAnimation();
                    }
                    // The returned ApiID is discarded; the result arrives only through the
                    // listener set up in doBindMtopRequest.
                    doBindMtopRequest();
                } else {
                    Log.d(TAG, "更换账号");
                    // In states 2 and 3, and in any unknown state, the settings URI goes through
                    // Nav.a(...).aR and this screen closes.
                    Nav.a(mContext).aR("youku://usercenter/openSetting");
                    finish();
                }
            }
        });
        release_bind.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (state == 2) {
                    Intent intent = new Intent(mContext, DisableAuthRebindActivity.class);
                    intent.putExtra("nickName", LoginProvider2.getNick());
                    intent.putExtra("avatar", LoginProvider2.getAvatarUrl());
                    // vipIcon is passed whether or not the user is a VIP, and is null when no user
                    // info was loaded; levelicon is added only for VIPs.
                    intent.putExtra("vipIcon", userInfo != null ? userInfo.vipIcon : null);

                    intent.putExtra("token", token);
                    if (userInfo != null && userInfo.isVip()) {
                        intent.putExtra("levelicon", userInfo.vipIcon);
                    }
                    startActivity(intent);
                } else if (state == 3) {
                    // The token is appended to the page query without further encoding.
                    Uri uri = Uri.parse("alipays://platformapi/startapp?appId=YOUR_ALIPAY_APP_ID&page=pages%2Fdisability%2Fykunbind%2Findex%3FtokenId%3D" + token);
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    // startActivity throws when no installed app handles the alipays scheme, and
                    // the toast reports that case.
                    try {
                        mContext.startActivity(intent);
                    } catch (Exception e) {
                        new YkToast().configure(mContext, "无法打开支付宝，请确认已安装支付宝", 0).show();
                    }
                }
                // The screen closes after any release_bind tap, including after the Alipay toast
                // and in states where neither branch runs.
                finish();
            }
        });

        contract.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.d(TAG, "联系客服");
                // ACTION_DIAL only opens the dialer with the number filled in, so the user still
                // has to place the call and no call permission is needed.
                Intent intent = new Intent(Intent.ACTION_DIAL);
                Uri data = Uri.parse("tel:4000000000");
                intent.setData(data);
                startActivity(intent);
            }
        });

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Builds and sends the bind call asynchronously, and returns its ApiID without waiting for the
     * response.
     */
    private ApiID doBindMtopRequest() {
        Mtop mtop = MtopHolder.getMtopInstance();
        // This local token holds the mtop ttid and is passed to mtop.build; the field this.token
        // is the one sent as tokenId.
        String token = MtopHolder.getTtid();
        SystemInfo systemInfo = new SystemInfo();
        // Exactly two entries, tokenId and system_info, are put into this map before it is
        // serialized as the request data.
        Map<String, String> paramMap = new HashMap<String, String>(4);
        paramMap.put("tokenId", this.token);
        paramMap.put("system_info", systemInfo.toString());
        MtopRequest mtopRequest = new MtopRequest();
        mtopRequest.setApiName("mtop.youku.tp.alipay.user.bind");
        // Version 1.0 of mtop.youku.tp.alipay.user.bind is requested without the ecode flag.
        mtopRequest.setNeedEcode(false);
        mtopRequest.setVersion("1.0");
        mtopRequest.setData(ReflectUtil.convertMapToDataStr(paramMap));

        MtopBuilder mtopBuilder = mtop.build(mtopRequest, token);
        return mtopBuilder.addListener(new MtopCallback.MtopFinishListener() {
            @Override
            public void onFinished(MtopFinishEvent mtopFinishEvent, Object o) {
                // There are three outcomes: a true data flag leads to success, while a false flag,
                // a JSON parse error or an API-level failure all lead to handleBindFailed.
                if (mtopFinishEvent.getMtopResponse().isApiSuccess()) {
                    JSONObject dataObj = mtopFinishEvent.getMtopResponse().getDataJsonObject();
                    try {
                        // The response payload must hold a boolean under the key data; a missing
                        // or non-boolean value throws JSONException and is handled as a failure.
                        boolean result = dataObj.getBoolean("data");
                        if (result) {
                            // Each branch stops and hides the loading view on the UI thread before
                            // showing the result, because the views are touched only through
                            // runOnUiThread.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    loading.stopAnimation();
                                    loading.setVisibility(View.GONE);
                                    handleBindSuccess();
                                }
                            });
                        } else {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    loading.stopAnimation();
                                    loading.setVisibility(View.GONE);
                                    handleBindFailed();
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
                                handleBindFailed();
                            }
                        });
                    }

                } else {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            loading.stopAnimation();
                            loading.setVisibility(View.GONE);
                            handleBindFailed();
                        }
                    });

                }
            }
        }).asyncRequest();
    }

    /**
     * Shows the failure message in result_bg and moves focus, including accessibility focus, to it
     * so that a screen reader reads it out.
     */
    private void handleBindFailed() {
        result_bg.setVisibility(View.VISIBLE);
        result_text.setText("绑定失败\n即将跳转进入「无障碍剧场」");
        result_text.setContentDescription("绑定失败即将跳转进入「无障碍剧场」");
        result_text.setVisibility(View.VISIBLE);
        // The text is made focusable and clickable so that requestFocus and the accessibility
        // focus action can land on it.
        result_text.setFocusable(true);
        result_text.setClickable(true);
        result_text.requestFocus();
        result_text.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_FOCUSED);
        result_text.performAccessibilityAction(AccessibilityNodeInfo.ACTION_ACCESSIBILITY_FOCUS, null);
        // The failure path closes the screen after 1000 ms, the same as the success path.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                finish();
            }
        }, 1000);
    }

    /**
     * Same presentation as handleBindFailed, but it also broadcasts success before closing.
     */
    private void handleBindSuccess() {
        result_bg.setVisibility(View.VISIBLE);
        result_text.setText("绑定成功\n自动跳转进入「无障碍剧场」");
        result_text.setContentDescription("绑定成功自动跳转进入「无障碍剧场」");
        result_text.setVisibility(View.VISIBLE);
        result_text.setFocusable(true);
        result_text.setClickable(true);
        result_text.requestFocus();
        result_text.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_FOCUSED);
        result_text.performAccessibilityAction(AccessibilityNodeInfo.ACTION_ACCESSIBILITY_FOCUS, null);
        Intent intent = new Intent();
        // Only receivers registered with LocalBroadcastManager in this process for this exact
        // action string, spelled as written, get the broadcast.
        intent.setAction("AccessbilityAuthSuccess");
        LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
        // new Handler() binds to the current thread's looper, which is the main thread here
        // because this runs inside runOnUiThread; finish follows after 1000 ms.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                finish();
            }
        }, 1000);

    }

}
