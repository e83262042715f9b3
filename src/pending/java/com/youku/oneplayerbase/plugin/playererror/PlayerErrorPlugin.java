/*
 * Turns video-info and playback failures into an error screen (message, code, image, retry and
 * complaint buttons) and drives the retries that follow. Event-bus handlers feed failures into
 * onGetVideoInfoFailed or onError; both check errorCounts for a repeat, then updateErrorView
 * writes the message and code text into the PlayErrorInfo, and showError renders them on
 * PlayErrorView. updateErrorView must run before showError, because showError only reads what it
 * wrote. The fields what, retryTimes, suggestedQualities, the error link and a connectivity
 * receiver carry state between errors, retries and new requests. As a start-loading interceptor,
 * the plugin also stops loading when offline outside the cached part and raises a simulated player
 * error instead.
 */
package com.youku.oneplayerbase.plugin.playererror;

import android.app.Activity;
import android.content.Context;
import android.content.IntentFilter;
import android.media.MediaPlayer;
import android.os.Build;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.draralor.utils.LogUtils2;
import com.youku.kubus.Event;
import com.youku.kubus.Subscribe;
import com.youku.kubus.ThreadMode;
import com.youku.oneplayer.EventRequestHelper;
import com.youku.oneplayer.ModeManager;
import com.youku.oneplayer.PlayerContext;
import com.youku.oneplayer.config.PluginConfig2;
import com.youku.oneplayer.plugin.AbsPlugin;
import com.youku.oneplayerbase.view.PasswordInputDialog;
import com.youku.player.PlayerConstants;
import com.youku.player.util.PlayerLog2;
import com.youku.player.util.PlayerSettings;
import com.youku.player2.data.YoukuVideoInfo;
import com.youku.player2.detect.NetworkDetector;
import com.youku.player2.util.PlayerUtils2;
import com.youku.player2.util.PlayerUtil;
import com.youku.player2.util.UtTracker;
import com.youku.player2.util.VideoQualityUtil;
import com.youku.playerservice.Chain;
import com.youku.playerservice.Interceptor;
import com.youku.playerservice.PlayVideoInfo;
import com.youku.playerservice.Player;
import com.youku.playerservice.data.SdkVideoInfo;
import com.youku.playerservice.error.PlayErrorInfo;
import com.youku.service.ServiceLocator;
import com.youku.service.network.NetworkUtils2;
import com.youku.service.launch.ILaunch;
import com.youku.utils.ToastUtils;
import com.dalroria.android.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Acts as the presenter for PlayErrorView, so the view's buttons call back into retry,
 * spannableRetry, doClickSuggestionBtn and onBackClick.
 */
public class PlayerErrorPlugin extends AbsPlugin implements PlayErrorContract.Presenter<PlayErrorView>, Interceptor<Void> {
    /**
     * Each method except the constructor first asks AndroidInstantRuntime whether a replacement is
     * registered under its string key; if so, it passes its arguments to this object and returns
     * its result instead of running the body.
     */
    private static transient /* synthetic */ IpChange $ipChange;
    private Context mContext;
    private Activity mActivity;
    private Player mPlayer;
    private final PlayErrorView errorView;

    /**
     * Raw error code of the error last passed to showError; isRetryable and the complaint URL read
     * it, and 0 means nothing has been shown yet.
     */
    private int what;
    /**
     * Web address taken from the error source when hasErrorLinkInfo accepts the error; while
     * hasErrorLink is set, doRetry opens this page instead of replaying.
     */
    private String errorLink;
    private boolean hasErrorLink = false;
    /**
     * vid of the latest request, compared in onNewRequest so that retryTimes only resets when a
     * different video is requested.
     */
    private String currentVid;
    /**
     * Error currently on screen, set by updateErrorView and cleared by onNewRequest and
     * onPreparing; spannableRetry reads its message.
     */
    private PlayErrorInfo lastError;

    /**
     * At most one receiver exists at a time; it is created in registerNetworkReceiver and dropped
     * in unregisterNetworkReceiver.
     */
    private NetWorkBroadcastReceiver networkReceiver;

    /**
     * Qualities last offered by updateErrorView for codes 1010 and 2004; it is never cleared here,
     * so a later error can still see an earlier list.
     */
    private List<Integer> suggestedQualities;

    /**
     * Counts retries for the current video; updateSuggestionState switches to the complaint layout
     * once it reaches 1.
     */
    private int retryTimes = 0;

    public PlayerErrorPlugin(PlayerContext context, PluginConfig2 config) {
        super(context, config);

        // The view shares the plugin's layer id, and inflation is reported back through onInflate,
        // which adopts the inflated view as mHolderView.
        errorView = new PlayErrorView(context.getActivity(), context.getLayerManager(), mLayerId);
        errorView.setOnInflateListener(this);
        mAttachToParent = true;
        errorView.bindPresenter(this);

        mContext = context.getContext();
        mActivity = context.getActivity();
        mPlayer = context.getPlayer();

        // Registering as an interceptor makes every start of loading pass through intercept, which
        // can stop the chain when there is no network.
        mPlayer.addStartLoadingInterceptor(this);
        mPlayerContext.getEventBus().register(this);
    }

    /**
     * Handles a failed video-info request: it shows the error first, then acts on the special
     * codes (password prompt, clearing a rejected password, or asking the pay page to open).
     */
    private void onGetVideoInfoFailed(PlayErrorInfo e) {
        if (AndroidInstantRuntime.support($ipChange, "6588")) {
            $ipChange.ipc$dispatch("6588", new Object[]{this, e});
            return;
        }
        // A null error would crash updateErrorView and showError, so it is logged and dropped.
        if (e == null) {
            LogUtils2.e(PlayerConstants.TAG_PLAYER, "onGetVideoInfoFailed with null GoplayException");
            return;
        }

        int code = e.getErrorCode();
        LogUtils2.d("ErrorManager", "onVideoInfoGetFail code=" + code);
        //记录相同的错误,更新相同的数据
        String errorKey = String.format("%d", code);
        boolean same = errorCounts.containsKey(errorKey);
        if (!same) {
            errorCounts.put(errorKey, 1);
        }
        updateErrorView(same, e);
        showError(e);

        // 需要输入密码
        if (e.getErrorCode() == -2002) {
            showPasswordDialog();
        } else if (e.getErrorCode() == -2003) {
            // Clearing the stored password means the next playVideo with this PlayVideoInfo does
            // not resend it.
            mPlayer.getPlayVideoInfo().password = "";
        } else if (e.getErrorCode() == -3001 ||
                e.getErrorCode() == -3007) {
            //show pay page
            Event e2 = new Event("kubus://pay/request/pay_page_show");
            Map<String, Object> videoinfoData = new HashMap<>();
            // The pay page receives the player's current video info under the key "videoinfo".
            videoinfoData.put("videoinfo", mPlayerContext.getPlayer().getVideoInfo());
            e2.data = videoinfoData;
            mPlayerContext.getEventBus().post(e2);
        }
    }

