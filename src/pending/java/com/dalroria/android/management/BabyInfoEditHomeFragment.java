/*
 * Dialog that asks for a baby's gender and birth date and saves them through the child SDK's
 * baby-info service. Gender comes from two avatar toggles. The birth date comes from a nested
 * BabyInfoDateFragment whose listener feeds onBirthDateSelected, which stores a millisecond
 * timestamp string and shows it as yyyy-MM-dd. The save button validates both fields and calls the
 * service. Back presses and outside taps are disabled, so the dialog closes through the close
 * button or a successful save. A privacy notice with a tappable link shows when OrangeConfig
 * allows it, and clicks and a successful save are tracked.
 */
package com.dalroria.android.management;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatDialogFragment;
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
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.yc.foundation.framework.service.ServiceManager;
import com.yc.foundation.util.DeviceUtil;
import com.yc.foundation.util.Logger2;
import com.yc.sdk.ChildSdk;
import com.yc.sdk.util.TrackUtils;
import com.yc.sdk.util.ToastUtils;
import com.yc.sdk.business.babyinfo.BabyDateUtils;
import com.yc.sdk.business.babyinfo.BabyInfo;
import com.yc.sdk.business.babyinfo.callback.SaveBabyInfoCallback;
import com.yc.sdk.business.service.IUTBase;
import com.dalroria.android.R;
import com.dalroria.android.config.OrangeConfig;
import com.dalroria.android.home.HomeTrackConstants;
import com.dalroria.android.Utils.Utils;

import java.util.Calendar;
import java.util.HashMap;

public class BabyInfoEditHomeFragment extends AppCompatDialogFragment implements View.OnClickListener {

