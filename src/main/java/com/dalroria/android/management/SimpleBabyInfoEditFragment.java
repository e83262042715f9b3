/*
 * Shows a dialog that cannot be cancelled and collects a baby's gender and birthday, then saves
 * them through the baby info service. Every click goes through one onClick. The avatars switch
 * images and the gender field. The birthday label opens a date picker, and changeTime turns its
 * result into a millisecond string. Save checks both values and sends an update whose callback
 * drives a progress dialog, tips and dismissal. The gender and birthString fields carry state from
 * these clicks to saveBabyInfo. A privacy line holds a clickable span that opens a web page, and
 * close, save and a successful save send analytics events.
 */
package com.dalroria.android.management;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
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

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.yc.buss.kidshome.NewHomeVideoKeys;
import com.yc.buss.kidshome.dialog.BabyInfoDateFragment;
import com.yc.foundation.framework.network.MtopException;
import com.yc.foundation.framework.service.ServiceManager;
import com.yc.foundation.util.DeviceUtil;
import com.yc.foundation.util.Logger2;
import com.yc.sdk.SdkServiceLocator;
import com.yc.sdk.base.GrayMode;
import com.yc.sdk.base.activity.ChildBaseActivity;
import com.yc.sdk.business.babyinfo.BabyInfo;
import com.yc.sdk.business.babyinfo.BabyInfoUtils;
import com.yc.sdk.business.babyinfo.IBabyInfo;
import com.yc.sdk.business.service.IUTBase;
import com.yc.sdk.module.route.RouterUtils;
import com.yc.sdk.util.UtTracker;
import com.yc.sdk.util.ChildUtils;
import com.yc.sdk.widget.dialog.ChildCompatDialogFragment;
import com.dalroria.android.R;
import com.dalroria.android.config.OrangeConfig;

import java.util.Calendar;
import java.util.HashMap;