    /**
     * Builds a password dialog whose confirm button writes the typed password into the current
     * PlayVideoInfo and replays it, so the next request carries the password.
     */
    private void showPasswordDialog() {
        if (AndroidInstantRuntime.support($ipChange, "6811")) {
            $ipChange.ipc$dispatch("6811", new Object[]{this});
            return;
        }
        PasswordInputDialog dialog = PasswordInputDialog.newInstance(R.string.player_error_dialog_password_required, new PasswordInputDialog.PasswordInputDialogInterface() {
            @Override
            public void onPositiveClick(String password) {
                if (AndroidInstantRuntime.support($ipChange, "6393")) {
                    $ipChange.ipc$dispatch("6393", new Object[]{this, password});
                    return;
                }
                //输入密码后直接播放视频
                mPlayer.getPlayVideoInfo().password = password;
                mPlayer.playVideo(mPlayer.getPlayVideoInfo());
            }

            @Override
            public void onNegativeClick() {
                if (AndroidInstantRuntime.support($ipChange, "6345")) {
                    $ipChange.ipc$dispatch("6345", new Object[]{this});
                }
            }
        });

        // The dialog is only added when there is an activity, and that activity is cast to
        // FragmentActivity. commitAllowingStateLoss lets the commit go through even after the
        // activity has saved its state.
        if (mPlayerContext.getActivity() != null) {
            FragmentTransaction ft = ((FragmentActivity) mPlayerContext.getActivity()).getSupportFragmentManager().beginTransaction();
            ft.add(dialog, PasswordInputDialog.TAG);
            ft.commitAllowingStateLoss();
        }
    }

    /**
     * Remembers every error key already seen, so that updateErrorView can pick the second,
     * stronger wording for repeats; the concurrent map allows the POSTING-thread onError and the
     * main-thread video-info path to touch it together.
     */
    private Map<String, Integer> errorCounts = new ConcurrentHashMap<>();

    /**
     * Player-level errors are keyed by both numbers, e.g. code 1006 with extra 11010 gives
     * "1006_11010", so the same code with a different extra counts as new.
     */
    private boolean onError(MediaPlayer mp, int code, int extra) {
        if (AndroidInstantRuntime.support($ipChange, "6558")) {
            return (Boolean) $ipChange.ipc$dispatch("6558", new Object[]{this, mp, code, extra});
        }
        LogUtils2.d("ErrorManager", "onError what=" + code + ", extra=" + extra);
        //记录相同的错误,更新相同的数据
        String errorKey = String.format("%d_%d", code, extra);
        boolean same = errorCounts.containsKey(errorKey);
        if (!same) {
            errorCounts.put(errorKey, 1);
        }

        // The player's code becomes the error code and its extra becomes the error type, which is
        // why later checks read getErrorType for the detailed number.
        PlayErrorInfo e = new PlayErrorInfo(mPlayer.getVideoInfo());
        e.setErrorCode(code);
        e.setErrorType(extra);

        return processError(same, e);
    }

    /**
     * Local playback that is not a download only gets a toast and closes the activity; every other
     * case goes through updateErrorView and showError. It returns true in all cases.
     */
    private boolean processError(boolean same, PlayErrorInfo e) {
        if (AndroidInstantRuntime.support($ipChange, "6689")) {
            return (Boolean) $ipChange.ipc$dispatch("6689", new Object[]{this, Boolean.valueOf(same), e});
        }
        LogUtils2.d("ErrorManager", "processError same=" + same);

        if (e == null) {
            return true;
        }

        int code = e.getErrorCode();
        int extra = e.getErrorType();

        YoukuVideoInfo youkuVideoInfo = (YoukuVideoInfo) EventRequestHelper.requestEventBody(getPlayerContext(),
                new Event("kubus://player/request/getyouku_video_info"));

        //本地播放出错
        if (mPlayer.getVideoInfo().getPlayType().equals("local") && !youkuVideoInfo.getVideoInfo().isDownloading()) {
            LogUtils2.d("ErrorManager", "PLAY_TYPE_LOCAL");

            // Example: code 1002 with extra 13005 gets the "re-cache the video" toast, while 1002
            // with extra 12000 falls to the next branch and gets the "local file damaged" toast.
            if ((code == 1002 && extra >= 13000 && extra <= 13009)
                    || (code == 1006 && extra == 11010)) {
                ToastUtils.show(Toast.makeText(mContext, "视频文件已损坏，建议重新缓存视频后播放", Toast.LENGTH_LONG));
            } else if (code == 1006 || code == 2004 ||
                    code == 1005 || code == 1009
                    || code == 1002) {
                ToastUtils.show(Toast.makeText(mContext, "本地文件已损坏", Toast.LENGTH_LONG));
            } else if (code == 1007) {
                ToastUtils.show(Toast.makeText(mContext, "播放器内部出错", Toast.LENGTH_LONG));
            } else if (code == 1008) {
                // Code 1008 leaves early with no toast and without finishing the activity.
                return true;
            } else if (code == 1) {
                ToastUtils.show(Toast.makeText(mContext, "您的设备不支持播放该视频", Toast.LENGTH_LONG));
            }

            // The activity is finished after the toast for every local code except 1008, including
            // codes that match no branch.
            if (mPlayerContext.getActivity() != null) {
                mPlayerContext.getActivity().finish();
            }
            return true;
        }

        updateErrorView(same, e);
        showError(e);

        return true;
    }

    /**
     * 获取错误码
     */
    private static String getErrorDisplayCode(PlayErrorInfo e) {
        if (AndroidInstantRuntime.support($ipChange, "6418")) {
            return (String) $ipChange.ipc$dispatch("6418", new Object[]{e});
        }

        if (e == null) return null;
        int errorCode = e.getErrorCode();
        LogUtils2.d("ErrorManager", "getError code=" + errorCode);

        if (errorCode == 70000) {
            return String.valueOf(e.getErrorType());
        }
        if (errorCode != 1010 && errorCode != 2004 && errorCode != 1002 && errorCode != 1006
                && errorCode != 1007 && errorCode != 1009 && errorCode != 1111 && errorCode != 3001
                && errorCode != 1023 && errorCode != 30000
                && ((errorCode >= 40000 && errorCode < 50000) || (errorCode > 20000 && errorCode < 30000))) {
            // 显示具体错误码
            return String.valueOf(errorCode);
        }

        return null;
    }

