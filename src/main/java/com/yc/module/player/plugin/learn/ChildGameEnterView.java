/*
 * Shows the learning-game entry icon inside the player and opens the game page when it is tapped.
 * A caller feeds it data through updateView, setVideoId and setShowId, then calls tryShow. tryShow
 * hides the view when no game data is held; otherwise it shows the icon, sends an exposure event
 * and may flash a guide tip for two seconds. A tap sends a click event, then navigates at once
 * when the user is logged in, or starts login and waits on a receiver registered on the
 * application context that navigates on success. The receiver is removed on each login outcome and
 * when the view leaves its window.
 */
package com.yc.module.player.plugin.learn;

import android.content.Context;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.android.nav.Nav;
import com.taobao.uikit.extend.feature.view.TUrlImageView;
import com.yc.module.player.R;
import com.yc.module.player.data.ChildGameResultVO;
import com.yc.module.player.util.ChildGamePrefs;
import com.youku.middlewareservice.provider.info.AppInfoProvider2;
import com.youku.middlewareservice.provider.login.DefaultLoginBroadcastReceiver;
import com.youku.middlewareservice.provider.login.ILoginCallBack;
import com.youku.player2.util.UtTracker;
import com.youku.player2.util.YoukuUtil;
import com.youku.usercenter.passport.api.Passport;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 乐学 入口view
 */
public class ChildGameEnterView extends FrameLayout implements View.OnClickListener{
    /**
     * When a dispatch target is set here, every method below hands its call and arguments to it
     * and skips its own body.
     */
    private static transient IpChange $ipChange;
    private static final String TAG = "ChildGameEnterView";
    /**
     * Static, so it is shared by every instance in the process; tryShow sets it on its first call
     * that finds game data.
     */
    private static boolean isDownLoad = false;
    private String showId;
    private String videoId;
    private Context mContext;
    /**
     * Bound to the main looper, so the guide-hiding runnable runs on the UI thread whichever
     * thread posted it.
     */
    private Handler handler;
    private ChildGameResultVO childGameResultVO;
    private TUrlImageView mLockIcon;
    private ViewGroup mRootView;
    private View mTipGuide;
    private View mLockArea;
    public ChildGameEnterView(Context context) {
        this(context,null);
    }