public class SimpleBabyInfoEditFragment extends ChildCompatDialogFragment implements View.OnClickListener {
    private ImageView boy;
    private ImageView girl;
    private String birthString;
    private TextView birth_click;
    /**
     * Starts as "male" and changes only when an avatar is clicked. saveBabyInfo then accepts it
     * only if it equals one of the two BabyInfo gender constants.
     */
    private String gender = "male";
    private TextView save_info;
    /**
     * Set only when the update reports network progress, and dismissed in onFinish if it is still
     * showing.
     */
    private ProgressDialog processDialog;
    private TextView baby_privacy;
    private ImageView close;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A frameless style, with the look coming from the theme. onCreateView then clears the
        // window background and padding on top of this.
        setStyle(STYLE_NO_FRAME, R.style.babyInfoEditSimpleDialog);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // Assumes the fragment is shown as a dialog, because getDialog() returns null when it is
        // embedded. Turning off both cancel paths leaves the close icon and a successful save as
        // the only ways to leave.
        final Dialog dialog = getDialog();
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        final Window window = dialog.getWindow();
        // A colour value of 0 is fully transparent, so only the inflated layout is drawn.
        window.setBackgroundDrawable(new ColorDrawable(0));
        window.getDecorView().setPadding(0, 0, 0, 0);
        View inflate = inflater.inflate(getLayoutId(), container);
        initView(inflate);
        // Applied after initView, so the gray filter covers the finished view tree, spans
        // included.
        GrayMode.applyGrayToView(getActivity(), inflate);
        return inflate;
    }

    private void initView(View inflate) {
        boy = (ImageView) inflate.findViewById(R.id.gender_boy);
        boy.setOnClickListener(this);
        girl = (ImageView) inflate.findViewById(R.id.gender_girl);
        girl.setOnClickListener(this);

        birth_click = (TextView) inflate.findViewById(R.id.baby_birth_click);
        birth_click.setOnClickListener(this);

        baby_privacy = (TextView) inflate.findViewById(R.id.baby_privacy);
        // The privacy line is built from two strings. The child_protect_privacy text becomes the
        // link inside the read_protect_privacy sentence.
        SpannableStringBuilder contentSpan = getContent(getString(R.string.child_protect_privacy));
        baby_privacy.setText(contentSpan);
        baby_privacy.setMovementMethod(LinkMovementMethod.getInstance());
        baby_privacy.setHighlightColor(Color.TRANSPARENT);
        // Setup still runs when the line is hidden, so only its visibility depends on the config.
        if (!OrangeConfig.shouldShowProtectPrivacy()) {
            baby_privacy.setVisibility(View.GONE);
        }

        save_info = (TextView) inflate.findViewById(R.id.baby_save);
        save_info.setOnClickListener(this);

        close = (ImageView) inflate.findViewById(R.id.baby_close);
        close.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The two avatars behave like a radio pair. Each click marks one as selected and resets
        // the other, so the gender field and the images always agree.
        int viewId = v.getId();
        if (viewId == R.id.gender_boy) {
            boy.setImageResource(R.drawable.baby_selected_boy_avatar);
            girl.setImageResource(R.drawable.baby_normal_girl_avatar);
            gender = BabyInfo.GENDER_BOY;
        } else if (viewId == R.id.gender_girl) {
            girl.setImageResource(R.drawable.baby_selected_girl_avatar);
            boy.setImageResource(R.drawable.baby_normal_boy_avatar);
            gender = BabyInfo.GENDER_GIRL;
        } else if (viewId == R.id.baby_save) {
            // The click is reported before any checks run, so a save that fails those checks is
            // still counted.
            reportClick("pop_babyinfo_save");
            saveBabyInfo();
        } else if (viewId == R.id.baby_close) {
            reportClick("pop_babyinfo_close");
            dismiss();
        } else if (viewId == R.id.baby_birth_click) {
            Logger2.error("babyInfoEdit show");
            // A new picker is made on every click. Its dismiss callback passes year, month and day
            // to changeTime.
            BabyInfoDateFragment fragment = new BabyInfoDateFragment();
            fragment.setFragmentDismissCallback(new BabyInfoDateFragment.FragmentDismissCallback() {
                @Override
                public void onDismissCallback(int year, int month, int daty) {
                    changeTime(year, month, daty);
                }
            });
            fragment.show(getFragmentManager(), "customDate");
        }
    }

    private void reportClick(String name) {
        // For name "pop_babyinfo_save", the spm is SITE + "." + PAGE_NAME +
        // ".pop_babyinfo_save.button" and the event id is "click_pop_babyinfo_save".
        UtTracker.sendClickWithSpm(NewHomeVideoKeys.PAGE_NAME, "click_" + name,
                IUTBase.SITE + "." + NewHomeVideoKeys.PAGE_NAME + "." + name
                        + ".button");
    }

    private void reportSaveSuccess(String name) {
        String eventId = "click_" + name;
        HashMap properties = new HashMap<>();
        properties.put("spm", IUTBase.SITE + "." + NewHomeVideoKeys.PAGE_NAME + "." + name
                + ".button");
        // Builds the same spm as reportClick, but sends it through the custom event API with the
        // event id passed in.
        ServiceManager.getService(IUTBase.class).utCustomEvent(NewHomeVideoKeys.PAGE_NAME, 19999, eventId, null, properties);
    }

    private void changeTime(int year, int month, int day) {
        Calendar calendar = Calendar.getInstance();
        // The picker gives month as 1 to 12, while Calendar counts from 0, so picker month 3
        // becomes index 2. The time of day keeps the current clock fields.
        calendar.set(year, month - 1, day);
        long currentTime = calendar.getTimeInMillis();
        // A date later than now is clamped to the current time. birthString therefore stores
        // milliseconds as a decimal string that is never in the future.
        birthString = String.valueOf(currentTime > System.currentTimeMillis() ? System.currentTimeMillis() : currentTime);
        birth_click.setText(BabyInfoUtils.formatTimestamp("yyyy-MM-dd", birthString));
        birth_click.setTextColor(Color.BLACK);
    }

    private void saveBabyInfo() {
        // birthString stays null until a date has been picked, so this blocks saving without a
        // birthday.
        if (TextUtils.isEmpty(birthString)) {
            ChildUtils.showTips("请填写宝贝生日");
            return;
        }
        // This parse requires birthString to be numeric, which changeTime guarantees.
        if (Long.parseLong(birthString) > System.currentTimeMillis()) {
            ChildUtils.showTips("请输入正确的宝贝生日");
            return;

        }

        // If the starting value equals neither constant, the user must tap an avatar before
        // saving.
        if (!gender.equals(BabyInfo.GENDER_BOY) && !gender.equals(BabyInfo.GENDER_GIRL)) {
            ChildUtils.showTips("请选择宝贝性别");
            return;

        }
        final BabyInfo babyInfo = new BabyInfo();
        babyInfo.gender = gender;
        babyInfo.birth = birthString;
        // The true flag and the callback are passed to the service. onShowNetProcess, onFinish and
        // onSuccess or onFail come back from it.
        SdkServiceLocator.getBabyInfo().update(babyInfo, true, new IBabyInfo.CallBack() {
                    @Override
                    public void onShowNetProcess() {
                        showIndeterminateProgressDialog("正在保存宝贝信息...", true);
                        // In a ChildBaseActivity the progress dialog is also handed to
                        // showFullscreenDialog.
                        if (processDialog != null && getActivity() instanceof ChildBaseActivity) {
                            ((ChildBaseActivity) getActivity()).showFullscreenDialog(processDialog);
                        }
                    }

                    @Override
                    public boolean onFinish() {
                        // Checks for null because onFinish can run without onShowNetProcess having
                        // created the dialog.
                        if (processDialog != null && processDialog.isShowing()) {
                            processDialog.dismiss();
                        }
                        return true;
                    }

                    @Override
                    public void onSuccess() {
                        ChildUtils.showTips("宝贝信息更新成功");
                        reportSaveSuccess("pop_babyinfo_save_success");
                        // Uses the state-loss variant because this callback may arrive after the
                        // host activity has saved its state, when dismiss() would throw.
                        dismissAllowingStateLoss();
                    }

                    @Override
                    public void onFail(MtopException e) {
                        // Without a connection, a network tip is shown whatever the exception
                        // holds. After that, only the nickname check code gets a specific message,
                        // and it prefers the server's message when that is not empty.
                        if (!DeviceUtil.hasInternet()) {
                            ChildUtils.showTips(R.string.tips_network_error);
                        } else {
                            if (e != null && "FAIL_BIZ_NICK_CHECK".equals(e.getCode())) {
                                if (!TextUtils.isEmpty(e.getMessage())) {
                                    ChildUtils.showTips(e.getMessage());
                                } else {
                                    ChildUtils.showTips("这个昵称不能用哦，换一个吧～");
                                }
                            } else {
                                ChildUtils.showTips("宝贝信息保存失败");
                            }
                        }
                    }
                }
                , getContext());

    }

    private SpannableStringBuilder getContent(final String text) {
        // The whole read_protect_privacy string is appended, and only its first match of text is
        // made clickable. When tapped, it opens the protection rules URL from config with text as
        // the title.
        SpannableStringBuilder split = new SpannableStringBuilder();
        String content = getString(R.string.read_protect_privacy);
        split.append(content);
        ClickableSpan clickableSpan1 = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                RouterUtils.openWebView(getActivity(), OrangeConfig.getKidsProtectionRulesUrl(), text);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(Color.parseColor("#FF1E90FF"));
                ds.setUnderlineText(false); //不设置下划线
            }
        };
        // Requires text to occur in content. Otherwise indexOf returns -1 and the span range is
        // invalid.
        split.setSpan(clickableSpan1, content.indexOf(text), content.indexOf(text) + text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return split;
    }

    /**
     * 显示不确定的进度条
     */
    private void showIndeterminateProgressDialog(String message, boolean cancelable) {
        // Replaces any earlier reference, so only the latest progress dialog can be dismissed in
        // onFinish.
        this.processDialog = ProgressDialog.show(getActivity(), null, message, true, cancelable);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The layout is reset on every resume so the window wraps its content rather than taking
        // the style's size.
        if (getDialog().getWindow() != null) {
            getDialog().getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    private int getLayoutId() {
        return R.layout.bayd_info_simple_dialog;
    }
}
