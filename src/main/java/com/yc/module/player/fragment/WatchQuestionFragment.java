/*
 * Shows a quiz overlay after a video ends when the server has a watch question for that video.
 * When a video really starts, the question for the current video id is requested and cached. A
 * later completion event, if a question exists, switches the overlay to a loading bar whose finish
 * callback reveals a cover with spoken tips and two buttons. The cover state (not logged in, not
 * answered, answered) picks button texts, icons and tips, and is refreshed on resume, on login and
 * through bus events. setPresenter must run before bus events can arrive, and onDestroy undoes
 * what onCreate and setPresenter registered.
 */
package com.yc.module.player.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieDrawable;
import com.taobao.phenix.intf.b_2;
import com.taobao.phenix.intf.event.IPhenixListener;
import com.taobao.uikit.extend.feature.view.TUrlImageView;
import com.yc.foundation.framework.network.MtopException;
import com.yc.foundation.framework.network.MtopResultCallback;
import com.yc.foundation.framework.network.MtopTask;
import com.yc.foundation.framework.network.dto.BaseEduMtopPojo;
import com.yc.foundation.framework.service.ServiceManager;
import com.yc.foundation.util.DeviceUtil;
import com.yc.module.player.PlayerApiService;
import com.yc.module.player.R;
import com.yc.module.player.constant.PlayDetailTracker;
import com.yc.module.player.dto.WatchQuestionDTO;
import com.yc.module.player.frame.PlayerInstanceManager;
import com.yc.module.player.frame.ChildVideoPlayer;
import com.yc.module.player.interfaces.IChildPlayerPresenter;
import com.yc.module.player.question.ChildWatchQuestionActivity;
import com.yc.module.player.widget.ChildWatchQuestionProgressBar;
import com.yc.sdk.SdkServiceLocator;
import com.yc.sdk.base.EventBusManager;
import com.yc.sdk.business.inls.AudioPlayerCallback;
import com.yc.sdk.business.inls.IPlayTTSService;
import com.yc.sdk.business.service.IUTBase;
import com.youku.kubus.Event;
import com.youku.kubus.Subscribe;
import com.youku.kubus.ThreadMode;

import java.util.HashMap;

/**
 * Listens on both the player's event bus and the app-wide bus, and drives its own view through the
 * PAGE_STATE and QuestionState fields below.
 */
public class WatchQuestionFragment extends Fragment implements View.OnClickListener {

    /**
     * Fallback images used when the question DTO has no background or cover picture of its own.
     */
    public static final String IMG_FRAGMENT_BG = "https://gw.alicdn.com/imgextra/i1/O1CN01VNxKNt1D3mPzcZ7dA_!!6000000000161-2-tps-1334-750.png";
    public static final String IMG_QUESTION_BG = "https://gw.alicdn.com/tfs/TB1239vSNv1gK0jSZFFXXb0sXXa-780-615.png";

    /**
     * Marker put into the message of completion events this fragment posts itself, so onCompletion
     * can recognise and skip them instead of showing the overlay again.
     */
    public static final String TYPE_WATCH = "fromWatch";

    // ui
    private View mContainView;
    private TUrlImageView mBackGround;

    private View mLoadingLayout;
    private View mCoverLayout;
    private ChildWatchQuestionProgressBar mProgressBar;
    // 按钮
    private View mCoverBtnLayout1;
    private View mCoverBtnLayout2;
    private TUrlImageView mCoverBtnIcon1;
    private TUrlImageView mCoverBtnIcon2;
    private TextView mCoverBtnText1;
    private TextView mCoverBtnText2;
    private TUrlImageView mCoverBg;
    private LottieAnimationView mCornerVoice;
    private TextView mCoverTitle;
    // 非UI
    private IChildPlayerPresenter mPresenter;
    private QuestionResult mRequestResult;
    /**
     * Starts as UNKNOW, which updateState never assigns, so the first updateState call always
     * counts as a change and sends the button exposure events.
     */
    private QuestionState mState = QuestionState.UNKNOW;
    /**
     * INVISBLE while hidden; LOADING while the progress bar runs; COVER once the buttons are
     * shown. Anything other than INVISBLE counts as showing.
     */
    private PAGE_STATE mPageState = PAGE_STATE.INVISBLE;
    /**
     * True between onResume and onPause; async callbacks check it so the cover is only refreshed
     * or spoken while the fragment is in the foreground.
     */
    private boolean mIsResume = false;
    private ChildVideoPlayer videoPlayerInstance;