    public ChildGameEnterView(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public ChildGameEnterView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "9753")) {
            ipChange.ipc$dispatch("9753", new Object[]{this, context});
            return;
        }
        mContext = context;
        // Inflating with attachToRoot true returns the root, so mRootView is this FrameLayout now
        // holding the layout's children.
        mRootView = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.vic_layout_child_game_enter, this,true);
        mRootView.setClipChildren(false);
        this.setClipChildren(false);
        mLockIcon = (TUrlImageView)mRootView.findViewById(R.id.game_lock_icon);
        mLockIcon.setOnClickListener(this);
        mTipGuide = mRootView.findViewById(R.id.game_tip_guide);
        handler = new Handler(Looper.getMainLooper());
    }

    public void setShowId(String showId) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "9880")) {
            ipChange.ipc$dispatch("9880", new Object[]{this, showId});
            return;
        }
        this.showId = showId;
    }

    public void setVideoId(String videoId) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "9882")) {
            ipChange.ipc$dispatch("9882", new Object[]{this, videoId});
            return;
        }
        this.videoId = videoId;
    }

    public boolean tryShow() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "9892")) {
            return ((Boolean) ipChange.ipc$dispatch("9892", new Object[]{this})).booleanValue();
        }
        // No game data means no entry: the view is hidden and the caller learns it from the false
        // return. updateView ignores null, so once data has been set this branch is not taken
        // again.
        if (childGameResultVO == null) {
            setVisibility(GONE);
            return false;
        }
        setVisibility(VISIBLE);
        if (AppInfoProvider2.isDebuggable()) {
            android.util.Log.d("ChildGameEnterView", "tryShow: ");
        }
        // The prefs flag marks a pending guide; it is cleared here so the guide shows once per
        // flag, and the runnable hides it again 2000 ms later.
        if (ChildGamePrefs.isChildGameEntered(getContext())){
            ChildGamePrefs.resetChildGameEntered(getContext());
            mTipGuide.setVisibility(View.VISIBLE);
            // 移除之前的任务，重新开始
            handler.removeCallbacks(runnable);
            handler.postDelayed(runnable, 2000);
        }

        if (!isDownLoad){
            isDownLoad = true;
        }
        // Exposure is sent on each tryShow that gets this far with the icon found, so repeated
        // calls send repeated events.
        if (mLockIcon != null){
            mLockIcon.setVisibility(VISIBLE);
            trackExposure();
        }
        return true;
    }

    /**
     * Page event keyed by the SPM prefix plus .fullplayer.lexuegame_icon; it is sent only when
     * YoukuUtil.checkClickEvent() returns true.
     */
    private void trackExposure() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "9888")) {
            ipChange.ipc$dispatch("9888", new Object[]{this});
        } else if (YoukuUtil.checkClickEvent()) {
            UtTracker.sendPageEvent(UtTracker.getSpmAB() + ".fullplayer.lexuegame_icon", "fullplayer.lexuegame", getArgs());
        }
    }

    /**
     * Uses the same show, video and game ids as exposure, plus an spm entry added to its own fresh
     * map.
     */
    private void trackClick() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "9885")) {
            ipChange.ipc$dispatch("9885", new Object[]{this});
            return;
        }
        HashMap<String, String> args = getArgs();
        args.put("spm", UtTracker.getSpmAB() + ".fullplayer.lexuegame_icon");
        UtTracker.sendControlClickForPage("fullplayer.lexuegame", args);
    }

    /**
     * Builds a new map on each call, so trackClick can add its spm key without touching exposure
     * events. Values are null when setShowId or setVideoId was never called, which HashMap
     * accepts; lexue_game_id is added only when game data exists.
     */
    public HashMap<String, String> getArgs() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "9735")) {
            return (HashMap) ipChange.ipc$dispatch("9735", new Object[]{this});
        }
        HashMap<String, String> args = new HashMap<>();
        try {
            args.put("showid", showId);
            args.put("vid", videoId);
            if (childGameResultVO != null) {
                args.put("lexue_game_id", childGameResultVO.getOutGameId());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return args;
    }

    @Override
    public void onClick(View v) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "9759")) {
            ipChange.ipc$dispatch("9759", new Object[]{this, v});
            return;
        }
        // The click is tracked before the login check, so taps that end in a login prompt are
        // counted too.
        trackClick();
        if (Passport.isLogin()) {
            goToGame();
            return;
        }
        // Unregistering first keeps repeated taps while logged out from stacking registrations of
        // the same receiver; an error for a receiver not yet registered is swallowed inside the
        // helper.
        unregisterLoginReceiver();
        Passport.startLoginActivity(mContext);
        registerLoginReceiver();
    }

    /**
     * Does nothing without game data. Any exception while building the url, such as
     * URLEncoder.encode given a null vid or game url, is caught and printed, and the tap then
     * opens nothing.
     */
    private void goToGame() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "9742")) {
            ipChange.ipc$dispatch("9742", new Object[]{this});
            return;
        }
        if (childGameResultVO != null) {
            try {
                String gameIds = buildGameIds(childGameResultVO);
                String url;
                // Example: an id list of ["a","b"] gives gameids=a,b right after the game
                // parameter; an empty or missing list drops gameids. Only vid and domain are
                // URL-encoded; the game id, joined ids and sid go in as they are.
                if (TextUtils.isEmpty(gameIds)){
                    url = "youkukids://page/moyugame?game=" + childGameResultVO.getOutGameId() + 
                        "&vid=" + URLEncoder.encode(videoId) + 
                        "&domain=" + URLEncoder.encode(childGameResultVO.getGameUrl()) + 
                        "&sid=" + showId + 
                        "&spmA=a2h19";
                }else {
                    // 使用 gameids 参数
                    url = "youkukids://page/moyugame?game=" + childGameResultVO.getOutGameId() + 
                        "&gameids=" + gameIds + 
                        "&vid=" + URLEncoder.encode(videoId) + 
                        "&domain=" + URLEncoder.encode(childGameResultVO.getGameUrl()) + 
                        "&sid=" + showId + 
                        "&spmA=a2h19";
                }
                
                // 添加 gameSource=lexue 参数
                Bundle bundle = new Bundle();
                bundle.putString("gameSource", "lexue");
                if (!TextUtils.isEmpty(url) && mContext != null) {
                    // Navigation is attempted only when the url is non-empty and a context is
                    // held.
                    Nav.a(mContext).a(bundle).aR(url);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 构建游戏ID参数
     * 1. 从 getOutGameIdList() 获取游戏列表
     * 2. 如果列表不为空，使用列表中的游戏ID，用逗号拼接
     * 3. 如果列表为空，返回空字符串
     * @param gameResultVO 游戏结果数据
     * @return 游戏ID列表字符串，用逗号分割
     */
    private String buildGameIds(ChildGameResultVO gameResultVO) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "9727")) {
            return (String) ipChange.ipc$dispatch("9727", new Object[]{this, gameResultVO});
        }
        if (gameResultVO == null) {
            return "";
        }
        
        List<String> gameIds = new ArrayList<>();
        
        // A null list makes addAll throw; the catch logs it and the still-empty list falls through
        // to the empty-string return.
        try {
            // 获取游戏列表
            List<String> gameList = gameResultVO.getOutGameIdList();
            
            // 如果游戏列表不为空，添加所有游戏ID
            gameIds.addAll(gameList);
            
        } catch (Exception e) {
            // 如果获取失败，记录错误
            android.util.Log.e(TAG, "Error building gameIds", e);
        }
        
        // 如果游戏ID列表为空，返回空字符串
        if (gameIds.isEmpty()) {
            return "";
        }
        
        // 使用逗号拼接列表中的游戏ID
        return TextUtils.join(",", gameIds);
    }

    /**
     * A single shared instance, so removeCallbacks in tryShow can cancel a pending hide before
     * posting it again.
     */
    Runnable runnable = new Runnable() {
        private static transient IpChange $ipChange;

        @Override
        public void run() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "9626")) {
                ipChange.ipc$dispatch("9626", new Object[]{this});
            } else if (mTipGuide != null) {
                mTipGuide.setVisibility(GONE);
            }
        }
    };

    /**
     * Null data is ignored, so earlier data stays and tryShow keeps showing the entry.
     */
    public void updateView(ChildGameResultVO data) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "9898")) {
            ipChange.ipc$dispatch("9898", new Object[]{this, data});
        } else if (data != null) {
            this.childGameResultVO = data;
        }
    }

    /**
     * Listens for the four login broadcast actions on the application context, so the registration
     * outlives this view until unregisterLoginReceiver runs. Failures are swallowed, and the tap
     * then only opens the login screen.
     */
    private void registerLoginReceiver() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "9771")) {
            ipChange.ipc$dispatch("9771", new Object[]{this});
            return;
        }
        try {
            IntentFilter filter = new IntentFilter();
            filter.addAction("NOTIFY_LOGIN_SUCCESS");
            filter.addAction("NOTIFY_LOGIN_CANCEL");
            filter.addAction("NOTIFY_LOGIN_FAILED");
            filter.addAction("NOTIFY_LOGOUT");
            // On API 34 and later the registerReceiver overload with a flags argument is used.
            if (Build.VERSION.SDK_INT >= 34) {
                AppInfoProvider2.getAppContext().registerReceiver(this.defaultLoginBroadcastReceiver, filter, 4);
            } else {
                AppInfoProvider2.getAppContext().registerReceiver(this.defaultLoginBroadcastReceiver, filter);
            }
        } catch (Throwable th) {
        }
    }

    /**
     * Called on each login outcome, before each registration and on detach. The exception for a
     * receiver that is not registered is swallowed, so calling it twice is harmless.
     */
    private void unregisterLoginReceiver() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "9895")) {
            ipChange.ipc$dispatch("9895", new Object[]{this});
            return;
        }
        try {
            AppInfoProvider2.getAppContext().unregisterReceiver(this.defaultLoginBroadcastReceiver);
        } catch (Throwable th) {
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "9765")) {
            ipChange.ipc$dispatch("9765", new Object[]{this});
            return;
        }
        // Drops the application-context registration so a login that finishes after the view is
        // gone no longer reaches this view.
        super.onDetachedFromWindow();
        unregisterLoginReceiver();
    }

    /**
     * Success, failure, cancel and logout each remove the registration, so one login attempt
     * produces at most one navigation.
     */
    private final DefaultLoginBroadcastReceiver defaultLoginBroadcastReceiver = new DefaultLoginBroadcastReceiver(new ILoginCallBack() {
        private static transient IpChange $ipChange;

        @Override
        public void onSuccess() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "9673")) {
                ipChange.ipc$dispatch("9673", new Object[]{this});
                return;
            }
            // Unregistering before navigating stops a later login broadcast from reopening the
            // game; throwables from either step are swallowed.
            try {
                unregisterLoginReceiver();
                goToGame();
            } catch (Throwable th) {
            }
        }

        @Override
        public void onFailed() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "9667")) {
                ipChange.ipc$dispatch("9667", new Object[]{this});
            } else {
                unregisterLoginReceiver();
            }
        }

        @Override
        public void onCancel() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "9665")) {
                ipChange.ipc$dispatch("9665", new Object[]{this});
            } else {
                unregisterLoginReceiver();
            }
        }

        @Override
        public void onLogout() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "9670")) {
                ipChange.ipc$dispatch("9670", new Object[]{this});
            } else {
                unregisterLoginReceiver();
            }
        }

        @Override
        public void isInLoginState() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "9643")) {
                ipChange.ipc$dispatch("9643", new Object[]{this});
            }
        }
    });
}