    /**
     * 选择性别男、女
     */
    private ImageView boyIcon, girlIcon;
    /**
     * 选择宝贝年龄
     */
    private TextView birthText;
    /**
     * 用户隐私协议
     */
    private TextView privacyText;
    /**
     * 保存宝贝信息
     */
    private TextView saveButton;
    /**
     * 关闭按钮
     */
    private ImageView closeButton;
    /**
     * 获取宝宝性别
     */
    private String gender = "male";
    /**
     * 宝宝生日
     */
    private String birthTimestamp;
    private ProgressDialog progressDialog;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The style must be set in onCreate, before the dialog is built, for STYLE_NO_FRAME and
        // the custom theme to take effect.
        setStyle(STYLE_NO_FRAME, R.style.babyInfoEditSimpleDialog);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        Dialog dialog = getDialog();
        // With both disabled, only the close button or a successful save dismiss this dialog.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        Window window = dialog.getWindow();
        assert window != null;
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.getDecorView().setPadding(0, 0, 0, 0);
        View view = inflater.inflate(getLayoutId(), container);
        bindViews(view);
        return view;
    }

    private void bindViews(View parent) {
        boyIcon = (ImageView) parent.findViewById(R.id.gender_boy);
        boyIcon.setOnClickListener(this);

        girlIcon = (ImageView) parent.findViewById(R.id.gender_girl);
        girlIcon.setOnClickListener(this);

        birthText = (TextView) parent.findViewById(R.id.baby_birth_click);
        birthText.setOnClickListener(this);

        privacyText = (TextView) parent.findViewById(R.id.baby_privacy);
        String childPrivacyProtect = getString(R.string.child_protect_privacy);
        privacyText.setText(buildPrivacyText(childPrivacyProtect));
        // LinkMovementMethod passes taps to the ClickableSpan, and the transparent highlight
        // removes the tap highlight color.
        privacyText.setMovementMethod(LinkMovementMethod.getInstance());
        privacyText.setHighlightColor(Color.TRANSPARENT);

        // The privacy line is always built and then hidden when the config turns it off.
        if (!OrangeConfig.shouldShowProtectPrivacy()) {
            privacyText.setVisibility(View.GONE);
        }

        saveButton = (TextView) parent.findViewById(R.id.baby_save);
        saveButton.setOnClickListener(this);

        closeButton = (ImageView)parent.findViewById(R.id.baby_close);
        closeButton.setOnClickListener(this);
    }

    private int getLayoutId() {
        return R.layout.bayd_info_simple_dialog;
    }

    @Override
    public void onClick(View view) {
        int i = view.getId();
        // Choosing one gender swaps both avatars, so only the chosen one shows its selected image.
        if (i == R.id.gender_boy) {
            //男生模式
            boyIcon.setImageResource(R.drawable.baby_selected_boy_avatar);
            girlIcon.setImageResource(R.drawable.baby_normal_girl_avatar);
            gender = BabyInfo.GENDER_BOY;

        } else if (i == R.id.gender_girl) {
            //女生模式
            girlIcon.setImageResource(R.drawable.baby_selected_girl_avatar);
            boyIcon.setImageResource(R.drawable.baby_normal_boy_avatar);
            gender = BabyInfo.GENDER_GIRL;

        } else if (i == R.id.baby_save) {
            //保存宝贝年龄性别
            trackClick("pop_babyinfo_save");
            saveBabyInfo();
        } else if (i == R.id.baby_close) {
            trackClick("pop_babyinfo_close");
            dismiss();
        } else if (i == R.id.baby_birth_click) {
            //年龄选择
            assert getFragmentManager() != null;
            Logger2.e("babyInfoEdit show");
            // The picked date arrives through this listener when the picker dialog is dismissed,
            // for any reason, and goes to onBirthDateSelected.
            BabyInfoDateFragment dateFragment = new BabyInfoDateFragment();
            dateFragment.setOnDateSetListener(new BabyInfoDateFragment.DateSetListener() {
                @Override
                public void onDateSet(int year, int month, int day) {
                    onBirthDateSelected(year, month, day);
                }
            });
            dateFragment.show(getFragmentManager(), "customDate");
        }
    }

    private void trackClick(String spmIndex) {
        // The event name is click_ plus the index, and the spm is SITE.PAGE_NAME.index.button;
        // "pop_babyinfo_close" gives click_pop_babyinfo_close.
        TrackUtils.sendClick(HomeTrackConstants.PAGE_NAME,
                "click_" + spmIndex,
                IUTBase.SITE + "." +  HomeTrackConstants.PAGE_NAME + "." +  spmIndex + ".button");
    }

    private void trackEvent(String spmIndex) {
        String gokey = "click_" + spmIndex;
        // 增加SPM
        HashMap<String, String> mapExtend = new HashMap<String, String>();
        mapExtend.put("spm", IUTBase.SITE + "." + HomeTrackConstants.PAGE_NAME + "." + spmIndex + ".button");
        // Builds the same spm form as trackClick but sends it as a custom event, with the spm
        // carried in the extra map.
        ServiceManager.getService(IUTBase.class).utCustomEvent(
                HomeTrackConstants.PAGE_NAME, 1999, gokey, null, mapExtend);
    }

    private void onBirthDateSelected(int year, int month, int day) {
        // Calendar.getInstance() starts at the current moment, and set() changes only year, month
        // and day, so the timestamp keeps the current time of day. The picker's month is treated
        // as one-based: 3 becomes Calendar index 2, March.
        Calendar calendar = Calendar.getInstance();
        calendar.set(year, month - 1, day);
        long birth = calendar.getTimeInMillis();
        // A future date is clamped to now, so a day later than today is stored as the current
        // moment.
        if (birth > System.currentTimeMillis()) {
            birth = System.currentTimeMillis();
        }
        // Stored as a string of epoch milliseconds; the formatter reads it here and saveBabyInfo
        // copies it into BabyInfo.birth.
        birthTimestamp = String.valueOf(birth);
        String date = BabyDateUtils.format("yyyy-MM-dd", birthTimestamp);
        birthText.setText(date);
        birthText.setTextColor(Color.BLACK);
    }

    private void saveBabyInfo() {
        // Checks run in order: a birth date must be picked, it must not be in the future, and
        // gender must equal one of the two BabyInfo constants. Each failure shows a toast and
        // stops the save. Gender starts as "male" and changes only through the avatar taps.
        if (TextUtils.isEmpty(birthTimestamp)) {
            ToastUtils.showToast("请填写宝贝生日");
            return;
        }
        if (Long.parseLong(birthTimestamp) > System.currentTimeMillis()) {
            ToastUtils.showToast("请输入正确的宝贝生日");
            return;
        }
        if (!gender.equals(BabyInfo.GENDER_BOY) && !gender.equals(BabyInfo.GENDER_GIRL)) {
            ToastUtils.showToast("请选择宝贝性别");
            return;
        }
        BabyInfo babyInfo = new BabyInfo();
        babyInfo.gender = gender;
        babyInfo.birth = birthTimestamp;
        // The save is asynchronous. On success the dialog closes with dismissAllowingStateLoss,
        // which does not throw if the callback comes after the fragment's state was saved. On
        // failure the dialog stays open and the toast separates a missing network from other
        // errors.
        ChildSdk.getBabyInfoService().saveBabyInfo(babyInfo, new SaveBabyInfoCallback() {
            @Override
            public boolean onComplete() {

                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                return true;
            }

            @Override
            public void onSuccess() {
                ToastUtils.showToast("宝贝信息更新成功");
                // track埋点
                trackEvent("pop_babyinfo_save_success");
                dismissAllowingStateLoss();
            }

            @Override
            public void onFailure() {
                if (!DeviceUtil.isNetworkAvailable()) {
                    ToastUtils.showToastRes(R.string.tips_no_network);
                } else {
                    ToastUtils.showToast("宝贝信息保存失败");
                }
            }
        }, getContext());
    }

    private SpannableStringBuilder buildPrivacyText(final String childPrivacyStr) {
        SpannableStringBuilder stringBuilder = new SpannableStringBuilder();
        String readProtect = getString(R.string.read_protect_privacy);
        stringBuilder.append(readProtect);

        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View view) {
                Utils.openWebPage(getActivity(),
                        getString(R.string.privacy_child_info_protect_link),
                        childPrivacyStr);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                // The link is drawn in a fixed color with no underline.
                ds.setColor(Color.parseColor("#FF1E90FF"));
                ds.setUnderlineText(false);
            }
        };

        // The span covers the first place the child privacy string appears inside the read-protect
        // string. That text must contain it, or indexOf returns -1 and setSpan throws. A
        // 6-character name starting at index 10 gets a span from 10 to 16.
        stringBuilder.setSpan(clickableSpan, readProtect.indexOf(childPrivacyStr), readProtect.indexOf(childPrivacyStr) + childPrivacyStr.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        return stringBuilder;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume sizes the window to wrap its content, once the window exists.
        if (getDialog().getWindow() != null) {
            getDialog().getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
        }
    }
}
