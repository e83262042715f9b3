/*
 * Dialog fragment that collects a child's gender and birth date and saves them through
 * BabyInfoManager. Avatar taps set the gender and swap the selected images, and tapping the birth
 * field opens BabyInfoDateFragment, whose callback stores the chosen date in birthTime. Save
 * validates both fields, then hands a BabyInfo to BabyInfoManager.update, whose callbacks drive a
 * progress dialog, toasts and the final dismissal. A privacy line carries a tappable span that
 * opens the protection page. The dialog cannot be cancelled by back press or outside touch, so the
 * close button or a successful save are the ways it closes.
 */
package com.yc.buss.kidshome.dialog;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.yc.buss.kidshome.KidsHomeConfig;
import com.yc.foundation.framework.service.ServiceManager;
import com.yc.foundation.util.LogUtil;
import com.yc.foundation.util.DeviceUtil;
import com.yc.module.common.R;
import com.yc.sdk.BabyInfoManager;
import com.yc.sdk.util.UtReporter;
import com.yc.sdk.util.UtTracker;
import com.yc.sdk.base.activity.ChildBaseActivity;
import com.yc.sdk.business.babyinfo.BabyInfo;
import com.yc.sdk.business.babyinfo.BabyInfoUtils;
import com.yc.sdk.business.babyinfo.IBabyInfo;
import com.yc.sdk.business.service.IUTBase;
import com.yc.sdk.module.route.RouterUtils;
import com.yc.sdk.widget.dialog.ChildCompatDialogFragment;

import java.util.Calendar;
import java.util.HashMap;

/**
 * 宝贝信息
 */
public class BabyInfoEditKidsHomeFragment extends ChildCompatDialogFragment implements View.OnClickListener {

    /**
     * Starts as "male". Save only proceeds when this equals GENDER_BOY or GENDER_GIRL, which the
     * avatar taps assign.
     */
    private String gender = "male";
    /**
     * Birth instant as epoch milliseconds in decimal text. It stays null until a date is picked,
     * which makes save stop with a prompt.
     */
    private String birthTime;
    private ImageView boyAvatarView;
    private ImageView girlAvatarView;
    private TextView birthView;
    private TextView privacyView;
    private TextView saveView;
    private ImageView closeView;
    /**
     * Created by showProgress when the network step starts and dismissed in onFinish.
     */
    private ProgressDialog progressDialog;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // No-frame style, so the dialog shows only the inflated layout with the given theme.
        setStyle(STYLE_NO_FRAME, R.style.babyInfoEditSimpleDialog);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        Dialog dialog = getDialog();
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        Window window = dialog.getWindow();
        assert window != null;
        // A transparent window background and zero decor padding let the layout's own shape define
        // the visible dialog.
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.getDecorView().setPadding(0, 0, 0, 0);

