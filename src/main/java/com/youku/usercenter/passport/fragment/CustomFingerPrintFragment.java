/*
 * Shows the fingerprint dialog as a bottom-anchored sheet and turns a successful fingerprint match
 * into either turning on fingerprint login for the current account or a login through
 * FingerPrintLoginPresenter. It builds on FingerPrintLoginFragment, which inflates the layout,
 * drives the sensor and calls afterAuthenticatedSucceed. This class picks the mode from the
 * arguments in onCreate, installs its own cancel action and replaces the success step. It also
 * serves as the presenter's BaseLoginView: most view callbacks do nothing, while alert and toast
 * show the message as a toast and close the host activity. Whether closing paths also report a
 * cancel or finish the activity depends on the stored login_type preference, read by isSNSSuccess.
 */
package com.youku.usercenter.passport.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.ali.user.mobile.app.dataprovider.DataProviderFactory;
import com.ali.user.mobile.log.ApiReferer;
import com.ali.user.mobile.log.UserTrackAdapter;
import com.ali.user.mobile.login.model.FingerprintLoginInfo;
import com.ali.user.mobile.login.service.impl.FingerprintLoginServiceImpl;
import com.ali.user.mobile.login.ui.BaseLoginView;
import com.ali.user.mobile.model.CommonCallback;
import com.ali.user.mobile.model.LoginParam;
import com.ali.user.mobile.model.RegionInfo;
import com.ali.user.mobile.rpc.HistoryAccount;
import com.ali.user.mobile.rpc.RpcResponse;
import com.ali.user.mobile.security.SecurityGuardManagerWraper;
import com.ali.user.mobile.utils.ScreenUtil;
import com.ali.user.mobile.utils.SharedPreferencesUtil;
import com.youku.usercenter.passport.PassportManager;
import com.youku.usercenter.passport.ucc.FingerPrintLoginPresenter;
import com.youku.usercenter.passport.util.MiscUtil;
import com.youku.usercenter.passport.util.SysUtil;
import com.youku.usercenter.passport.view.AccountLoginType;
import com.dalroria.android.R;

import java.util.List;
import java.util.Properties;

public class CustomFingerPrintFragment extends FingerPrintLoginFragment implements BaseLoginView{
    /**
     * Value stored under the "fragment" key when the cancel action relaunches the login activity.
     */
    public static final String CUSTOM_FINGER_PRINT = "customFinger";

    /**
     * Only tested for emptiness in the cancel handler; a non-empty value makes cancel relaunch the
     * login activity.
     */
    private String mFragment;
    /**
     * Passed unchanged as the second argument to startLoginActivity on cancel.
     */
    private String mFrom;

    /**
     * Read from "finger_type". 0, which is also the value when there are no arguments, selects the
     * lead screen; any other value selects the login screen.
     */
    public int mType;


    public CustomFingerPrintFragment() {
    }

    public CustomFingerPrintFragment(int status) {
        super(status);
    }

