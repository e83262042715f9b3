/*
 * Dialog that takes a phone number and a region and asks RelationManager to send an invitation
 * SMS. The starting region comes from the arguments, defaulting to the list fragment's default
 * code, and is matched against FileUtil's region data. Tapping the region row registers a local
 * broadcast receiver and opens RegionListFragment in MiscActivity. The receiver unregisters itself
 * on the first result and applies it through onRegionSelect. The invite button stays in a loading
 * state until validation fails or any of the four SMS callbacks arrives. Each callback stops
 * loading on the UI thread.
 */
package com.youku.usercenter.passport.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.youku.usercenter.passport.RelationManager;
import com.youku.usercenter.passport.activity.MiscActivity;
import com.youku.usercenter.passport.callback.CaptchaCallback;
import com.youku.usercenter.passport.result.SMSResult;
import com.youku.usercenter.passport.statistics.Statistics;
import com.youku.usercenter.passport.util.FileUtil;
import com.youku.usercenter.passport.util.MiscUtil;
import com.youku.usercenter.passport.util.SysUtil;
import com.youku.usercenter.passport.view.ClearableEditText;
import com.youku.usercenter.passport.view.LoadingButton;
import com.dalroria.android.R;

import java.util.HashMap;
import java.util.List;

/**
 * 弹出式邀请短信绑定手机号弹层
 */
public class SMSInvitationDialog extends BaseDialogFragment implements View.OnClickListener,CaptchaCallback<SMSResult>,RegionListFragment.IRegionSelect{

    private TextView mRegionCode;
    private TextView mRegionName;
    public static final String EXTRA_REGION = "region";
    public static final String EXTRA_ROLE = "role";
    public static final String EXTRA_MOBILE = "mobile";
    /**
     * Region used to validate the number and whose region code is sent with the invitation; it
     * stays null until a region is matched or picked.
     */
    private RegionListFragment.RegionModel mRegionModel;

    private ClearableEditText mPhoneTv;
    private View mRegionView;
    private View mCloseBtn;
    private LoadingButton mInviteBtn;
    private TextView mSmsInvite;
    private BroadcastReceiver mReceiver;
    /**
     * Kept from the arguments so onStart can report whether a number was pre-filled.
     */
    private String mMobile;
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.setContentView(R.layout.passport_sms_invite_dialog);

        mCloseBtn = dialog.findViewById(R.id.passport_close);
        mCloseBtn.setOnClickListener(this);
        mRegionView = dialog.findViewById(R.id.passport_region);
        mRegionView.setOnClickListener(this);
        mRegionName = (TextView) dialog.findViewById(R.id.passport_region_name);
        mRegionCode = (TextView) dialog.findViewById(R.id.passport_region_code);
        mSmsInvite = (TextView) dialog.findViewById(R.id.passport_sms_invite_login);
        mPhoneTv = (ClearableEditText) dialog.findViewById(R.id.passport_invite_mobile);
        mPhoneTv.setOnClickListener(this);

        mInviteBtn = (LoadingButton) dialog.findViewById(R.id.passport_invite_login);
        mInviteBtn.setDefaultText(mInviteBtn.getText().toString());
        mInviteBtn.setOnClickListener(this);

        initData();