    /**
     * Captures the shared player instance once; this fragment sets its isShowingWatchQuestion flag
     * when the overlay appears and clears it when the user picks the next video.
     */
    public WatchQuestionFragment(){
        videoPlayerInstance = PlayerInstanceManager.getVideoPlayerInstance();
    }

    /**
     * Registered with the TTS service in onCreate and removed in onDestroy, so it lives exactly as
     * long as the fragment.
     */
    private AudioPlayerCallback audioPlayerCallback = new AudioPlayerCallback() {
        @Override
        public void playOver() {
            // The TTS callback may not arrive on the main thread, so the view change is posted to
            // the UI thread; nothing happens once the fragment is detached.
            if (getActivity() != null) {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (mCornerVoice != null) {
                            // Replaces the infinite loop set by playTitleTts with a single further
                            // repeat, so the speaker animation winds down once speech ends.
                            mCornerVoice.setRepeatCount(1);
                        }
                    }
                });
            }
        }

        @Override
        public void playStart() {
        }
    };

    /**
     * Speaks the question title and loops the speaker animation until the audio callback reports
     * playOver; does nothing when no result, question or title is present.
     */
    private void playTitleTts() {
        if (mRequestResult != null && mRequestResult.question != null && !TextUtils.isEmpty(mRequestResult.question.title)) {
            ServiceManager.getService(IPlayTTSService.class).playTTS(mRequestResult.question.title);
            mCornerVoice.setRepeatCount(LottieDrawable.INFINITE);
            mCornerVoice.playAnimation();
        }
    }

    /**
     * Registers on the buses right away, so the presenter must be non-null and set before any
     * player events are expected.
     */
    public void setPresenter(IChildPlayerPresenter presenter) {
        mPresenter = presenter;
        registerListener();
    }

    private void registerListener() {
        // The player bus is optional here, but the app-wide bus is always registered, since login
        // and question_correctly events may come from outside the player.
        if (mPresenter.getPlayerContext() != null && mPresenter.getPlayerContext().getEventBus() != null) {
            mPresenter.getPlayerContext().getEventBus().register(this);
        }
        EventBusManager.getInstance().getEventBus().register(this);
    }

    public boolean isShowing() {
        return mPageState != PAGE_STATE.INVISBLE;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ServiceManager.getService(IPlayTTSService.class).addAudioPlayerCallback(audioPlayerCallback);
    }

    @Override
    public void onResume() {
        super.onResume();
        mIsResume = true;
        // Returning to the cover (for example from the question activity or the login page)
        // re-derives the state, so buttons reflect a new login or an answered question.
        if (mPageState == PAGE_STATE.COVER) {
            updateState();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        mIsResume = false;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mContainView = inflater.inflate(R.layout.child_player_new_watch_question, container, false);
        initViews();
        return mContainView;
    }

    /**
     * Wires the progress bar so its finish callback reveals the cover; the loading and cover
     * stages are therefore chained through the bar rather than a timer.
     */
    private void initViews() {
        mBackGround = (TUrlImageView) mContainView.findViewById(R.id.background);
        mLoadingLayout = mContainView.findViewById(R.id.loading);

        mCoverLayout = mContainView.findViewById(R.id.coverLayout);
        mProgressBar = (ChildWatchQuestionProgressBar) mContainView.findViewById(R.id.progressBar);
        mProgressBar.setOnProgressChange(new ChildWatchQuestionProgressBar.OnProgressChangeListener() {
            @Override
            public void finish() {
                showCover();
            }
        });

        mCoverBtnLayout1 = mContainView.findViewById(R.id.btnLayout1);
        mCoverBtnLayout2 = mContainView.findViewById(R.id.btnLayout2);
        mCoverBtnIcon1 = (TUrlImageView) mContainView.findViewById(R.id.buttonIcon1);
        mCoverBtnIcon2 = (TUrlImageView) mContainView.findViewById(R.id.buttonIcon2);
        mCoverBtnText1 = (TextView) mContainView.findViewById(R.id.buttonText1);
        mCoverBtnText2 = (TextView) mContainView.findViewById(R.id.buttonText2);
        mCoverBtnLayout1.setOnClickListener(this);
        mCoverBtnLayout2.setOnClickListener(this);

        mCoverBg = (TUrlImageView) mContainView.findViewById(R.id.coverBg);
        mCornerVoice = (LottieAnimationView) mContainView.findViewById(R.id.coverVoice);
        mCornerVoice.setOnClickListener(this);
        mCornerVoice.setAnimation("ykchild-voice-animation-white.json");

        mCoverTitle = (TextView) mContainView.findViewById(R.id.coverTitle);

        // Registering the root as a click target makes it clickable, so taps on the overlay are
        // consumed; onClick matches no branch for its id and does nothing.
        mContainView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Rapid repeated taps are dropped before any branch runs, so a double tap cannot start the
        // question activity twice.
        if (DeviceUtil.isFastClick()) {
            return;
        }
        if (v.getId() == R.id.coverVoice) {
            playTitleTts();
            utControlClick("voice");
        } else if (v.getId() == R.id.btnLayout1) {
            // The first button is "answer" or "answer again" when logged in; in UNLOGIN or UNKNOW
            // it opens the login page instead.
            if (mState == QuestionState.PLAYED || mState == QuestionState.UNPLAYED) {
                if (mRequestResult != null) {
                    Intent intent = new Intent(getContext(), ChildWatchQuestionActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putParcelable("question", mRequestResult.question);
                    intent.putExtras(bundle);
                    // Spoken tips are stopped before leaving the page so they do not keep talking
                    // over the question activity.
                    ServiceManager.getService(IPlayTTSService.class).stopTTS();
                    if (getActivity() != null) {
                        // Started from the host activity, so the result with request code 1004
                        // arrives there, not in this fragment.
                        getActivity().startActivityForResult(intent, 1004);
                    }
                    if (mState == QuestionState.UNPLAYED) {
                        utControlClick("play");
                    } else {
                        utControlClick("again");
                    }
                }
            } else {
                utControlClick("login");
                SdkServiceLocator.goLogin(getActivity());
            }
        } else if (v.getId() == R.id.btnLayout2) {
            // Hides the overlay, clears the shared player flag, then posts a tagged completion
            // event so the player moves on without this fragment intercepting it again.
            mContainView.setVisibility(View.GONE);
            mPageState = PAGE_STATE.INVISBLE;
            videoPlayerInstance.isShowingWatchQuestion=false;
            playNext();
            utControlClick("next");
        }
    }

    /**
     * Only hides the view and resets the page state; the cached result, the question state and the
     * player flag are left as they are.
     */
    public void hideView(){
        mContainView.setVisibility(View.GONE);
        mPageState = PAGE_STATE.INVISBLE;
    }

    /**
     * Builds tracking ids by appending the action to fixed prefixes; for action "next" the scm
     * ends in "question_button_next" and the spm is the tracker prefix plus "next".
     */
    public void utControlClick(String action) {
        HashMap<String, String> param = new HashMap<>();
        param.put("spm", PlayDetailTracker.pagePlayDetailQuestionButton + action);
        param.put("scm", "20140670.api.Page_Xkid_Playdetail.question_button_" + action);
        ServiceManager.getService(IUTBase.class).utControlClick("Page_Xkid_Playdetail", "question_button_" + action, param);
    }

    /**
     * 埋点，按钮曝光
     */
    public void utSendExposure(String action){
        // Same id scheme as utControlClick, but sent under the single exposure name "exp_question"
        // with the action only inside spm and scm.
        HashMap<String,String> maps = new HashMap<String,String>();
        maps.put("spm", PlayDetailTracker.pagePlayDetailQuestionButton + action);
        maps.put("scm", "20140670.api.Page_Xkid_Playdetail.question_button_" + action);
        ServiceManager.getService(IUTBase.class).utSendExposure("Page_Xkid_Playdetail", "exp_question", maps);
    }

    /**
     * 发送带观看问答标记的播放完成事件，继续播放下一个
     */
    private void playNext() {
        // The message is set to TYPE_WATCH so onCompletion in this fragment returns early for this
        // event.
        Event event = new Event("kubus://player/notification/on_player_completion");
        event.message = TYPE_WATCH;
        mPresenter.getPlayerContext().getEventBus().post(event);
    }

    private void setBackGround() {
        // A per-question background picture wins; otherwise the bundled default image is used.
        if (mRequestResult.question != null && !TextUtils.isEmpty(mRequestResult.question.bgPic)) {
            mBackGround.setImageUrl(mRequestResult.question.bgPic);
        } else {
            mBackGround.setImageUrl(IMG_FRAGMENT_BG);
        }
        // Both colours must be present for the top-to-bottom gradient; if either fails to parse,
        // parseColor throws, the exception is caught and the existing background stays.
        if (mRequestResult != null && mRequestResult.question != null && !TextUtils.isEmpty(mRequestResult.question.bgStartColor) && !TextUtils.isEmpty(mRequestResult.question.bgEndColor)) {
            try {
                int startColor = Color.parseColor(mRequestResult.question.bgStartColor);
                int endColor = Color.parseColor(mRequestResult.question.bgEndColor);
                GradientDrawable gradientDrawable = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[]{startColor, endColor});
                mContainView.setBackground(gradientDrawable);
            } catch (IllegalArgumentException e) {
            }
        }
    }

    /**
     * 请求是否显示观看问答
     */
    @Subscribe(eventType = "kubus://child/request/request_is_show_watch_question")
    public void onRequestIsShowQuestion(Event event) {
        if (checkPresenter()) {
            // Answers the request with true while in LOADING or COVER, letting other parts of the
            // player ask whether the overlay is up.
            mPresenter.getPlayerContext().getEventBus().response(event, isShowing());
        }
    }

    @Subscribe(eventType = "kubus://player/notification/on_new_request")
    public void onNewRequest(Event event) {
        if (!checkPresenter()) {
            return;
        }
        // Drops a cached result that belongs to a different video, so the next completion cannot
        // show the previous video's question.
        if (mRequestResult != null && !mPresenter.getCurrentVideoId().equals(mRequestResult.vid)) {
            mRequestResult = null;
        }
    }

    @Subscribe(eventType = "kubus://child/notification/player/on_login_state_changed")
    public void onLoginStateChange(Event event) {
        if (SdkServiceLocator.isLogin()) {
            // 登录成功
            if (hasQuestion() && mRequestResult.question != null && !mRequestResult.question.visited) {
                // The numeric question id is sent as a string through the status request.
                ServiceManager.getService(PlayerApiService.class).getWatchQuestionStatus(mRequestResult.question.id + "").executeWithCallback(null, new MtopResultCallback<BaseEduMtopPojo<Boolean>>() {
                    @Override
                    public void onFinish(boolean result, BaseEduMtopPojo<Boolean> data, MtopTask task, MtopException e) {

                        if (result && data != null) {
                            // A true result from the server means the user has already answered;
                            // the flag is set and the cover refreshed only if the fragment is in
                            // the foreground.
                            if (mRequestResult != null && mRequestResult.question != null && data.getResult().booleanValue()) {
                                mRequestResult.question.visited = true;
                                if (mIsResume) {
                                    updateState();
                                }
                            }
                            // While the cover is visible, the tip is spoken again so the child
                            // hears the wording that matches the current state.
                            if (mIsResume && mPageState == PAGE_STATE.COVER) {
                                // 弹出的状态，播报最新提示
                                String text = getCoverTips();
                                ServiceManager.getService(IPlayTTSService.class).playTTS(text);
                            }
                        }
                    }
                });
            }
        }
    }

    /**
     * 答题正确后记录已做题状态
     */
    @Subscribe(eventType = "kubus://child/notification/question_correctly")
    public void onQuestionStateChange(Event event) {
        // Expects event.data to hold a Long question id; the id must match the cached question
        // before its visited flag is set.
        long questionId = (Long) event.data;
        if (hasQuestion() && mRequestResult.question != null && mRequestResult.question.id.longValue() == questionId) {
            // 这里只记录做题状态，不更新界面。
            mRequestResult.question.visited = true;
        }
    }

    private boolean checkPresenter() {
        return mPresenter != null;
    }

    private boolean hasQuestion() {
        return mRequestResult != null && mRequestResult.hasQuestion;
    }

    /**
     * 展示封面
     */
    private void showCover() {
        // Called from the progress bar's finish callback; switching to COVER is what lets onResume
        // and the login handler refresh this page.
        mPageState = PAGE_STATE.COVER;
        videoPlayerInstance.isShowingWatchQuestion=true;
        mLoadingLayout.setVisibility(View.INVISIBLE);
        mCoverLayout.setVisibility(View.VISIBLE);

        // The tip is chosen from mState, which showLoading already derived via updateState before
        // the bar started.
        String text = getCoverTips();
        ServiceManager.getService(IPlayTTSService.class).playTTS(text);
    }

    /**
     * UNKNOW falls through to the login tip, as does UNLOGIN.
     */
    private String getCoverTips() {
        if (mState == QuestionState.PLAYED) {
            return getResources().getString(R.string.child_player_question_tips_again);
        } else if (mState == QuestionState.UNPLAYED) {
            return getResources().getString(R.string.child_player_question_tips_go);
        } else {
            return getResources().getString(R.string.child_player_question_tips_login);
        }
    }

    /**
     * Logged in and visited gives PLAYED, logged in and not visited gives UNPLAYED, logged out
     * gives UNLOGIN; e.g. a logged-in user with visited false lands in UNPLAYED.
     */
    private void updateState() {
        QuestionState newState;
        if (SdkServiceLocator.isLogin()) {
            newState = QuestionState.UNPLAYED;
            if (mRequestResult.question != null && mRequestResult.question.visited) {
                newState = QuestionState.PLAYED;
            }
        } else {
            newState = QuestionState.UNLOGIN;
        }
        // Exposure events go out only when the state actually changes, so repeated resumes on the
        // same state are not logged twice.
        boolean needSetUT = false;
        if (newState != mState) {
            needSetUT = true;
            mState = newState;
        }

        if (mState == QuestionState.PLAYED) {
            mCoverBtnText1.setText(getResources().getString(R.string.child_player_question_cover_again));
            mCoverBtnText2.setText(getResources().getString(R.string.child_player_question_cover_continue));
            mCoverBtnLayout2.setVisibility(View.VISIBLE);
            if (needSetUT) {
                utSendExposure("again");
                utSendExposure("next");
            }
            mCoverBtnIcon1.setImageUrl(com.taobao.phenix.request.c_2.n(R.drawable.child_question_cover_again));
            mCoverBtnIcon2.setImageUrl(com.taobao.phenix.request.c_2.n(R.drawable.child_question_cover_next));
        } else if (mState == QuestionState.UNPLAYED) {
            mCoverBtnText1.setText(getResources().getString(R.string.child_player_question_cover_go));
            if (needSetUT) {
                utSendExposure("play");
            }
            // INVISIBLE rather than GONE keeps the second button's space, so the first button does
            // not shift; its text and icon are left untouched in this state.
            mCoverBtnLayout2.setVisibility(View.INVISIBLE);
            mCoverBtnIcon1.setImageUrl(com.taobao.phenix.request.c_2.n(R.drawable.child_question_cover_go));
        } else {
            mCoverBtnText1.setText(getResources().getString(R.string.child_player_question_cover_login));
            mCoverBtnText2.setText(getResources().getString(R.string.child_player_question_cover_continue));
            if (needSetUT) {
                utSendExposure("login");
                utSendExposure("next");
            }
            mCoverBtnLayout2.setVisibility(View.VISIBLE);
            mCoverBtnIcon1.setImageUrl(com.taobao.phenix.request.c_2.n(R.drawable.child_question_cover_login));
            mCoverBtnIcon2.setImageUrl(com.taobao.phenix.request.c_2.n(R.drawable.child_question_cover_next));
        }
    }

    /**
     * Order matters: state and content are filled in while the cover is still hidden, then the
     * loading layer is shown and the bar started, whose finish calls showCover.
     */
    private void showLoading() {
        mPageState = PAGE_STATE.LOADING;
        videoPlayerInstance.isShowingWatchQuestion=true;
        updateState();
        // 更新下 ui
        setUIFromResult();
        mContainView.setVisibility(View.VISIBLE);
        mCoverLayout.setVisibility(View.INVISIBLE);
        mLoadingLayout.setVisibility(View.VISIBLE);
        mProgressBar.showLoading();
    }

    /**
     * Requires a non-null mRequestResult; it is only reached from showLoading, which onCompletion
     * calls after hasQuestion passed.
     */
    private void setUIFromResult() {
        setBackGround();
        if (mRequestResult.question != null && !TextUtils.isEmpty(mRequestResult.question.coverPic)) {
            mCoverBg.setImageUrl(mRequestResult.question.coverPic);
        } else {
            mCoverBg.setImageUrl(IMG_QUESTION_BG);
        }
        if (mRequestResult.question != null && !TextUtils.isEmpty(mRequestResult.question.title)) {
            mCoverTitle.setText(mRequestResult.question.title);
        }

        // A bad colour string is caught and leaves the previous text colour; no colour at all
        // resets both texts to white.
        if (mRequestResult.question != null && !TextUtils.isEmpty(mRequestResult.question.buttonColor)) {
            try {
                int textColor = Color.parseColor(mRequestResult.question.buttonColor);
                mCoverBtnText1.setTextColor(textColor);
                mCoverBtnText2.setTextColor(textColor);
            } catch (IllegalArgumentException e) {
            }
        } else {
            mCoverBtnText1.setTextColor(Color.WHITE);
            mCoverBtnText2.setTextColor(Color.WHITE);
        }

        if (mRequestResult.question != null && !TextUtils.isEmpty(mRequestResult.question.loadingPic)) {
            // The loading picture is fetched asynchronously and its drawable becomes the progress
            // indicator when the load event arrives; without a URL a bundled drawable is used.
            b_2.a().a_12(mRequestResult.question.loadingPic).b(new IPhenixListener<com.taobao.phenix.intf.event.e_2>() {
                @Override
                public boolean onHappen(com.taobao.phenix.intf.event.e_2 phenixEvent) {
                    if (phenixEvent != null) {
                        mProgressBar.setIndicatorDrawable(phenixEvent.a());
                        return true;
                    }
                    return false;
                }
            }).a_6();
        } else {
            mProgressBar.setIndicatorDrawable(getActivity().getResources().getDrawable(R.drawable.child_question_loading_icon));
        }
    }

    /**
     * 视频开始播放时请求观看问答
     */
    @Subscribe(eventType = "kubus://player/notification/on_real_video_start")
    public void onRealVideoStart(Event event) {
        if (!checkPresenter()) {
            return;
        }
        // Requests only when nothing is cached or the cache is for another video; clearing first
        // means completions before the reply arrive see no question.
        if (mRequestResult == null || !mPresenter.getCurrentVideoId().equals(mRequestResult.vid)) {
            mRequestResult = null; // 等待结果返回
            requestWatchQuestion(mPresenter.getCurrentVideoId());
        }
    }

    /**
     * Runs on the posting thread; the priority value sets where this handler sits among the other
     * completion subscribers.
     */
    @Subscribe(eventType = "kubus://player/notification/on_player_completion", priority = 2, threadMode = ThreadMode.POSTING)
    public void onCompletion(Event event) {
        if (!checkPresenter()) {
            return;
        }
        if (TYPE_WATCH.equals(event.message)) {
            // 观看问答自身发出的完成事件，不做任何处理
            return;
        } else {
            // 播放完成，看是否有观看问答
            if (hasQuestion()) {
                // When a question exists the event is released here and the overlay takes over, so
                // the player does not advance until the user picks "next".
                mPresenter.getPlayerContext().getEventBus().release(event);
                showLoading();
            }
            return;
        }
    }

    private void requestWatchQuestion(final String videoId) {
        // The callback owns the result: on success a QuestionResult is cached for this video id,
        // on failure mRequestResult stays null and completions pass through.
        ServiceManager.getService(PlayerApiService.class).getWatchQuestion(videoId).executeWithCallback(null, new MtopResultCallback<BaseEduMtopPojo<WatchQuestionDTO>>() {
            @Override
            public void onFinish(boolean result, BaseEduMtopPojo<WatchQuestionDTO> data, MtopTask task, MtopException e) {
                if (result) {
                    mRequestResult = new QuestionResult();
                    // A successful reply with an empty result still caches the video, with
                    // hasQuestion false, so onRealVideoStart does not ask again for it.
                    mRequestResult.hasQuestion = data.getResult() != null;
                    mRequestResult.vid = videoId;
                    mRequestResult.question = data.getResult();
                }
            }
        });
    }

    /**
     * Safe to call before setPresenter; the player bus is skipped when no presenter or bus is
     * present.
     */
    public void unRegisterListener() {
        if (mPresenter != null && mPresenter.getPlayerContext() != null && mPresenter.getPlayerContext().getEventBus() != null) {
            mPresenter.getPlayerContext().getEventBus().unregister(this);
        }
        EventBusManager.getInstance().getEventBus().unregister(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Undoes onCreate's callback registration and both bus registrations, so no event reaches
        // a destroyed fragment.
        ServiceManager.getService(IPlayTTSService.class).removeAudioPlayerCallback(audioPlayerCallback);
        unRegisterListener();
    }

    /**
     * Cached reply for one video: vid ties it to the video it was requested for, and hasQuestion
     * is false when the server returned no question.
     */
    public class QuestionResult {
        //vid
        String vid;
        //是否存在观看问答
        boolean hasQuestion;
        //问答内容
        WatchQuestionDTO question;
    }

    /** ui的页面状态
     * 一种为隐藏，一种为显示
     * 显示又分为两种，一种为loading,一种为问答页面。
     * 通过页面状态决定 ， resume 时是否实时更新cover的文案。
     */
    public enum PAGE_STATE {
        // 不显示
        INVISBLE,
        // 显示loading状态
        LOADING,
        // 显示cover的状态
        COVER
    }

    /**
     * Chosen by updateState; it decides the button texts and icons, the spoken tip and which
     * button actions and exposure names apply.
     */
    public enum QuestionState {
        // 未知状态
        UNKNOW,
        // 未登录状态
        UNLOGIN,
        // 已经做过
        PLAYED,
        // 未做过
        UNPLAYED,
    }
}