    /**
     * Mirrors the base newSetLeadInstance but returns this subclass. No arguments are attached, so
     * onCreate leaves mType at 0 and status stays STATUS_SET_LEAD.
     */
    public static CustomFingerPrintFragment newSetLead(CommonCallback commonCallback) {
        CustomFingerPrintFragment customFingerPrintFragment = new CustomFingerPrintFragment(STATUS_SET_LEAD);
        customFingerPrintFragment.mCommonCallback = commonCallback;
        customFingerPrintFragment.mPageName = PAGE_NAME_SET;
        customFingerPrintFragment.mControlName = CONTROL_NAME_LEAD;
        customFingerPrintFragment.mSpm = "a2h21.12566855.1.1";
        return customFingerPrintFragment;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    protected int getLayoutContent() {
        return R.layout.aliuser_fragment_fingerprint_dialog_u;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // A fresh LoginParam is created on every onCreate, and this fragment becomes the
        // presenter's view. afterAuthenticatedSucceed fills in its trace fields before calling
        // login.
        super.onCreate(savedInstanceState);
        LoginParam loginParam = new LoginParam();
        mPresenter = new FingerPrintLoginPresenter(this, loginParam);

        // If reading the arguments throws, the fields keep their earlier values (null and 0),
        // which leads to the lead screen.
        try {
            if (getArguments() != null) {
                mFragment = getArguments().getString("fragment");
                mFrom = getArguments().getString("from");
                mType = getArguments().getInt("finger_type");
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }

        // This replaces whatever status the constructor set. For example, finger_type 2 gives
        // STATUS_LOGIN, not STATUS_SET; STATUS_SET is reached only through the OK button on the
        // lead screen.
        if (mType == 0) {
            status = STATUS_SET_LEAD;
        } else {
            status = STATUS_LOGIN;
        }

        // Runs after the base cancel handler has sent its click tracking.
        setCancelButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Relaunches the login activity with a bundle that marks this fragment as the
                // origin, then closes the current activity.
                if (!TextUtils.isEmpty(mFragment)) {
                    Bundle bundle = new Bundle();
                    bundle.putString("fragment", CUSTOM_FINGER_PRINT);
                    PassportManager.getInstance().startLoginActivity(DataProviderFactory.getApplicationContext(),
                            mFrom, bundle);
                }
                if (getActivity() != null) {
                    getActivity().finish();
                }

                // Runs only when the stored login type is history-supported. It reports a cancel
                // with code 0 and, if a user is logged in, closes the lead for that account's
                // ytid.
                if (isSNSSuccess()) {
                    if (mCommonCallback != null)
                        mCommonCallback.onFail(0, "cancel");
                    if (PassportManager.getInstance().isLogin()) {
                        String ytid = PassportManager.getInstance().getAccount().mYtid;
                        FingerprintLoginServiceImpl.getInstance().closeLead(ytid);
                    }
                }

            }
        });

    }

    @Override
    public void onStart() {
        super.onStart();
        // The dialog is anchored to the bottom. It is 375dp wide when isFoldExpand returns true,
        // otherwise full width.
        Dialog dialog = getDialog();
        Window window = dialog.getWindow();
        if (window != null) {
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            layoutParams.gravity = Gravity.BOTTOM;
            layoutParams.width = MiscUtil.isFoldExpand() ? ScreenUtil.dip2px(
                    DataProviderFactory.getApplicationContext(), 375.0F) : ViewGroup.LayoutParams.MATCH_PARENT;
            window.setAttributes(layoutParams);
        }
    }

    @Override
    public Activity getBaseActivity() {
        return getActivity();
    }

    /**
     * The view always reports itself active, site 0, and treats loading and region callbacks as
     * no-ops.
     */
    @Override
    public boolean isActive() {
        return true;
    }

    @Override
    public int getLoginSite() {
        return 0;
    }

    @Override
    public void setLoginAccountInfo(String account) {

    }

    @Override
    public void showLoading() {

    }

    @Override
    public void dismissLoading() {

    }

    /**
     * Title and buttons are ignored, so neither listener is ever invoked. Only the message is
     * shown as a toast, then the host activity finishes.
     */
    @Override
    public void alert(String title, String message, String btnOK, DialogInterface.OnClickListener onOKListener, String btnCancel, DialogInterface.OnClickListener onCancelListener) {
        SysUtil.showQuickToast(DataProviderFactory.getApplicationContext(), message);
        if (getActivity() != null)
            getActivity().finish();
    }

    @Override
    public void alertList(String[] items, DialogInterface.OnClickListener onCancelListener, boolean cancelable) {

    }

    @Override
    public void onGetRegion(List<RegionInfo> regions) {

    }

    @Override
    public void dismissAlertDialog() {

    }

    /**
     * Activity.isDestroyed needs API 17, so older releases check only isFinishing. The fragment
     * must also still be added.
     */
    protected boolean isActivityAvaiable() {
        boolean isAvaiable = false;
        Activity ac = getActivity();

        if (ac != null) {
            if (Build.VERSION.SDK_INT >= 17) {
                isAvaiable = !ac.isFinishing() && !ac.isDestroyed();
            } else {
                isAvaiable = !ac.isFinishing();
            }
        }


        return isAvaiable && isAdded();
    }

    /**
     * The duration argument is ignored, and the host activity finishes after the toast.
     */
    @Override
    public void toast(String contentRes, int leng) {
        SysUtil.showQuickToast(DataProviderFactory.getApplicationContext(), contentRes);
        if (getActivity() != null)
            getActivity().finish();
    }

    /**
     * Replaces the base success step entirely, without calling super. It first records fingerprint
     * as the login type of the first history account.
     */
    @Override
    protected void afterAuthenticatedSucceed() {
        try {
            SecurityGuardManagerWraper.updateFirstHistoryCountLoginType(AccountLoginType.LOGIN_TYPE_FINGER.loginType);

            //设置指纹
            if (status == STATUS_SET) {
                // Set path: dismiss, report the result, turn on the setting, then make sure the
                // stored info is marked open and carries the user id.
                dismiss();
                sendFingerprintAuthUT();
                FingerprintLoginServiceImpl.getInstance().openFingerprintLoginSet();

                FingerprintLoginInfo info = FingerprintLoginServiceImpl.getInstance().getFingerprintLoginInfo();
                if (info == null) {
                    info = new FingerprintLoginInfo();
                }
                info.open = true;
                if (PassportManager.getInstance().getAccount() != null && !TextUtils.isEmpty(PassportManager.getInstance().getAccount().mYtid)) {
                    try {
                        // ytid must be numeric: "12345" becomes 12345L, while a non-numeric value
                        // leaves userId as it was.
                        info.userId = Long.parseLong(PassportManager.getInstance().getAccount().mYtid);
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                }

                FingerprintLoginServiceImpl.getInstance().updateFingerprintInfo(info);

                if (mCommonCallback != null) {
                    mCommonCallback.onSuccess();
                }

                // Finishes the activity only when isSNSSuccess holds.
                finishActivity();
            } else {
                /**
                 * 免密登录进入
                 */
                if (mPresenter.mLoginParam != null) {
                    // Tags the presenter's request as a fingerprint login from this page. The
                    // trace id is generated from "fingerLogin" and the page name.
                    mPresenter.mLoginParam.traceId = ApiReferer.generateTraceId("fingerLogin", getPageName());
                    mPresenter.mLoginParam.loginSourceType = "fingerLogin";
                    mPresenter.mLoginParam.loginSourcePage = getPageName();
                }

                // Sends a login-commit event with the data provider's site and a monitor flag
                // before the request starts.
                Properties prop = new Properties();
                prop.setProperty("site", DataProviderFactory.getDataProvider().getSite() + "");
                prop.setProperty("monitor", "T");
                UserTrackAdapter.sendUT(getPageName(), "single_login_commit", "", "bioLogin", prop);

                // The outcome comes back through the BaseLoginView methods above; for example,
                // toast and alert close the activity.
                mPresenter.login();
            }
        } catch (Throwable e) {
            // Any failure on either path ends with the same conditional activity finish.
            e.printStackTrace();
            finishActivity();
        }
    }

    private void finishActivity() {
        if (isSNSSuccess() && (getActivity() != null)) {
            try {
                getActivity().finish();
            } catch (Throwable tr) {
                tr.printStackTrace();
            }
        }
    }

    private boolean isSNSSuccess() {

        // Reads the "login_type" preference, defaulting to an empty string, and asks
        // AccountLoginType whether history login supports it.
        return AccountLoginType.isHistorySupportLoginType((String) SharedPreferencesUtil.getData(DataProviderFactory.getApplicationContext(),"login_type", ""));
    }

    @Override
    public HistoryAccount getHistoryAccount() {
        // No history account and no history mode. loginFailHandler returns false and the page spm
        // is empty.
        return null;
    }

    @Override
    public boolean loginFailHandler(RpcResponse rpcResponse) {
        return false;
    }

    @Override
    public String getPageSpm() {
        return "";
    }

    @Override
    public boolean isHistoryMode() {
        return false;
    }

    @Override
    public String getPageName() {
        // Overrides the base method, so every report from this class and the base uses this fixed
        // name. The mPageName set in newSetLead therefore has no effect on tracking.
        return "PassportFingerPrint";
    }
}