        setTopBg(dialog);
        return dialog;
    }

    /**
     * Posting defers the work until the view has been laid out, so getWidth is non-zero. The
     * height is scaled to keep the two dimensions' aspect ratio. For example, dimensions of 300 by
     * 100 and a view width of 900 give a height of 300.
     */
    private void setTopBg(final Dialog dialog) {
        final ImageView topBg = (ImageView) dialog.findViewById(R.id.passport_dialog_top_bg_view);
        topBg.post(new Runnable() {
            @Override
            public void run() {
                FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) topBg.getLayoutParams();
                float width = getResources().getDimensionPixelSize(R.dimen.passport_relation_dialog_top_bt_width);
                float height = getResources().getDimensionPixelSize(R.dimen.passport_relation_dialog_top_bt_height);
                lp.height = (int) (topBg.getWidth() / width * height);
                topBg.setImageDrawable(SysUtil.getDialogBgRes(getActivity()));
            }
        });
    }

    private void initData() {
        // With no arguments, countryCode stays null; with arguments but no region key, the default
        // applies. The empty check below also covers an empty string passed explicitly.
        String countryCode = null;
        String role = "";
        Bundle bundle = getArguments();
        if (bundle != null) {
            countryCode = bundle.getString(EXTRA_REGION, RegionListFragment.DEFAULT_REGION);
            mMobile = bundle.getString(EXTRA_MOBILE);
            mPhoneTv.setText(mMobile);
            role = bundle.getString(EXTRA_ROLE,"");
        }
        if (TextUtils.isEmpty(countryCode)) {
            countryCode = RegionListFragment.DEFAULT_REGION;
        }
        // A non-empty role is wrapped by the quote format string before being inserted; an empty
        // role is inserted as is.
        if (!TextUtils.isEmpty(role)) {
            role = getString(R.string.passport_quote, role);
        }
        mSmsInvite.setText(getString(R.string.passport_sms_invite_login,role));
        checkRegion(countryCode);
    }

    @Override
    public void onStart() {
        super.onStart();
        HashMap<String, String> paramMap = new HashMap<>();
        paramMap.put("from", RelationManager.getInstance().getFrom());
        paramMap.put("hasMobile",Boolean.toString(!TextUtils.isEmpty(mMobile)));
        Statistics.PageSpm(getActivity(), "page_RelationMeassageInvitveBindMobile", "a2h21.11121512", paramMap);
    }

    /**
     * Applies the first region whose code equals the given one. If none matches, mRegionModel and
     * the labels stay unchanged.
     */
    private void checkRegion(String selectCountry){
        Activity activity = getActivity();
        if(TextUtils.isEmpty(selectCountry)||activity==null)return;
        List<RegionListFragment.RegionModel> regionData = FileUtil.getRegionData(activity.getApplicationContext());
        for (int i = 0; i < regionData.size(); i++) {
            RegionListFragment.RegionModel model = regionData.get(i);
            if (model.mRegionCode.equals(selectCountry)) {
                onRegionSelect(model);
                return;
            }
        }
    }

    @Override
    public void onRegionSelect(RegionListFragment.RegionModel model) {
        // A null model is ignored, for example a broadcast without the region extra.
        if (model != null) {
            mRegionModel = model;
            if (mRegionName != null) {
                mRegionName.setText(model.mRegionName);
            }
            if (mRegionCode != null) {
                mRegionCode.setText(model.mDialCode);
            }
        }

    }

    @Override
    public void onClick(View v) {
        if(mCloseBtn==v){
            HashMap<String, String> paramMap = new HashMap<>();
            paramMap.put("from", RelationManager.getInstance().getFrom());
            Statistics.UIClick("page_RelationMeassageInvitveBindMobile", "page_RelationMeassageInvitveBindMobileClickClose", "a2h21.11121512.1.2", paramMap);
            dismiss();
        }else if(mRegionView==v){
            // The receiver is registered before the list opens so the broadcast sent on selection
            // is caught.
            registerReceiver();
            Bundle bundle = new Bundle();
            bundle.putString(RegionListFragment.EXTRA_RETURN_TO_TAG, SMSInvitationDialog.class.getSimpleName());
            MiscActivity.showFragment(getActivity(), RegionListFragment.class, bundle);
        }else if(mInviteBtn==v&&!mInviteBtn.isLoading()){
            mInviteBtn.startLoading();
            HashMap<String, String> paramMap = new HashMap<>();
            paramMap.put("from", RelationManager.getInstance().getFrom());
            Statistics.UIClick("page_RelationMeassageInvitveBindMobile", "page_RelationMeassageInvitveBindMobileClickConfirm", "a2h21.11121512.1.1", paramMap);

            String mobile = mPhoneTv.getText().toString();
            // On failed validation the loading state is cleared here, because no request and
            // therefore no callback follows.
            if (MiscUtil.validatePhoneNumber(getActivity(), mobile,mRegionModel)) {
                RelationManager.getInstance().sendInvitationSMS(this, mobile, mRegionModel.mRegionCode);
            } else {
                mInviteBtn.stopLoading();
            }
        }else if(mPhoneTv==v){
            HashMap<String, String> paramMap = new HashMap<>();
            paramMap.put("from", RelationManager.getInstance().getFrom());
            Statistics.UIClick("page_RelationMeassageInvitveBindMobile", "page_RelationMeassageInvitveBindMobileClickInput", "a2h21.11121512.1.3", paramMap);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops a receiver still waiting for a selection when the dialog's view goes away.
        unregisterReceiver();
    }

    private void registerReceiver() {
        FragmentActivity activity = getActivity();
        // Registering only when no receiver exists keeps repeated region taps from adding
        // duplicate receivers.
        if (mReceiver == null) {
            mReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    // Unregistering first means only one selection is applied for each time the
                    // list is opened.
                    unregisterReceiver();
                    RegionListFragment.RegionModel model = intent.getParcelableExtra(RegionListFragment.EXTRA_REGION);
                    onRegionSelect(model);
                }
            };
            IntentFilter filter = new IntentFilter();
            filter.addAction(RegionListFragment.ACTION_PICK_REGION);
            LocalBroadcastManager.getInstance(activity).registerReceiver(mReceiver, filter);
        }
    }

    private void unregisterReceiver() {
        FragmentActivity activity = getActivity();
        // Without an activity the receiver is not unregistered and the field keeps its value.
        if (mReceiver != null&&activity!=null) {
            LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(mReceiver);
            mReceiver = null;
        }
    }

    @Override
    public void onSuccess(SMSResult result) {
        stopLoading();
    }

    @Override
    public void onFailure(SMSResult result) {
        stopLoading();
        int errorCode = result.getResultCode();
        // Only this result code is passed to handleError; other failures just end the loading
        // state.
        if(543==errorCode){
            RelationManager.getInstance().handleError(getActivity(),errorCode,result.getResultMsg());
        }
    }


    @Override
    public void onCaptchaRequired(SMSResult result) {
        stopLoading();

    }

    @Override
    public void onSliderRequired(SMSResult result) {
        stopLoading();
    }

    /**
     * Callbacks may arrive off the main thread, so the button is updated through the activity's UI
     * thread.
     */
    private void stopLoading(){
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if(mInviteBtn!=null){
                    mInviteBtn.stopLoading();
                }
            }
        });
    }
    private void runOnUiThread(Runnable r) {
        Activity activity = getActivity();
        // Nothing runs when the dialog is detached or its activity is finishing.
        if (activity != null&&!activity.isFinishing()) {
            activity.runOnUiThread(r);
        }
    }

}