        View view = inflater.inflate(getLayoutId(), container);
        initViews(view);
        return view;
    }

    private void initViews(View view) {
        boyAvatarView = (ImageView)view.findViewById(R.id.gender_boy);
        boyAvatarView.setOnClickListener(this);
        girlAvatarView = (ImageView)view.findViewById(R.id.gender_girl);
        girlAvatarView.setOnClickListener(this);

        birthView = (TextView)view.findViewById(R.id.baby_birth_click);
        birthView.setOnClickListener(this);

        privacyView = (TextView)view.findViewById(R.id.baby_privacy);
        final String keyword = getString(R.string.child_protect_privacy);
        // The keyword must occur inside the prefix string, because buildPrivacySpan anchors the
        // link on it.
        privacyView.setText(buildPrivacySpan(keyword));
        // ClickableSpan only receives taps when the TextView uses LinkMovementMethod, and the
        // transparent highlight hides the press flash.
        privacyView.setMovementMethod(LinkMovementMethod.getInstance());
        privacyView.setHighlightColor(Color.TRANSPARENT);

        saveView = (TextView)view.findViewById(R.id.baby_save);
        saveView.setOnClickListener(this);

        closeView = (ImageView)view.findViewById(R.id.baby_close);
        closeView.setOnClickListener(this);
    }

    private int getLayoutId(){
        return R.layout.bayd_info_simple_dialog;
    }

    @Override
    public void onClick(View v) {
        // The gender taps only change the field and the avatar images. Nothing is saved until the
        // save button is pressed.
        if(v.getId() == R.id.gender_boy){
            boyAvatarView.setImageResource(R.drawable.baby_selected_boy_avatar);
            girlAvatarView.setImageResource(R.drawable.baby_normal_girl_avatar);
            gender = BabyInfo.GENDER_BOY;
        }else if(v.getId() == R.id.gender_girl){
            girlAvatarView.setImageResource(R.drawable.baby_selected_girl_avatar);
            boyAvatarView.setImageResource(R.drawable.baby_normal_boy_avatar);
            gender = BabyInfo.GENDER_GIRL;
        }else if(v.getId() == R.id.baby_save){
            reportClick("pop_babyinfo_save");
            saveBabyInfo();
        }else if(v.getId() == R.id.baby_close){
            reportClick("pop_babyinfo_close");
            dismiss();
        }else if(v.getId() == R.id.baby_birth_click){
            assert getFragmentManager() != null;
            LogUtil.log("babyInfoEdit show");
            BabyInfoDateFragment babyCalendarSelectFragment = new BabyInfoDateFragment();
            babyCalendarSelectFragment.setCallback(new BabyInfoDateFragment.FragmentDismissCallback() {
                @Override
                public void onDismissCallback(int year, int month, int day) {
                    // Forwards the picker's year, month and day unchanged. The month is treated as
                    // 1-based in onBirthDateSet.
                    onBirthDateSet(year,month,day);
                }
            });
            babyCalendarSelectFragment.show(getFragmentManager(), "customDate");
        }
    }

    private void reportClick(String btnId){
        // For btnId "pop_babyinfo_close" this tracks event "click_pop_babyinfo_close" with spm
        // SITE.PAGE_NAME.pop_babyinfo_close.button.
        UtReporter.track(KidsHomeConfig.PAGE_NAME, "click_"+btnId, IUTBase.SITE+"."+ KidsHomeConfig.PAGE_NAME+"."+btnId+".button");
    }

    private void reportCustomEvent(String btnId){
        String arg1 ="click_"+btnId;
        HashMap<String, String> args = new HashMap<>();
        args.put("spm", IUTBase.SITE+"."+ KidsHomeConfig.PAGE_NAME+"."+btnId+".button");
        // Sends a custom event instead of a plain click. It reuses the same arg1 and spm format as
        // reportClick and adds no other args.
        ServiceManager.getService(IUTBase.class).utCustomEvent(KidsHomeConfig.PAGE_NAME,19999, arg1, null, args);
    }


    /**
     * Converts the picked day to epoch millis and shows it as yyyy-MM-dd. The stored value keeps
     * the current clock time of day because only the date fields are set.
     */
    private void onBirthDateSet(int year, int month, int day) {
        Calendar calendar = Calendar.getInstance();
        // Calendar months are 0-based, so a picker month of 3 becomes index 2, which is March.
        calendar.set(year, month-1, day);
        long inputServerTime = calendar.getTimeInMillis();
        //如果输入时间超过当前时间，则使用当前时间
        if(inputServerTime > System.currentTimeMillis()){
            inputServerTime = System.currentTimeMillis();
        }
        birthTime = String.valueOf(inputServerTime);
        birthView.setText(BabyInfoUtils.formatDate("yyyy-MM-dd", birthTime));
        birthView.setTextColor(Color.BLACK);
    }

    private void saveBabyInfo(){
        // The checks run in order: missing date, then future date, then invalid gender. Each shows
        // its own toast and stops before any network call.
        if(TextUtils.isEmpty(birthTime)){
            UtTracker.showToast("请填写宝贝生日");
            return;
        }
        if(Long.parseLong(birthTime) > System.currentTimeMillis()){
            UtTracker.showToast("请输入正确的宝贝生日");
            return;
        }
        if(!gender.equals(BabyInfo.GENDER_BOY) && !gender.equals(BabyInfo.GENDER_GIRL)){
            UtTracker.showToast("请选择宝贝性别");
            return;
        }

        // The timestamp records when this edit was made, separate from the birth instant.
        BabyInfo babyInfo = new BabyInfo();
        babyInfo.gender = gender;
        babyInfo.birth = birthTime;
        babyInfo.timestamp  = System.currentTimeMillis();
        BabyInfoManager.getInstance().update(babyInfo, new IBabyInfo.CallBack() {
            @Override
            public void onShowNetProcess() {
                showProgress("正在保存宝贝信息...",true);
                // The dialog is handed to the host activity only when that activity is a
                // ChildBaseActivity.
                if(progressDialog != null && getActivity() instanceof ChildBaseActivity) {
                    ((ChildBaseActivity) getActivity()).showProcessDialog(progressDialog);
                }
            }

            @Override
            public boolean onFinish() {
                if(progressDialog != null && progressDialog.isShowing()){
                    progressDialog.dismiss();
                }
                return true;
            }

            @Override
            public void onSuccess() {
                UtTracker.showToast("宝贝信息更新成功");
                reportCustomEvent("pop_babyinfo_save_success");
                // Allowing state loss keeps the dismissal from throwing when the callback arrives
                // after the host has saved its state.
                dismissAllowingStateLoss();
            }

            @Override
            public void onFail() {
                // Without connectivity it shows the no-network tip instead of the generic failure
                // toast.
                if (!DeviceUtil.hasInternet()) {
                    UtTracker.showToast(R.string.child_tips_no_network);
                    return;
                }
                UtTracker.showToast("宝贝信息保存失败");
            }

        },getContext());
    }

    /**
     * 隐私协议高亮
     */
    private SpannableStringBuilder buildPrivacySpan(final String keyword) {
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
        String prefix = getString(R.string.read_protect_privacy);
        spannableStringBuilder.append(prefix);
        spannableStringBuilder.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                // Opens the protection link, passing keyword as the page title argument.
                RouterUtils.openUrl(getActivity(), getString(R.string.privacy_child_info_protect_link), keyword);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint textPaint) {
                super.updateDrawState(textPaint);
                // Draws the link text in a fixed blue with no underline, overriding the default
                // link style.
                textPaint.setColor(Color.parseColor("#FF1E90FF"));
                textPaint.setUnderlineText(false);
            }
        }, prefix.indexOf(keyword), prefix.indexOf(keyword) + keyword.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableStringBuilder;
    }

    private void showProgress(String message, boolean animating) {
        // The animating argument is not used, since the dialog is always shown as indeterminate.
        progressDialog = ProgressDialog.show(getActivity(),null,message,true);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (getDialog().getWindow() != null) {
            // The size is reapplied on every resume so the window wraps its content instead of
            // using the theme's default size.
            getDialog().getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }
}
