/*
 * Shows the page for the limit type passed in its arguments and lets a parent continue or open
 * settings after passing a lock dialog. onAttach reads the type, and a missing or unknown type
 * finishes the activity at once; initView then calls getTips, which fills the daily texts, before
 * setTips shows the text and plays audio. The single types instead run a countdown of up to half
 * an hour that updates the text every second and, when it ends, turns timing off and closes the
 * page. On verification success the dialog callback sets timing by type, records a click, and then
 * either finishes the page or opens the parent route.
 */
package com.dalroria.android.limit;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.taobao.uikit.extend.feature.view.TUrlImageView;
import com.yc.module.simplebase.ChildLockDialog;
import com.yc.module.simplebase.speech.TtsManager;
import com.yc.foundation.framework.service.ServiceManager;
import com.yc.sdk.base.fragment.ChildBaseFragment;
import com.yc.sdk.business.AppPreferences;
import com.yc.sdk.business.service.ILock;
import com.yc.sdk.business.service.IResourceService;
import com.yc.sdk.business.service.IUTBase;
import com.yc.sdk.module.route.RouterUtils;
import com.yc.sdk.widget.ChildTextView;
import com.yc.sdk.widget.dialog.util.DialogDisplay;
import com.dalroria.android.R;
import com.dalroria.android.management.util.TimeFormatter;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;