    /**
     * Computes the message text and the "code" line and stores them in the PlayErrorInfo, then
     * registers or drops the connectivity receiver depending on the raw code. It is synchronized
     * because errors can arrive from more than one thread.
     */
    private synchronized void updateErrorView(boolean same, PlayErrorInfo e) {
        if (AndroidInstantRuntime.support($ipChange, "6783")) {
            $ipChange.ipc$dispatch("6783", new Object[]{this, Boolean.valueOf(same), e});
            return;
        }
        lastError = e;

        String errorCode = getErrorDisplayCode(e);

        String errorMessage = "";
        // Despite its name, extra starts as the error code; in the positive branch it may later be
        // swapped for the error type before the tip lookup.
        int extra = e.getErrorCode();

        // Without internet, the network-unavailable text wins over every code and no code is
        // shown; a video that is downloading gets its own variant of that text.
        if (!NetworkUtils2.hasInternet()) {
            if (null != mPlayer.getVideoInfo() && mPlayer.getVideoInfo().isDownloading()) {
                errorMessage = mContext.getString(R.string.player_error_network_unavailable_downloading);
            } else {
                errorMessage = mContext.getString(R.string.player_error_network_unavailable);
            }
            errorCode = null;
        } else if (isNegativeCode(extra)) {
            // 负数错误码
            String errorStr = "";
            if (!TextUtils.isEmpty(e.getErrorInfo())) {
                errorStr = e.getErrorInfo();
            }
            // Negative codes are shown moved into the 20000 range, e.g. -3006 becomes 20000 -
            // (-3006) = 23006. No tip category covers 23006, so the message stays the server's
            // text as passed through resolveErrorText.
            int errorcode = 20000 - extra;
            errorStr = resolveErrorText(errorStr, extra);
            errorMessage = errorStr;
            errorCode = String.valueOf(errorcode);
            // A tip for the shifted code replaces the text when getErrorTipByCode finds one.
            if (getErrorTipByCode(errorcode) != null) {
                errorMessage = getErrorTipByCode(errorcode);
            }
        } else {
            //正整数错误码，转换为提示文字
            if (extra == 1010 || extra == 2004) {
                // For 1010 and 2004 the shown code is the error type, and the message offers
                // better qualities when getSuggestedQualities finds any.
                errorCode = String.valueOf(e.getErrorType());
                errorMessage = mContext.getString(R.string.error_change_video_quality_part1) + "\r\n";
                List<Integer> qualities = getSuggestedQualities();
                if (qualities != null && !qualities.isEmpty()) {
                    errorMessage += mContext.getString(R.string.error_change_video_quality_part2);
                    suggestedQualities = qualities;
                } else {
                    errorMessage += mContext.getString(R.string.err_network_busy_2);
                }
            } else if (extra == 1002 ||
                    extra == 1006 ||
                    extra == 1007 ||
                    extra == 1009 ||
                    extra == 3001 ||
                    extra == 1111 ||
                    extra == 1023) {
                // same picks the repeat wording: the first failure uses err_player_1, and a repeat
                // of the same key uses err_player_2.
                errorMessage =
                        same ? mContext.getString(R.string.err_player_2) : mContext.getString(R.string.err_player_1);
                errorCode = String.valueOf(e.getErrorType());
            } else if (extra == 408 ||
                    extra == 504 ||
                    extra == 101) {
                // Here the shown code stays whatever getErrorDisplayCode gave, which is null for
                // 408, 504 and 101, so these show no code line.
                errorMessage = mContext.getString(R.string.err_network_timeout) + "\r\n";
                errorMessage +=
                        same ? mContext.getString(R.string.err_network_busy_2)
                                : mContext.getString(R.string.err_network_timeout_second);
            } else if (extra >= 500 && extra < 600) {
                errorMessage =
                        same ? "" + mContext.getString(R.string.err_server_connect_error_2)
                                : mContext.getString(R.string.err_server_connect_error_1);
            } else if (extra >= 40000 && extra < 50000) {
                errorMessage =
                        same ? "" + mContext.getString(R.string.err_server_connect_error_2)
                                : mContext.getString(R.string.err_server_connect_error_1);
            } else {
                LogUtils2.d("ErrorDebug", "error_new_default");
                errorMessage = mContext.getString(R.string.error_new_default);
            }

            // Outside 20000 to 29999 the tip lookup uses the error type. For example, code 1006
            // with type 31200 first gets err_player, then isPlayErrorCode(31200) replaces it with
            // the retry-later tip. Code 29200 keeps its own value and gets the external-network
            // tip.
            if (extra < 20000 || extra >= 30000) {
                extra = e.getErrorType();
            }
            if (getErrorTipByCode(extra) != null) {
                errorMessage = getErrorTipByCode(extra);
            }
        }

        // error message
        e.setErrorMsg(errorMessage);
        LogUtils2.d("ErrorManager", "error msg=" + e.getErrorMsg());
        // error code
        if (errorCode != null && !errorCode.isEmpty()) {
            e.setErrorDesc(mContext.getString(R.string.err_code) + errorCode);
            LogUtils2.d("ErrorManager", "error code=" + e.getErrorDesc());
        }

        // Only codes 400 and 29200 start watching connectivity; they also reset retryTimes so the
        // next retry counts from zero. Any other error stops watching.
        if (isNoNetworkError(e.getErrorCode())) {
            retryTimes = 0;
            registerNetworkReceiver(e);
        } else {
            unregisterNetworkReceiver();
        }


    }

    private void unregisterNetworkReceiver() {
        if (AndroidInstantRuntime.support($ipChange, "6876")) {
            $ipChange.ipc$dispatch("6876", new Object[]{this});
            return;
        }
        // Unregistering on the same activity it was registered on. A failure is only logged, and
        // the field is only cleared after a successful unregister.
        try {
            LogUtils2.d(PlayerConstants.TAG_PLAYER, "unregisterNetworkReceiver ---> mNetWorkReceiver is null:" + (this.networkReceiver == null));
            if (this.networkReceiver != null) {
                mActivity.unregisterReceiver(this.networkReceiver);
                this.networkReceiver = null;
            }
        } catch (Exception e) {
            LogUtils2.e("ErrorManager", e);
        }

    }

