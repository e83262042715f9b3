/*
 * Shows a dialog-style login screen offering Huawei sign-in, an optional second login entry, an
 * operation image and a protocol text. onAttach registers the fragment as a login listener with
 * the passport service and reads "from". initView wires the buttons, decides whether to show the
 * image (possibly after an RPC that fills LoginStatus.locationUrl) and builds the protocol text
 * from stored JSON or config defaults. A Huawei click sets goHuawei and starts SNS sign-in, and
 * the other button opens the passport login activity. The login callbacks then read goHuawei to
 * choose how to finish, and a local "CLOSE_HUAWEI" broadcast finishes the host activity.
 */
package com.youku.usercenter.passport.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.ali.user.mobile.app.dataprovider.DataProviderFactory;
import com.ali.user.mobile.callback.RpcRequestCallback;
import com.ali.user.mobile.log.TLogAdapter;
import com.ali.user.mobile.login.model.AppLaunchInfo;
import com.ali.user.mobile.login.model.AppLaunchInfoResponseData;
import com.ali.user.mobile.login.service.impl.UserLoginServiceImpl;
import com.ali.user.mobile.model.LoginParam;
import com.ali.user.mobile.register.ProtocolModel;
import com.ali.user.mobile.rpc.RpcResponse;
import com.ali.user.mobile.utils.ImageUtil;
import com.ali.user.mobile.utils.LoadImageTask;
import com.ali.user.mobile.utils.MD5Util;
import com.ali.user.mobile.utils.ProtocolHelper;
import com.taobao.android.sns4android.SNSAuth;
import com.taobao.android.sns4android.SNSPlatform;
import com.taobao.login4android.constants.LoginStatus;
import com.youku.usercenter.passport.PassportConfig;
import com.youku.usercenter.passport.PassportManager;
import com.youku.usercenter.passport.PassportPreference;
import com.youku.usercenter.passport.PassportService;
import com.youku.usercenter.passport.login.R;
import com.youku.usercenter.passport.orange.RollBackSwitch;
import com.youku.usercenter.passport.statistics.Statistics;
import com.youku.usercenter.passport.util.Logger;
import com.youku.usercenter.passport.util.MiscUtil;
import com.youku.usercenter.passport.util.SysUtil;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class HuaWeiFragment extends BaseFragment implements View.OnClickListener, PassportService.TaobaoLoginListener {

    /**
     * Written under the "fragment" key when the second login entry opens the login activity.
     */
    public static final String HUAWEI_DIALOG = "HuaweiDialog";
    protected String mFrom;
    /**
     * Passed to ProtocolHelper when the protocol text is built; it is protected, so a subclass can
     * assign it before initView runs.
     */
    protected String PAGE_NAME = "";

    protected TextView mYoukuLogin;
    protected LinearLayout mHuaweiLogin;
    protected TextView mContent;
    protected TextView mProtocolTV;
    protected ImageView mClose;
    protected ImageView mOperationLocation;
    protected Activity mAttachedActivity;

    /**
     * Times of the last accepted click on the Huawei and the second login button, used for a
     * 3-second debounce; both start at 0, so the first click always passes.
     */
    private long mLastClickTime;
    private long mLastClickOtherTime;


    /**
     * Created in onCreate and unregistered in onDetach; it reacts only to the "CLOSE_HUAWEI"
     * action.
     */
    private BroadcastReceiver mReceiver;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (intent == null) {
                    return;
                }
                // Any other action is ignored, even though the filter below already limits
                // delivery to this one.
                if ("CLOSE_HUAWEI".equals(intent.getAction())) {
                    if (mAttachedActivity != null) {
                        mAttachedActivity.finish();
                    }
                }
            }
        };
        // Registered on the application context's LocalBroadcastManager, so only in-process
        // broadcasts reach it.
        LocalBroadcastManager.getInstance(DataProviderFactory.getApplicationContext()).registerReceiver(mReceiver, new IntentFilter("CLOSE_HUAWEI"));
    }

    @Override
    public void onDetach() {
        if (mReceiver != null) {
            LocalBroadcastManager.getInstance(DataProviderFactory.getApplicationContext()).unregisterReceiver(mReceiver);
        }
        super.onDetach();
        // Pairs with the registration in onAttach, so a detached fragment no longer receives login
        // results.
        PassportManager.getInstance().getService().unregisterTaobaoLoginListener(this);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Kept so the login callbacks, the receiver and the protocol builder can use the host
        // activity after attach.
        mAttachedActivity = activity;
        PassportManager.getInstance().getService().registerTaobaoLoginListener(this);
        Bundle args = getArguments();
        if (args != null) {
            mFrom = args.getString("from");
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        // Page exposure is reported on every resume, with the source derived from mFrom.
        Statistics.PageSpm(getActivity(), "page_passportlogin_huawei", "a2h21.12762761", MiscUtil.getFromExt(mFrom));
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        return getRootView(inflater, container, R.layout.passport_huawei_dialog);
    }

    @Override
    protected void initView() {
        super.initView();
        mYoukuLogin = mRootView.findViewById(R.id.passport_protocol_confirm_yk);
        mHuaweiLogin = mRootView.findViewById(R.id.passport_protocol_confirm_hy);
        mClose = mRootView.findViewById(R.id.passport_protocol_close);
        mProtocolTV = mRootView.findViewById(R.id.passport_huawei_protocol);
        mContent = mRootView.findViewById(R.id.passport_protocol_content_part);
        mOperationLocation = mRootView.findViewById(R.id.passport_operation_location);

        // Shows or hides the image at once from any URL already stored in LoginStatus, before the
        // switch and RPC below run.
        handleYunying();

        // When this switch is set, the second entry is hidden and gets no listener, so the
        // mYoukuLogin branch of onClick cannot fire.
        if (RollBackSwitch.willConfig("huaweiHideYouku")) {
            mYoukuLogin.setVisibility(View.GONE);
        } else {
            mYoukuLogin.setVisibility(View.VISIBLE);
            mYoukuLogin.setOnClickListener(this);
        }
        mHuaweiLogin.setOnClickListener(this);
        mClose.setOnClickListener(this);

        // With the rollback switch on, the image is hidden even if handleYunying just showed it,
        // and no RPC runs. Otherwise it is made visible, and rpc ends in handleYunying on every
        // path, which hides it again if there is still no URL.
        if (RollBackSwitch.willRollBack("rollbackAds")) {
            Log.e("YKLogin.PassportManager", "rollback ads");
            mOperationLocation.setVisibility(View.GONE);
        } else {
            mOperationLocation.setVisibility(View.VISIBLE);
            rpc();
        }
        // The protocol text depends on getProtocolModel, which needs mAttachedActivity, so
        // initView relies on onAttach having run first.
        ProtocolHelper.generateProtocol(getProtocolModel(), mAttachedActivity, mProtocolTV, PAGE_NAME, "", false);
    }

    /**
     * 手淘rpc接口查询运营地址
     */
    private void rpc() {
        // The static flag is cleared only after a response carrying a returnValue arrives. Later
        // instances then skip the request and reuse LoginStatus.locationUrl.
        if (LoginStatus.askServerForGuide) {
            Log.e("YKLogin.PassportManager", "askServer=true");
            try {
                UserLoginServiceImpl.getInstance().getAppLaunchInfo(new LoginParam(), new RpcRequestCallback() {
                    @Override
                    public void onSuccess(RpcResponse rpcResponse) {
                        if (rpcResponse instanceof AppLaunchInfoResponseData) {
                            AppLaunchInfoResponseData responseData = (AppLaunchInfoResponseData) rpcResponse;
                            if (responseData.returnValue != null) {
                                // Clearing the flag here means an error response leaves it set, so
                                // the next instance asks the server again.
                                LoginStatus.askServerForGuide = false;

                                Log.e("YKLogin.PassportManager", "url=" + LoginStatus.locationUrl);
                                // Stores the lead picture URL in the shared static, and
                                // handleYunying reads it right after.
                                LoginStatus.locationUrl = ((AppLaunchInfo) responseData.returnValue).leadPicUrl;
                                HuaWeiFragment.this.handleYunying();
                            } else {
                                // A response without a returnValue is treated as an error; the
                                // image is then decided by whatever URL was already stored.
                                onError(rpcResponse);
                            }
                        } else {
                            onError(rpcResponse);
                        }
                    }

                    @Override
                    public void onSystemError(RpcResponse rpcResponse) {
                        onError(rpcResponse);
                    }

                    @Override
                    public void onError(RpcResponse rpcResponse) {
                        HuaWeiFragment.this.handleYunying();
                    }
                });
            } catch (Throwable e) {
                // If starting the request throws, the view still gets its visibility decided from
                // the stored URL.
                HuaWeiFragment.this.handleYunying();
                e.printStackTrace();
            }
        } else {
            Log.e("YKLogin.PassportManager", "askServer=false");
            this.handleYunying();
        }
    }

    /**
     * Runs from initView and from each RPC outcome, so it may run more than once per view. Each
     * time the URL is non-empty it records an exposure event again.
     */
    final void handleYunying() {
        if (!TextUtils.isEmpty(LoginStatus.locationUrl)) {
            Statistics.UIShown("page_passportlogin_huawei", "operation", "a2h21.12762761.operation.1");
            mOperationLocation.setVisibility(View.VISIBLE);
            setImageViewUrl(mOperationLocation, LoginStatus.locationUrl);
        } else {
            Log.e("YKLogin.PassportManager", "no ads url,hide");
            mOperationLocation.setVisibility(View.GONE);
        }
    }

    /**
     * The memory cache is keyed by the MD5 of the URL. On a hit the bitmap is set at once; on a
     * miss LoadImageTask loads the image asynchronously into the view.
     */
    public static void setImageViewUrl(ImageView view, String url) {
        Bitmap bitmap = ImageUtil.getBitmapFromMemoryCache(MD5Util.getMD5(url));
        if (bitmap != null) {
            view.setImageBitmap(bitmap);
        } else {
            new LoadImageTask(DataProviderFactory.getApplicationContext(), view, "HeadImages", 1200).execute(new String[]{url});
        }
    }

    /**
     * Set to true by a Huawei click and to false by a click on the second entry, and false until
     * either happens. onLoginSuccess and onLoginCancel read it to tell which path produced the
     * result.
     */
    protected boolean goHuawei;

    /**
     * Builds the protocol model from a stored JSON array of single-key objects, where each key is
     * a link label and its value the URL. The title is the base string followed by the labels
     * joined with "、". For example, [{"A":"u1"},{"B":"u2"}] gives the title base+"A、B" and the
     * items {A:u1, B:u2}. Only the first key of each object is used, and objects without keys add
     * nothing.
     */
    protected ProtocolModel getProtocolModel() {
        JSONArray protocolInfo = null;
        String protocols = PassportPreference.getInstance(mAttachedActivity).getHuaweiProtocols();
        try {
            // Unparseable or null preference text leaves protocolInfo null, which selects the
            // default items below.
            protocolInfo = new JSONArray(protocols);
        } catch (Exception e) {
            Logger.printStackTrace(e);
        }

        // A HashMap, so a label repeated in the JSON keeps only its last URL while the title still
        // lists the label twice.
        Map<String, String> items = new HashMap<>();
        String protocolTitle = getString(R.string.passport_huawei_protocol);
        if (protocolInfo != null && protocolInfo.length() > 0) {
            try {
                boolean isFirst = true;
                for (int i = 0; i < protocolInfo.length(); i++) {
                    JSONObject obj = protocolInfo.getJSONObject(i);
                    Iterator keys = obj.keys();
                    if (keys.hasNext()) {
                        String key = (String) keys.next();
                        items.put(key, obj.optString(key));
                        if (!isFirst) {
                            protocolTitle = protocolTitle + "、";
                        } else {
                            isFirst = false;
                        }

                        protocolTitle = protocolTitle + key;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                Logger.printStackTrace(e);
            }
        } else {
            // The fallback links are the agreement, privacy and child URLs from PassportConfig
            // under three string-resource labels. It is used when the stored array is missing,
            // invalid or empty.
            String item1 = getString(R.string.passport_huawei_protocol_item1);
            String item2 = getString(R.string.passport_huawei_protocol_item2);
            String item3 = getString(R.string.passport_child);
            PassportConfig config = PassportManager.getInstance().getConfig();
            items.put(item1, config.mAgreementUrl);
            items.put(item2, config.mPrivacyUrl);
            items.put(item3, config.mChildUrl);
            protocolTitle = protocolTitle + item1 + "、" + item2 + "、" + item3;
        }

        ProtocolModel model = new ProtocolModel();
        model.protocolTitle = protocolTitle;
        model.protocolItems = items;
        model.protocolItemColor = R.color.aliuser_youku_send_sms;
        return model;
    }

    @Override
    public void onClick(View v) {
        if (mClose == v) {
            this.onBackPressed();
        } else if (mHuaweiLogin == v) {
            long time = System.currentTimeMillis();
            // Example: after a click accepted at 8000 ms, a click at 10000 ms (2000 < 3000) is
            // ignored, and one at 11500 ms is accepted and becomes the new reference.
            if (time - mLastClickTime < 3000L) {
                Log.e("YKLogin.PassportManager", "click login many times");
                TLogAdapter.e("YKLogin.PassportManager", "click login many times,just return");
                return;
            }
            mLastClickTime = time;
            goHuawei = true;
            // init runs before signIn on every accepted click, with empty strings for its two
            // other arguments.
            SNSAuth.init(SNSPlatform.PLATFORM_HUAWEI, "", "");
            SNSAuth.signIn(SNSPlatform.PLATFORM_HUAWEI, getActivity());
            Statistics.setLoginType("huawei");
            Statistics.UIClick("page_passportlogin_huawei", "huawei", "a2h21.12762761.huawei.1", new HashMap<String, String>() {
                {
                    put("loginfrom", Statistics.getLoginType());
                }
            });
        } else if (mYoukuLogin == v) {
            long time = System.currentTimeMillis();
            if (time - mLastClickOtherTime < 3000L) {
                Log.e("YKLogin.PassportManager", "click login many times");
                TLogAdapter.e("YKLogin.PassportManager", "click login many times,just return");
                return;
            }
            mLastClickOtherTime = time;
            Statistics.UIClick("page_passportlogin_huawei", "youku", "a2h21.12762761.youku.1");
            goHuawei = false;
            Bundle bundle = new Bundle();
            // Reuses the fragment's own argument bundle when there is one, so its extras travel to
            // the login activity with the two added flags.
            if (getArguments() != null) {
                bundle = getArguments();
            }
            bundle.putBoolean("transparent", true);
            bundle.putString("fragment", HUAWEI_DIALOG);
            PassportManager.getInstance().startLoginActivity(getActivity(), mFrom, bundle);
        }
    }

    @Override
    public void onBackPressed() {
        Statistics.UIClick("page_passportlogin_huawei", "close", "a2h21.12762761.close.1");
        super.onBackPressed();
        // The close broadcast is sent after the base back handling, on every back or close press.
        LocalBroadcastManager.getInstance(DataProviderFactory.getApplicationContext()).sendBroadcast(new Intent("passport_login_close"));
    }

    @Override
    public void onLoginSuccess(boolean success) {
        // On the Huawei path the success flag goes to MiscUtil.handleSuccess. Otherwise the
        // activity reports RESULT_OK and finishes, whatever the flag is.
        if (goHuawei) {
            MiscUtil.handleSuccess(mAttachedActivity, success);
        } else {
            mAttachedActivity.setResult(Activity.RESULT_OK);
            mAttachedActivity.finish();
        }

    }

    @Override
    public void onLoginCancel(int code) {
        // The toast appears only for code 701 on the Huawei path; other cancel codes and cancels
        // from the other path are ignored.
        if (goHuawei && code == 701) {
            SysUtil.showQuickToast(mAttachedActivity, mAttachedActivity.getResources().getString(R.string.passport_sns_cancel));
        }
    }

    @Override
    public void onLoginFail() {

    }
}