public class ChildFribFragment extends ChildBaseFragment implements View.OnClickListener {
    private static final String TAG = "ChildFribFragment";
    private TextView skipTv, goParentTv;
    private TUrlImageView pageIv;
    /**
     * Parses the stored share date, so the preference must use this pattern in the default locale;
     * otherwise parsing fails and the full countdown is used.
     */
    private static final SimpleDateFormat mShareDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
    private CountDownTimer countDownTimer;
    private Handler mUIHandler;
    private ChildTextView tipTv;
    /**
     * Stays LIMIT_TYPE_NONE unless onAttach reads a valid name, and NONE makes the page close.
     */
    private LimitType mLimitType = LimitType.LIMIT_TYPE_NONE;
    /**
     * mTips is the on-screen text for the daily types and for each countdown tick; rawTipsName
     * names the raw audio played with it.
     */
    private String mTips;
    private String rawTipsName;
    /**
     * Matches the page name the activity reports and builds the spm values of both click events.
     */
    private String PAGE_NAME ="page_xkid_timeout";

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        Bundle bundle = getArguments();
        if (bundle != null) {
            try {
                // valueOf throws NullPointerException when the key is missing and
                // IllegalArgumentException for an unknown name; both fall back to LIMIT_TYPE_NONE.
                mLimitType = LimitType.valueOf(bundle.getString("limit_type"));
            } catch (IllegalArgumentException | NullPointerException e) {
                mLimitType = LimitType.LIMIT_TYPE_NONE;
            }
        }
        if (mLimitType == LimitType.LIMIT_TYPE_NONE) {
            // No valid type, including no arguments at all, closes the host activity, and no
            // handler is created.
            getActivity().finish();
        } else {
            mUIHandler = new Handler(Looper.getMainLooper());
        }
    }

    @Override
    public int getLayoutRes() {
        return R.layout.frib_layout;
    }

    @Override
    public void initView() {
        // Must run before setTips, which shows mTips and plays rawTipsName that getTips sets for
        // the daily types.
        getTips();
        skipTv = mRootView.findViewById(R.id.limit_goto_next);
        goParentTv = mRootView.findViewById(R.id.limit_goto_setting);
        goParentTv.setOnClickListener(this);
        skipTv.setOnClickListener(this);
        pageIv = mRootView.findViewById(R.id.limit_page_iv);
        // Uses the named drawable when the resource service finds it; otherwise a fixed network
        // image goes into the same view.
        ServiceManager.getService(IResourceService.class).getDrawableByName("child_ip_frib", new IResourceService.RemoteResourceNotFoundCallback() {
            @Override
            public void onFindRemoteResourceFail() {
                // 加载网络图片
                pageIv.setImageUrl("https://galitv.alicdn.com/child/picture/b887eb63-fa1d-49cc-aeaa-b31986cd485c.png");
            }
            @Override
            public void onFindRemoteResourceSuccess(Drawable drawable) {
                pageIv.setImageDrawable(drawable);
            }
        });
        tipTv = mRootView.findViewById(R.id.limit_tips_msg);
        setTips(true);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mUIHandler != null) {
            // Drops any pending handler callbacks so none run after the fragment is destroyed.
            mUIHandler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * 根据限制类型设置提示文案
     */
    private void setTips(boolean playAudio) {
        // Does nothing once the activity is gone or finishing, for example after onAttach finished
        // it for LIMIT_TYPE_NONE.
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        // tips is only the spoken fallback text: the daily string by default and the number string
        // for the single types, never the on-screen text.
        String tips = getString(R.string.child_time_limit_day);
        if (mLimitType == LimitType.LIMIT_TYPE_SINGLE || mLimitType == LimitType.LIMIT_TYPE_SINGLE_NUM) {
            tips = getString(R.string.child_time_limit_num);
            rawTipsName = "child_time_limit_tips_num";
            String shareTime = AppPreferences.getPrefs().getString("yk_child_share_Limit_date", "");
            // Half an hour, 1,800,000 ms, is the countdown when no share date is stored, when
            // parsing fails, or when the date lies at least that long ago.
            long time = 3600000 / 2;
            if (!TextUtils.isEmpty(shareTime)) {
                Calendar c = Calendar.getInstance();
                try {
                    c.setTime(mShareDateFormat.parse(shareTime));
                    // For a share ten minutes ago, s is 600,000 and time becomes 1,800,000 -
                    // 600,000 = 1,200,000, a twenty-minute countdown; a future date gives a
                    // negative s and a countdown longer than half an hour.
                    long s = System.currentTimeMillis() - c.getTimeInMillis();
                    if (s < 3600000 / 2) {
                        time = 3600000 / 2 - s;
                    }
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
            // Ticks every 1,000 ms; millisUntilFinished / 1000 passes whole seconds to the
            // formatter, so 75,500 ms becomes 75.
            countDownTimer = new CountDownTimer(time, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    if (isFinishing()) {
                        return;
                    }
                    mTips = getActivity().getString(R.string.limit_single_duration_used_over, TimeFormatter.formatMinuteSecond(millisUntilFinished/1000));
                    tipTv.setText(mTips);
                }

                @Override
                public void onFinish() {
                    // When the countdown runs out, timing is turned off and the page closes
                    // without any parent check.
                    ChildDurationManager.getInstance().setTimingEnabled(false);
                    if (getActivity() != null) {
                        getActivity().finish();
                    }
                }
            };
            countDownTimer.start();

        } else {
            // The daily types show the text built in getTips; the single types get theirs from the
            // timer's ticks.
            tipTv.setText(mTips);
        }
        if (playAudio) {
            final String tipName = tips;
            // 播放音频
            ServiceManager.getService(IResourceService.class).playRawAudio(rawTipsName, new IResourceService.ResourceCallbackAdapter() {
                @Override
                public void onFindRemoteResourceFail() {
                    // 音频获取失败时改用TTS播报
                    TtsManager.getInstance().playTTS(tipName);
                }
            });
        }
    }

    /**
     * 获取提示文案和声讯提醒
     */
    private void getTips() {
        switch (mLimitType) {
            case LIMIT_TYPE_DAY:
                //天级别的限制
                Long limitDay = ChildDurationManager.getInstance().getConfig().getDailyDurationLimit() / 60;
                mTips = String.format(getActivity().getString(R.string.limit_day_duration_used_over), limitDay);
                rawTipsName = "child_time_limit_tips_day";
                break;
            case LIMIT_TYPE_DAY_NUM:
                long limitNum = ChildDurationManager.getInstance().getConfig().getDailyNumLimit();
                mTips = String.format(getActivity().getString(R.string.limit_day_num_used_over), limitNum);
                // Both daily types play the same audio but show different texts.
                rawTipsName = "child_time_limit_tips_day";
                break;
            // The single types need nothing here because setTips builds their text from the
            // countdown.
            case LIMIT_TYPE_SINGLE:
                break;
            case LIMIT_TYPE_SINGLE_NUM:
                break;
        }
    }


    @Override
    public void onClick(View v) {
        // Only the skip and settings views use this listener, so any click other than skip takes
        // the settings path.
        if (skipTv == v) {
            //继续解锁，弹出家长确认窗
            showLockDialog(true);
        } else {
            //去设置，弹出家长确认窗
            showLockDialog(false);
        }

    }

    private ChildLockDialog lockDialog;

    /**
     * 校验家长密码
     *
     * @param isContinue 是否是继续播放，否则去设置，
     */
    private void showLockDialog(final boolean isContinue) {
        // Dismisses an earlier dialog first so only one is shown, and the field always holds the
        // latest one.
        if (lockDialog != null) {
            lockDialog.dismiss();
        }
        lockDialog = new ChildLockDialog(getActivity());
        lockDialog.setVertifyCallback(new ILock.IVertifyCallback() {
            @Override
            public void onSuccess() {
                if (isContinue) {
                    // The daily types turn timing on and the single types turn it off before the
                    // page closes.
                    if (mLimitType == LimitType.LIMIT_TYPE_DAY || mLimitType == LimitType.LIMIT_TYPE_DAY_NUM) {
                        ChildDurationManager.getInstance().setTimingEnabled(true);
                    } else if (mLimitType == LimitType.LIMIT_TYPE_SINGLE || mLimitType == LimitType.LIMIT_TYPE_SINGLE_NUM) {
                        ChildDurationManager.getInstance().setTimingEnabled(false);
                    }
                    //继续观看
                    HashMap<String, String> params = new HashMap<String, String>();
                    // The spm takes the form SITE.page_xkid_timeout.continue, with the action name
                    // last.
                    params.put("spm", IUTBase.SITE + "." + PAGE_NAME + ".continue");
                    ServiceManager.getService(IUTBase.class).utControlClick(PAGE_NAME,"click_continue",params);
                    if (getActivity() != null) {
                        getActivity().finish();
                    }
                } else {
                    //进入家长中心管理页
                    if (getActivity() != null) {
                        HashMap<String, String> params = new HashMap<String, String>();
                        params.put("spm", IUTBase.SITE + "." + PAGE_NAME + ".parentcenter");
                        ServiceManager.getService(IUTBase.class).utControlClick(PAGE_NAME,"click_parentcenter",params);
                        RouterUtils.openRoute(getActivity(), "youku://child/parent/home?tab=manage");
                    }
                }
            }

            // Closing or failing verification does nothing here, so the limit page stays as it
            // was.
            @Override
            public void onClose() {
            }

            @Override
            public void onFail() {
            }
        });
        DialogDisplay.showImmersive(lockDialog, getActivity());
    }

    @Override
    public void onDetach() {
        super.onDetach();
        if (mUIHandler != null) {
            mUIHandler.removeCallbacksAndMessages(null);
        }
        // onTick calls getActivity() directly, so the countdown is cancelled before the fragment
        // detaches and neither onTick nor onFinish fires afterwards.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }
}