    /**
     * Creates the receiver only when none exists, so the callback keeps the PlayErrorInfo from the
     * first registration until the receiver is dropped.
     */
    private void registerNetworkReceiver(final PlayErrorInfo e) {
        if (AndroidInstantRuntime.support($ipChange, "6721")) {
            $ipChange.ipc$dispatch("6721", new Object[]{this, e});
            return;
        }
        LogUtils2.d(PlayerConstants.TAG_PLAYER, "registerNetworkReceiver ---> e.getErrorCode() :" + e.getErrorCode());
        if (this.networkReceiver == null) {
            this.networkReceiver = new NetWorkBroadcastReceiver();
            this.networkReceiver.addCallback(new NetWorkBroadcastReceiver.NetWorkCallBack() {
                @Override
                public void netWorkChange(NetWorkBroadcastReceiver.NetType type) {
                    if (AndroidInstantRuntime.support($ipChange, "6398")) {
                        $ipChange.ipc$dispatch("6398", new Object[]{this, type});
                        return;
                    }
                    LogUtils2.d(PlayerConstants.TAG_PLAYER, "netWorkChange ---> type:" + type + " / e.getErrorCode() :" + e.getErrorCode());
                    // Auto-retry happens only when the new connection is Wi-Fi, the captured error
                    // is a no-network code, and the player container is on screen.
                    if (type == NetWorkBroadcastReceiver.NetType.WIFI && PlayerErrorPlugin.this.isNoNetworkError(e.getErrorCode()) && PlayerErrorPlugin.this.mPlayerContext.getPlayerContainerView().isShown()) {
                        PlayerErrorPlugin.this.doRetry();
                    }

                }
            });
            IntentFilter intentFilter = new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE");
            // On API level 34 and up the receiver is registered with the not-exported flag; older
            // levels use the two-argument call.
            if (Build.VERSION.SDK_INT >= 34) {
                mActivity.registerReceiver(networkReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
            } else {
                mActivity.registerReceiver(networkReceiver, intentFilter);
            }
        }
    }

    /**
     * Fills the view from a PlayErrorInfo already prepared by updateErrorView. An empty message
     * falls back to the default text and refresh label without touching the image or link, and
     * updateSuggestionState runs last, so it can overwrite what was set here.
     */
    public void showError(PlayErrorInfo errorInfo) {
        if (AndroidInstantRuntime.support($ipChange, "6797")) {
            $ipChange.ipc$dispatch("6797", new Object[]{this, errorInfo});
            return;
        }
        errorView.show();

        // Stores the raw code (for example -2002, not the shifted 22002) for isRetryable and the
        // complaint URL.
        what = errorInfo.getErrorCode();

        if (errorInfo.getErrorMsg() == null || errorInfo.getErrorMsg().isEmpty()) {
            errorView.setErrorText(mContext.getResources().getString(R.string.error_new_default));
            errorView.setRetryText(mContext.getResources().getString(R.string.error_network_bad_refresh));
        } else {
            setErrorMessage(errorInfo);
            // Bad-network types get the change-network retry label; updateErrorLink runs after
            // this and may replace the label again when a link exists.
            if (isBadNetworkCode(errorInfo.getErrorType())) {
                errorView.setRetryText(mContext.getResources().getString(R.string.error_network_bad_change_chain));
            } else {
                errorView.setRetryText(mContext.getResources().getString(R.string.error_network_bad_refresh));
            }
            updateErrorLink(errorInfo);
            setErrorImage(errorInfo.getErrorCode(), errorInfo.getErrorType());
        }

        StringBuffer codeBuffer = new StringBuffer();
        // error code
        if (errorInfo.getErrorDesc() != null) {
            codeBuffer.append(errorInfo.getErrorDesc());
        }
        // The code line is only set when there is a description, so a view reused from an earlier
        // error may still show that error's code.
        if (codeBuffer.length() > 0) {
            errorView.setErrorCode(codeBuffer.toString());
        }

        startNetworkDetect();

        updateSuggestionState();
    }

    /**
     * Resets the link state for every error that reaches this method, then keeps the error source
     * as the link only when hasErrorLinkInfo accepts the error.
     */
    private void updateErrorLink(PlayErrorInfo errorInfo) {
        if (AndroidInstantRuntime.support($ipChange, "6883")) {
            $ipChange.ipc$dispatch("6883", new Object[]{this, errorInfo});
            return;
        }
        hasErrorLink = false;
        errorLink = "";
        if (hasErrorLinkInfo(errorInfo)) {
            hasErrorLink = true;
            LogUtils2.d("ErrorManager", "e.getErrorLink() :===" + errorInfo.getErrorSource());
            errorLink = errorInfo.getErrorSource();
            String error_prevent_share_refresh = mContext.getString(R.string.error_prevent_share_refresh);
            errorView.setRetryText(error_prevent_share_refresh);
        }
    }

    /**
     * A new NetworkDetector is built for each shown error; whether it actually probes is decided
     * inside startDetectIfEnabled.
     */
    private void startNetworkDetect() {
        if (AndroidInstantRuntime.support($ipChange, "6409")) {
            $ipChange.ipc$dispatch("6409", new Object[]{this});
            return;
        }
        NetworkDetector networkDetector = new NetworkDetector(mPlayerContext.getContext(), mPlayer.getRequestFactory());
        networkDetector.startDetectIfEnabled();
    }

    /**
     * 设置错误提示信息
     * <p/>
     * 如果有推荐清晰度, 在"推荐清晰度"上加入SpannableString
     */
    private void setErrorMessage(PlayErrorInfo errorInfo) {
        if (AndroidInstantRuntime.support($ipChange, "6808")) {
            $ipChange.ipc$dispatch("6808", new Object[]{this, errorInfo});
            return;
        }
        LogUtils2.d("ErrorDebug", "e.getErrorMsg() = " + errorInfo.getErrorMsg());
        List<Integer> qualities = this.suggestedQualities;
        // The phrase is five characters long, so the highlight runs from the character just before
        // it to its end. When the phrase is missing or starts the message, indexOf gives -1 or 0
        // and plain text is used even if qualities exist.
        if (qualities != null && !qualities.isEmpty() || errorInfo.getErrorMsg().contains("推荐清晰度")) {
            // 含推荐清晰度
            int startIndex = errorInfo.getErrorMsg().indexOf("推荐清晰度");
            if (startIndex > 0) {
                errorView.setSpannableText(errorInfo.getErrorMsg(), startIndex - 1, startIndex + 5);
            } else {
                errorView.setErrorText(errorInfo.getErrorMsg());
            }
        } else {
            errorView.setErrorText(errorInfo.getErrorMsg());
        }
    }

    /**
     * Checks run in order, so a play-error code takes the crying image even when the type is a
     * bad-network code; no image is shown when none match.
     */
    private void setErrorImage(int errorCode, int errorType) {
        if (AndroidInstantRuntime.support($ipChange, "6791")) {
            $ipChange.ipc$dispatch("6791", new Object[]{this, Integer.valueOf(errorCode), Integer.valueOf(errorType)});
            return;
        }
        if (isPlayErrorCode(errorCode)) {// 播放错误
            errorView.setErrorImage(R.drawable.player_error_view_img_cry);
        } else if (isBadNetworkCode(errorType) || isBadNetworkCode(errorCode) || !NetworkUtils2.hasInternet()) {// 网络差
            errorView.setErrorImage(R.drawable.player_error_view_img_spiderman);
        } else if (isExternalNetworkError(errorCode)) {// 网络异常
            errorView.setErrorImage(R.drawable.player_error_view_img_sorry);
        } else {
            // 不显示图片
            errorView.setErrorImage(0);
        }
    }

    /**
     * Link-click retry from the highlighted quality text. Offline, it only shows a toast. When
     * there are no suggestions and the last message is the change-quality text, it works out a
     * fallback quality and logs it, then retries like the normal button.
     */
    @Override
    public void spannableRetry() {
        if (AndroidInstantRuntime.support($ipChange, "6838")) {
            $ipChange.ipc$dispatch("6838", new Object[]{this});
            return;
        }
        if (!NetworkUtils2.hasInternet()) {
            Toast.makeText(mContext, R.string.tips_no_network, Toast.LENGTH_LONG).show();
            return;
        }
        List<Integer> qualities = this.suggestedQualities;
        if (qualities != null && !qualities.isEmpty()) {
            LogUtils2.d("ErrorManager", "SpannableString onClick mNewVideoQuality.get(0) = " + String.valueOf(suggestedQualities.get(0)) + ", mNewVideoQuality.size() = " + suggestedQualities.size());
        } else if (lastError.getErrorMsg().equals(mContext.getString(R.string.error_change_video_quality))) {
            LogUtils2.d("ErrorDebug", "setSuggestionQualityCanClick not newVideoQuality");
            int vq = mPlayer.getVideoInfo().getCurrentFormat();
            // Example: current 2 with 5 available keeps 5; current 2 without 5 stays at 2; current
            // 5 or 9 stays as is; any other value picks 2 when 5 is available, else 1, then 0,
            // then itself.
            int tmpQuality = 5;
            if (vq == 2) {
                if (!VideoQualityUtil.isQualityAvailable(mPlayer.getVideoInfo(), 5)) {
                    tmpQuality = vq;
                }
            } else if (vq != 5 && vq != 9) {
                if (VideoQualityUtil.isQualityAvailable(mPlayer.getVideoInfo(), 5)) {
                    tmpQuality = 2;
                } else if (!VideoQualityUtil.isQualityAvailable(mPlayer.getVideoInfo(), 5)) {
                    if (VideoQualityUtil.isQualityAvailable(mPlayer.getVideoInfo(), 1)) {
                        tmpQuality = 1;
                    } else if (VideoQualityUtil.isQualityAvailable(mPlayer.getVideoInfo(), 0)) {
                        tmpQuality = 0;
                    } else {
                        tmpQuality = vq;
                    }
                }
            } else {
                tmpQuality = vq;
            }
            LogUtils2.d("ErrorDebug", "-----------quality = " + tmpQuality);
        }
        doRetry();
    }

    /**
     * Normal retry button: it records a click tagged for full or small screen, then goes through
     * doRetry.
     */
    @Override
    public void retry() {
        if (AndroidInstantRuntime.support($ipChange, "6780")) {
            $ipChange.ipc$dispatch("6780", new Object[]{this});
            return;
        }
        String toolbarName = ModeManager.isFullScreen(mPlayerContext) ? "fullplayer.refresh" : "smallplayer.refresh";
        trackClickEvent(toolbarName, "refresh");
        doRetry();
    }

    /**
     * Complaint button: it uploads the player log, then opens a feedback page whose query carries
     * the error code and whichever of version, encoded device id, psid, vid, uid and extra data
     * are non-empty.
     */
    @Override
    public void doClickSuggestionBtn() {
        if (AndroidInstantRuntime.support($ipChange, "6412")) {
            $ipChange.ipc$dispatch("6412", new Object[]{this});
            return;
        }

        LogUtils2.d("ErrorDebug", "doclick suggestion btn");

        String toolbarName = ModeManager.isFullScreen(mPlayerContext) ? "fullplayer.complaint" : "smallplayer.complaint";
        trackClickEvent(toolbarName, "complaint");

        LogUtils2.d(PlayerConstants.TAG_PLAYER, "-----> reportErrorToTlog()");
        PlayerLog2.uploadTlogFile("用户主动上报");

        String url = "https://h5.player.example//ju/ie70uo.html";
        if (what != 0) {
            url += "?errcode=" + what;
        }
        if (PlayerSettings.version != null && PlayerSettings.version.length() != 0) {
            url += ("&ver=" + PlayerSettings.version);
        }
        if (PlayerSettings.getUtdid() != null && PlayerSettings.getUtdid().length() != 0) {
            url += ("&utdid=" + PlayerSettings.encode(PlayerSettings.getUtdid()));
        }
        if (mPlayer.getVideoInfo().getUpsPsid() != null && mPlayer.getVideoInfo().getUpsPsid().length() != 0) {
            url += ("&psid=" + mPlayer.getVideoInfo().getUpsPsid());
        }
        if (mPlayer.getVideoInfo().getVid() != null && mPlayer.getVideoInfo().getVid().length() != 0) {
            url += ("&vid=" + mPlayer.getVideoInfo().getVid());
        }
        if (mPlayer.getVideoInfo().getUid() != null && mPlayer.getVideoInfo().getUid().length() != 0) {
            url += ("&uid=" + mPlayer.getVideoInfo().getUid());
        }
        if (mPlayer.getVideoInfo().getExtraData() != null && mPlayer.getVideoInfo().getExtraData().length() != 0) {
            url += ("&severip=" + mPlayer.getVideoInfo().getExtraData());
        }
        LogUtils2.d("ErrorDebug", "url = " + url);
        // The web view only opens when an ILaunch service is registered.
        if (ServiceLocator.getService(ILaunch.class) != null)
            ServiceLocator.getService(ILaunch.class).goWebView(mContext, url);
    }

    @Override
    public void onBackClick() {
        if (AndroidInstantRuntime.support($ipChange, "6512")) {
            $ipChange.ipc$dispatch("6512", new Object[]{this});
            return;
        }
        Event event = new Event("kubus://player/notification/on_player_back_click");
        getPlayerContext().getEventBus().post(event);
    }

    /**
     * Shared by the retry buttons and the Wi-Fi callback. Offline it only shows a toast, and it
     * does nothing unless PlayerUtils2.checkClickEvent() returns true.
     */
    private void doRetry() {
        if (AndroidInstantRuntime.support($ipChange, "6406")) {
            $ipChange.ipc$dispatch("6406", new Object[]{this});
            return;
        }
        LogUtils2.d("ErrorManager", "doClickErrorRetryBtn()");
        if (!NetworkUtils2.hasInternet()) {
            Toast.makeText(mContext, R.string.tips_no_network, Toast.LENGTH_LONG).show();
            return;
        }
        if (PlayerUtils2.checkClickEvent()) {
            // An error that came with a link opens that page instead of replaying, and it does not
            // count as a retry.
            if (hasErrorLink && !TextUtils.isEmpty(errorLink)) {
                // webview
                ServiceLocator.getService(ILaunch.class).goWebView(mContext, errorLink);
                return;
            }
            // retryTimes is raised before updateSuggestionState, so the first retry already shows
            // the complaint layout while the replay starts.
            retryTimes++;
            LogUtils2.d(PlayerConstants.TAG_PLAYER, "-----> doClickRetry : " + retryTimes);
            updateSuggestionState();

            // Local videos resume the existing player with start(); everything else is requested
            // again from its PlayVideoInfo.
            if (PlayerUtils2.isLocalVideo(mPlayer.getVideoInfo())) {
                mPlayer.start();
            } else {
                mPlayer.playVideo(mPlayer.getPlayVideoInfo());
            }
        }
    }

    /**
     * false only for what equal to 21002, 22001 to 22005, 24001, 24002 or 24006; for those, the
     * complaint layout is never offered and only the retry button shows.
     */
    private boolean isRetryable() {
        if (AndroidInstantRuntime.support($ipChange, "6860")) {
            return (Boolean) $ipChange.ipc$dispatch("6860", new Object[]{this});
        }
        return what != 21002 &&
                (what < 22001 ||
                        what > 22005) &&
                what != 24001 &&
                what != 24002 &&
                what != 24006;
    }

    /**
     * Online and retryable: it shows the complaint layout once at least one retry was made,
     * otherwise the plain retry layout. Offline or not retryable: it hides suggestions and shows
     * retry.
     */
    public void updateSuggestionState() {
        if (AndroidInstantRuntime.support($ipChange, "6715")) {
            $ipChange.ipc$dispatch("6715", new Object[]{this});
            return;
        }
        if (NetworkUtils2.hasInternet() && isRetryable()) {
            if (retryTimes >= 1) {
                updateSuggestionContent(true);
            } else {
                updateSuggestionContent(false);
            }
        } else {
            errorView.setSuggestionVisibility(false);
            setRetryVisible(true);
        }
    }

    private void updateSuggestionContent(boolean hasSuggestion) {
        if (AndroidInstantRuntime.support($ipChange, "6805")) {
            $ipChange.ipc$dispatch("6805", new Object[]{this, Boolean.valueOf(hasSuggestion)});
            return;
        }

        // Until the view is inflated nothing is changed or tracked, so the state only appears
        // after the next call once the view exists.
        if (!errorView.isInflated()) {
            return;
        }
        if (!hasSuggestion) {
            String spmD = ModeManager.isFullScreen(mPlayerContext) ? "fullplayer.refresh" : "smallplayer.refresh";
            trackShowEvent(spmD, "showcontent");

            setRetryVisible(true);
            errorView.setSuggestionVisibility(false);
        } else {
            String spmD = ModeManager.isFullScreen(mPlayerContext) ? "fullplayer.refresh" : "smallplayer.refresh";

            trackShowEvent(spmD, "showcontent");

            String spmD2 = ModeManager.isFullScreen(mPlayerContext) ? "fullplayer.complaint" : "smallplayer.complaint";

            trackShowEvent(spmD2, "showcontent");

            setRetryVisible(true);
            errorView.setSuggestionVisibility(true);
            String errorMsg = PlayerUtil.getBrandedString(mContext, R.string.error_cant_play);
            errorView.setErrorText(errorMsg);
            errorView.setRetryText(mContext.getResources().getString(R.string.error_network_bad_refresh_again));

            errorView.setErrorImage(R.drawable.player_error_view_img_sweet);
        }
    }

    private void setRetryVisible(boolean visible) {
        if (AndroidInstantRuntime.support($ipChange, "6801")) {
            $ipChange.ipc$dispatch("6801", new Object[]{this, Boolean.valueOf(visible)});
            return;
        }

        // When the error came with a link but the link is empty, retry stays hidden whatever is
        // asked, since doRetry would have nowhere to go.
        if (null == errorView) return;

        if (hasErrorLink && TextUtils.isEmpty(errorLink)) {
            errorView.setRetryVisibility(false);
        } else {
            errorView.setRetryVisibility(visible);
        }
    }

    /**
     * A new request hides the error and forgets it. retryTimes resets only for a different vid
     * (always on the first request, since currentVid starts null), so retrying the same video
     * keeps the complaint layout reachable.
     */
    public void onNewRequest(PlayVideoInfo request) {
        if (AndroidInstantRuntime.support($ipChange, "6659")) {
            $ipChange.ipc$dispatch("6659", new Object[]{this, request});
            return;
        }
        errorView.hide();
        lastError = null;
        if (!request.vid.equals(currentVid)) {
            retryTimes = 0;
            updateSuggestionContent(false);
        }
        currentVid = request.vid;
    }

    public void onPreparing() {
        if (AndroidInstantRuntime.support($ipChange, "6679")) {
            $ipChange.ipc$dispatch("6679", new Object[]{this});
            return;
        }
        errorView.hide();
        lastError = null;
    }

    /**
     * 根据子错误码转换提示文字
     */
    protected String resolveErrorText(String errorText, int errorcode) {
        if (AndroidInstantRuntime.support($ipChange, "6429")) {
            return (String) $ipChange.ipc$dispatch("6429", new Object[]{this, errorText, Integer.valueOf(errorcode)});
        }
        switch (errorcode) {
            case -6004:
            case -6003:
            case -6001:
            case -5001:
            case -4004:
                errorText = mContext.getString(R.string.err_normal);
                break;
            case -4005:
                errorText = mContext.getString(R.string.err_4005);
                break;
            default:
        }
        return errorText;
    }

    /**
     * Returns a category tip or null. Play errors get the retry-later text, bad-network codes get
     * one of two texts chosen at random with equal odds, external network errors get their own
     * text; the checks run in that order.
     */
    private String getErrorTipByCode(int err) {
        if (AndroidInstantRuntime.support($ipChange, "6420")) {
            return (String) $ipChange.ipc$dispatch("6420", new Object[]{this, Integer.valueOf(err)});
        }
        String randomTip = null;
        if (isPlayErrorCode(err)) {
            LogUtils2.d("ErrorDebug", "error_retry_after_awhile");
            randomTip = mContext.getString(R.string.error_retry_after_awhile);
        } else if (isBadNetworkCode(err)) {
            LogUtils2.d("ErrorDebug", "error_random_tip");
            // 随机选取两条提示之一
            randomTip = (int) (Math.random() * 2) == 0 ? PlayerUtil.getBrandedString(mContext, R.string.error_network_bad_radom1) : mContext.getString(R.string.error_network_bad_radom2);
        } else if (isExternalNetworkError(err)) {
            LogUtils2.d("ErrorDebug", "error_network_bad_waixing");
            randomTip = mContext.getString(R.string.error_network_bad_waixing);
        }

        return randomTip;
    }

    /**
     * Only code -3006 with non-empty error info counts as carrying a link; the link itself is then
     * read from the error source.
     */
    private boolean hasErrorLinkInfo(PlayErrorInfo info) {
        if (AndroidInstantRuntime.support($ipChange, "6499")) {
            return (Boolean) $ipChange.ipc$dispatch("6499", new Object[]{this, info});
        }

        String errcode = String.valueOf(info.getErrorCode());

        if (errcode.equalsIgnoreCase("-3006") && info.getErrorInfo() != null && !info.getErrorInfo().isEmpty()) {
            return true;
        }

        return false;
    }

    /**
     * Suggests at most one quality, trying 2 first, then 1, then 0, depending on the current one.
     * Current 5 or 2, or any value not listed, gives an empty list. For example, current 0 with
     * only 1 available gives [1].
     */
    private List<Integer> getSuggestedQualities() {
        if (AndroidInstantRuntime.support($ipChange, "6426")) {
            return (List<Integer>) $ipChange.ipc$dispatch("6426", new Object[]{this});
        }
        int mCurrentQuality = mPlayer.getVideoInfo().getCurrentFormat();
        SdkVideoInfo mCurrentVideo = mPlayer.getVideoInfo();

        List<Integer> qualities = new ArrayList<>();
        if (mCurrentQuality == 5 ||
                mCurrentQuality == 2) {
            // 缺省，不做任何改动
        } else if (mCurrentQuality == 1) {
            if (VideoQualityUtil.isQualityAvailable(mCurrentVideo, 2)) {
                qualities.add(2);
            }
        } else if (mCurrentQuality == 0) {
            if (VideoQualityUtil.isQualityAvailable(mCurrentVideo, 2)) {
                qualities.add(2);
            } else if (VideoQualityUtil.isQualityAvailable(mCurrentVideo, 1)) {
                qualities.add(1);
            }
        } else if (mCurrentQuality == 4) {
            if (VideoQualityUtil.isQualityAvailable(mCurrentVideo, 2)) {
                qualities.add(2);
            } else if (VideoQualityUtil.isQualityAvailable(mCurrentVideo, 1)) {
                qualities.add(1);
            } else if (VideoQualityUtil.isQualityAvailable(mCurrentVideo, 0)) {
                qualities.add(0);
            }
        }

        return qualities;
    }

    ///////////////////////////////////////////////////////
    /////////////////////Event相关/////////////////////////
    ///////////////////////////////////////////////////////
    @Subscribe(eventType = "kubus://player/notification/on_get_video_info_failed", priority = 1, threadMode = ThreadMode.MAIN)
    public void onGetVideoInfoFailed(Event e) {
        if (AndroidInstantRuntime.support($ipChange, "6593")) {
            $ipChange.ipc$dispatch("6593", new Object[]{this, e});
            return;
        }

        Map<String, Object> eventData = (Map<String, Object>) e.data;
        PlayErrorInfo ex = (PlayErrorInfo) eventData.get("go_play_exception");
        onGetVideoInfoFailed(ex);
    }

    @Subscribe(eventType = "kubus://player/notification/on_player_error", priority = 1, threadMode = ThreadMode.POSTING)
    public void onError(Event e) {
        if (AndroidInstantRuntime.support($ipChange, "6584")) {
            $ipChange.ipc$dispatch("6584", new Object[]{this, e});
            return;
        }

        Map<String, Object> eventData = (Map<String, Object>) e.data;
        // The unboxing casts assume both "what" and "extra" are present, since a missing key would
        // fail here.
        int what = (int) eventData.get("what");
        int extra = (int) eventData.get("extra");

        onError(null, what, extra);
    }

    /**
     * Sticky, so a request posted before this plugin registered is still delivered once on
     * registration.
     */
    @Subscribe(eventType = "kubus://player/notification/on_new_request", priority = 1, sticky = true, threadMode = ThreadMode.POSTING)
    public void onNewRequest(Event e) {
        if (AndroidInstantRuntime.support($ipChange, "6662")) {
            $ipChange.ipc$dispatch("6662", new Object[]{this, e});
            return;
        }
        Map<String, Object> eventData = (Map<String, Object>) e.data;
        onNewRequest((PlayVideoInfo) eventData.get("play_video_info"));
    }

    @Subscribe(eventType = "kubus://player/notification/on_player_preparing", priority = 1, threadMode = ThreadMode.POSTING)
    public void onPreParing(Event event) {
        if (AndroidInstantRuntime.support($ipChange, "6678")) {
            $ipChange.ipc$dispatch("6678", new Object[]{this, event});
            return;
        }
        onPreparing();
    }

    @Override
    public void onInflate() {
        if (AndroidInstantRuntime.support($ipChange, "6656")) {
            $ipChange.ipc$dispatch("6656", new Object[]{this});
            return;
        }
        // mHolderView takes the inflated view, and its layout matches the current screen mode at
        // inflation time.
        mHolderView = errorView.getInflatedView();
        if (ModeManager.isFullScreen(getPlayerContext())) {
            errorView.setFull();
        } else {
            errorView.setSmall();
        }
    }

    @Subscribe(eventType = "kubus://player/notification/on_screen_mode_changed", priority = 1, threadMode = ThreadMode.POSTING)
    public void onScreenModeChange(Event e) {
        if (AndroidInstantRuntime.support($ipChange, "6686")) {
            $ipChange.ipc$dispatch("6686", new Object[]{this, e});
            return;
        }
        Integer mode = (Integer) e.data;
        if (mode == null) {
            return;
        }
        // Modes 1 and 2 use the full-screen layout and 0 the small one; any other value is
        // ignored, and nothing changes before inflation.
        switch (mode) {
            case 1:
            case 2:
                if (errorView.isInflated()) {
                    errorView.setFull();
                }
                break;
            case 0:
                if (errorView.isInflated()) {
                    errorView.setSmall();
                }
                break;
        }
    }

    @Subscribe(eventType = "kubus://activity/notification/on_activity_back_press", priority = 0, threadMode = ThreadMode.POSTING)
    public void onBackPressed(Event e) {
        if (AndroidInstantRuntime.support($ipChange, "6515")) {
            $ipChange.ipc$dispatch("6515", new Object[]{this, e});
            return;
        }

        // Only in full screen does back become a player back click, and the event is then passed
        // to the bus's release method; in small screen the press is left untouched.
        if (ModeManager.isFullScreen(mPlayerContext)) {
            onBackClick();
            mPlayerContext.getEventBus().release(e);
        }
    }

    @Subscribe(eventType = "kubus://player/notification/on_real_video_start", priority = 1, threadMode = ThreadMode
            .POSTING)
    public void onRealVideoStart(Event e) {
        if (AndroidInstantRuntime.support($ipChange, "6680")) {
            $ipChange.ipc$dispatch("6680", new Object[]{this, e});
            return;
        }

        // Once real playback starts, connectivity no longer needs watching, so a later network
        // change cannot set off a retry.
        unregisterNetworkReceiver();
    }

    @Subscribe(eventType = "kubus://player/notification/on_player_destroy", priority = 1, threadMode = ThreadMode
            .POSTING)
    public void onActivityDestroy(Event e) {
        if (AndroidInstantRuntime.support($ipChange, "6511")) {
            $ipChange.ipc$dispatch("6511", new Object[]{this, e});
            return;
        }

        unregisterNetworkReceiver();
    }

    /**
     * true when the position is within 1000 of the downloaded duration or beyond it, e.g.
     * downloaded 60000 and position 59500 gives 59500 >= 59000. A duration of 0 or less means no
     * cache and gives false.
     */
    private static boolean isPastDownloadedPart(YoukuVideoInfo youkuVideoInfo, int playDuration) {
        if (AndroidInstantRuntime.support($ipChange, "6415")) {
            return (Boolean) $ipChange.ipc$dispatch("6415", new Object[]{youkuVideoInfo, Integer.valueOf(playDuration)});
        }
        if (youkuVideoInfo.getDownloadedDuration() <= 0) {
            // no cache file
            return false;
        }
        return playDuration >= youkuVideoInfo.getDownloadedDuration() - 1000;
    }


    @Override
    public void intercept(Chain<Void> chain) {
        if (AndroidInstantRuntime.support($ipChange, "6432")) {
            $ipChange.ipc$dispatch("6432", new Object[]{this, chain});
            return;
        }
        boolean hasNetwork = NetworkUtils2.hasInternet();
        boolean isCachedVideo = mPlayer.getVideoInfo().isCached();
        YoukuVideoInfo youkuVideoInfo = (YoukuVideoInfo) EventRequestHelper.requestEventBody(getPlayerContext(),
                new Event("kubus://player/request/getyouku_video_info"));
        boolean isInCachedPart = isCachedVideo && !isPastDownloadedPart(youkuVideoInfo, mPlayer.getCurrentPosition());
        if (!hasNetwork && !isInCachedPart) {
            reportNetworkError();
        } else {
            chain.proceed();
        }
    }

    private void reportNetworkError() {
        if (AndroidInstantRuntime.support($ipChange, "6446")) {
            $ipChange.ipc$dispatch("6446", new Object[]{this});
            return;
        }
        //模拟播放错误
        mPlayer.onError(400, 400);
    }

    private void trackClickEvent(String spm, String arg1) {
        if (AndroidInstantRuntime.support($ipChange, "6867")) {
            $ipChange.ipc$dispatch("6867", new Object[]{this, spm, arg1});
            return;
        }
        // Click tracking is skipped entirely when there is no video info, while show tracking
        // sends empty vid and showid instead.
        if (mPlayer.getVideoInfo() != null) {
            HashMap<String, String> map = new HashMap<>();
            map.put("vid", mPlayer.getVideoInfo() != null ? mPlayer.getVideoInfo().getVid() : "");
            map.put("showid", mPlayer.getVideoInfo() != null ? mPlayer.getVideoInfo().getShowId() : "");
            UtTracker.trackClick(arg1, map, spm);
        }
    }

    private void trackShowEvent(String spm, String arg1) {
        if (AndroidInstantRuntime.support($ipChange, "6872")) {
            $ipChange.ipc$dispatch("6872", new Object[]{this, spm, arg1});
            return;
        }
        HashMap<String, String> map = new HashMap<>();
        map.put("vid", mPlayer.getVideoInfo() != null ? mPlayer.getVideoInfo().getVid() : "");
        map.put("showid", mPlayer.getVideoInfo() != null ? mPlayer.getVideoInfo().getShowId() : "");

        UtTracker.sendCustomEventWithSpm(2201, arg1, "", "", map, spm);
    }

    // 负数错误码
    private boolean isNegativeCode(int code) {
        if (AndroidInstantRuntime.support($ipChange, "6501")) {
            return (Boolean) $ipChange.ipc$dispatch("6501", new Object[]{this, Integer.valueOf(code)});
        }

        return code < 0;
    }

    /**
     * 播放错误
     */
    public static boolean isPlayErrorCode(int code) {
        if (AndroidInstantRuntime.support($ipChange, "6448")) {
            return (Boolean) $ipChange.ipc$dispatch("6448", new Object[]{Integer.valueOf(code)});
        }

        return (code >= 10000 && code < 16000) ||
                code == 30000 ||
                (code >= 31000 && code < 31700) ||
                (code >= 33000 && code <= 33504);
    }

    /**
     * 网络差
     */
    public static boolean isBadNetworkCode(int code) {
        if (AndroidInstantRuntime.support($ipChange, "6449")) {
            return (Boolean) $ipChange.ipc$dispatch("6449", new Object[]{Integer.valueOf(code)});
        }
        return code == 30010
                || code == 30011
                || (code >= 32910 && code <= 32917)
                || (code >= 33910 && code <= 33917)
                || (code >= 31910 && code <= 31917)
                || (code >= 32920 && code <= 32923)
                || (code >= 33920 && code <= 33923)
                || (code >= 31920 && code <= 31923)
                || code == 30020
                || code == 30021;
    }

    /**
     * 网络异常
     */
    public static boolean isExternalNetworkError(int code) {
        if (AndroidInstantRuntime.support($ipChange, "6487")) {
            return (Boolean) $ipChange.ipc$dispatch("6487", new Object[]{Integer.valueOf(code)});
        }

        return (code >= 29001 && code <= 29914)
                || (code == 20101)
                || (code == 20103)
                || (code >= 20400 && code < 20600);
    }

    // 无网络相关错误码
    private boolean isNoNetworkError(int code) {
        if (AndroidInstantRuntime.support($ipChange, "6489")) {
            return (Boolean) $ipChange.ipc$dispatch("6489", new Object[]{this, Integer.valueOf(code)});
        }
        return code == 400 || code == 29200;
    }


}
