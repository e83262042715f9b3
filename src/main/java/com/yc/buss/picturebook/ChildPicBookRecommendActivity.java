/*
 * Shows the page that follows a finished picture book: the book's cover, a replay button and a
 * horizontal list of recommended books loaded by the finished book's id. onCreate builds the
 * settings panel, reads the intent in initData and, if a book arrived, calls initViews, which
 * starts the network request. The request callback stores the list and posts a message to a
 * main-looper Handler, whose handleMessage switches the page state and builds the list. If an
 * unfinished daily task came with the intent, its completion is reported and a reward page is
 * shown. Replay, back, an edge swipe and list clicks each start PbPlayerActivity and finish this
 * page.
 */
package com.yc.buss.picturebook;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.uikit.extend.feature.view.TUrlImageView;
import com.yc.buss.picturebook.adapter.ChildPicBookRecommendAdapter;
import com.yc.buss.picturebook.dto.ChildPicturebookDTO;
import com.yc.buss.picturebook.player.PbPlayerActivity;
import com.yc.buss.picturebook.view.ChildSoundButton;
import com.yc.foundation.framework.network.MtopException;
import com.yc.foundation.framework.network.MtopResultCallback;
import com.yc.foundation.framework.network.MtopTask;
import com.yc.foundation.framework.network.dto.HLWBaseMtopPojo;
import com.yc.foundation.framework.service.ServiceManager;
import com.yc.foundation.util.AppInfo2;
import com.yc.foundation.util.DeviceUtil;
import com.yc.foundation.util.Logger2;
import com.yc.foundation.util.RemoteResourceUtil;
import com.yc.foundation.util.ScreenUtils;
import com.yc.main.db.LocalPicBookInfo;
import com.yc.main.db.PictureBookDatabase;
import com.yc.module.common.R;
import com.yc.sdk.base.EventBusManager;
import com.yc.sdk.base.activity.ChildBaseActivity;
import com.yc.sdk.base.adapter.RecyclerViewHolder;
import com.yc.sdk.base.adapter.SpacesItemDecoration;
import com.yc.sdk.base.card.UtBaseVH;
import com.yc.sdk.base.fragment.PageStateView;
import com.yc.sdk.business.black.IBlackRecommendManager;
import com.yc.sdk.business.common.dto.DailyTaskDTO;
import com.yc.sdk.business.common.dto.RewardResultParam;
import com.yc.sdk.business.inls.IPlayTTSService;
import com.yc.sdk.business.interaction.IInteractionManager;
import com.yc.sdk.business.interaction.IInteractionResult;
import com.yc.sdk.business.login.LoginStateChange;
import com.yc.sdk.business.service.IAccount;
import com.yc.sdk.business.service.IUTBase;
import com.yc.sdk.module.route.RouterUtils;
import com.yc.sdk.util.ChildUtils;
import com.yc.sdk.widget.ChildRecyclerView;
import com.yc.sdk.widget.TitleBar;
import com.youku.analytics.AnalyticsTracker;
import com.youku.kubus.Event;
import com.youku.kubus.Subscribe;

import java.io.File;
import java.util.HashMap;
import java.util.List;

/**
 * @desc 绘本读完推荐页
 */
public class ChildPicBookRecommendActivity extends ChildBaseActivity implements Handler.Callback,
        View.OnClickListener, ChildPBookTagFlowAdapter.ITagItemClickListener, IChildPicBookRecommendAction {
    /**
     * When set and AndroidInstantRuntime.support accepts a method's key, each method hands its
     * arguments to ipc$dispatch and skips its own body; otherwise the body below runs.
     */
    private static transient IpChange $ipChange;
    public static final int ANIMATION_DURATION = 200;
    /**
     * Message codes for handleMessage; the network callbacks send these values as plain numbers
     * (1, 2, 4, 5).
     */
    public static final int MSG_GET_RECOMMEND_INFO_FAILURE = 2;
    public static final int MSG_GET_RECOMMEND_INFO_SUCCESS = 1;

    private static final String TAG = ChildPicBookRecommendActivity.class.getSimpleName();
    public static final int MSG_REPORT_SUCCESS = 4;
    /**
     * Sent when the server says the daily task was already finished; msg.obj carries the server
     * message, or null, which is replaced by a default string.
     */
    public static final int MSG_REPORT_DUPLICATE = 5;//防止重复提交的toast！
    /**
     * Copied from mFinishedBook in initData; it stays 0 when the intent has no book, and
     * getUTPageArgs still reports that 0.
     */
    private long mBookId;
    private ChildPicturebookDTO mFinishedBook;
    /**
     * Read from the "taskId" extra with -1 as default; any value below 0 means no daily task is
     * attached.
     */
    private long mTaskId;
    private DailyTaskDTO mTaskDetail;
    /**
     * Null until the recommend request returns a result; refreshKeepScreenOn and handleMessage
     * treat null and empty the same way.
     */
    private List<ChildPicturebookDTO> mRecommendData;
    private ChildPicBookRecommendAdapter mChildPicBookRecommendAdapter;
    private TitleBar mTitleBar;
    private Handler mHandler;
    private ChildRecyclerView mRecommendRlView;

    private TUrlImageView mCover;
    private ChildSoundButton mReplay;
    private TUrlImageView mFinishRead;
    private ImageView mLeftShadow;
    private ImageView mRightShadow;
    private ChildPBookSettingWicket mSetting;
    /**
     * Copy of PictureBookSettings auto play, refreshed by onFinishSetting; it drives both the
     * adapter's progress display and the window flag.
     */
    private boolean mIsAutoPlay;
    /**
     * Set in onPause and cleared in onResume, so onResume knows it follows a pause rather than the
     * first start.
     */
    private boolean mIsPause;
    /**
     * True while an unfinished task's reward is pending; while true, a scroll that stops does not
     * turn the progress display back on, and the first resume after a pause clears it.
     */
    private boolean mNeedShowRewardDialog;

    /**
     * Obtained on the first touch, cleared after each ACTION_UP and recycled in onDestroy.
     */
    private VelocityTracker mVelocityTracker;
    /**
     * Private copy of the last ACTION_DOWN event, kept so ACTION_UP can measure where the gesture
     * started; the previous copy is recycled before each replacement.
     */
    private MotionEvent mActionDownEvent;

    private final ChildPBookSettingWicket.ISettingCallback mISettingCallback = new ChildPBookSettingWicket.ISettingCallback() {
        private static transient IpChange $ipChange;

        @Override
        public boolean doVipCheck(boolean paySuccess) {
            IpChange ipChange = $ipChange;
            // Always answers false when the body runs.
            return AndroidInstantRuntime.support(ipChange, "8728") ? ((Boolean) ipChange.ipc$dispatch("8728", new Object[]{this, Boolean.valueOf(paySuccess)})).booleanValue() : false;
        }

        @Override
        public void onFinishSetting() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "8731")) {
                ipChange.ipc$dispatch("8731", new Object[]{this});
                return;
            }
            // Re-reads auto play after the panel closes so the window flag and the list's progress
            // display follow the new setting at once.
            ChildPicBookRecommendActivity.this.mIsAutoPlay = PictureBookSettings.getInstance().isAutoPlay();
            ChildPicBookRecommendActivity.this.refreshKeepScreenOn();
            // The adapter exists only after the first successful load, so closing the panel before
            // that changes only the flag.
            if (ChildPicBookRecommendActivity.this.mChildPicBookRecommendAdapter != null) {
                ChildPicBookRecommendActivity.this.mChildPicBookRecommendAdapter.setShowProgress(ChildPicBookRecommendActivity.this.mIsAutoPlay);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "9172")) {
            ipChange.ipc$dispatch("9172", new Object[]{this, savedInstanceState});
            return;
        }
        super.onCreate(savedInstanceState);
        // Turns on the page state view that loadRecommendData and handleMessage switch between
        // loading, empty, failure and content.
        pageFrame.enableStateView(true);

        // The settings panel has to exist before initData runs, because initData hands it the
        // finished book.
        mSetting = new ChildPBookSettingWicket();
        mSetting.setUTPageName(getUTPageName());
        mSetting.setUTPageSPM(getUTPageSPM());
        mSetting.setCallback(mISettingCallback);

        setContentView(R.layout.activity_pic_book_recommend_layout);
        initData();
        // initData may have finished the activity with no book; views that need the cover are
        // skipped then.
        if (this.mFinishedBook != null) {
            initViews();
        }
        // Subscribes onLoginChange; onDestroy unregisters.
        EventBusManager.getInstance().getEventBus().register(this);
    }

    @Override
    public void onInitTitleBar(TitleBar titleBar) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "9186")) {
            ipChange.ipc$dispatch("9186", new Object[]{this, titleBar});
            return;
        }
        // The right icon's clicks come back to onClick as R.id.pageRightOneBtn and open the
        // settings panel; back clicks arrive as R.id.pageBack.
        this.mTitleBar = titleBar;
        this.mTitleBar.setRightOneIcon(R.drawable.child_pic_book_setting_selector);
        this.mTitleBar.setRightLayoutVisible(true);
        this.mTitleBar.setRightOneClickListener(this);
        this.mTitleBar.setRightTwoVisible(false);
        this.mTitleBar.setBackClickListener(this);
    }

    private void initData() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "8931")) {
            ipChange.ipc$dispatch("8931", new Object[]{this});
            return;
        }
        // With no intent, mFinishedBook stays null and onCreate skips initViews, but the handler
        // and settings are still set up.
        if (getIntent() != null) {
            this.mFinishedBook = (ChildPicturebookDTO) getIntent().getParcelableExtra("extras_book_info");
            if (this.mFinishedBook == null) {
                // Without a book the page has nothing to show, so it closes; the return also
                // leaves mHandler null, which the network callbacks check before posting.
                finish();
                return;
            }
            this.mBookId = this.mFinishedBook.bookId;
            this.mTaskId = getIntent().getLongExtra("taskId", -1L);
            this.mSetting.setPicBook(this.mFinishedBook);
        }
        // mRecommendData is still null here, so this first refresh always clears the window flag;
        // it is set later when data arrives.
        this.mIsAutoPlay = PictureBookSettings.getInstance().isAutoPlay();
        refreshKeepScreenOn();
        this.mHandler = new Handler(getMainLooper(), this);
        // mTaskId is -1 when the extra is absent, so the task lookup runs only for a real id.
        if (this.mTaskId >= 0) {
            this.mTaskDetail = ServiceManager.getService(IInteractionManager.class).getTaskDetail(this.mTaskId);
            DailyTaskDTO dailyTaskDTO = this.mTaskDetail;
            // Only a found task whose taskStatus is false arms the reward flow; a null lookup or a
            // finished task leaves it off.
            if (dailyTaskDTO != null && !dailyTaskDTO.taskStatus) {
                this.mNeedShowRewardDialog = true;
            }
        }
    }

    private void refreshKeepScreenOn() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "9210")) {
            ipChange.ipc$dispatch("9210", new Object[]{this});
        } else if (this.mIsAutoPlay && this.mRecommendData != null && !this.mRecommendData.isEmpty()) {
            // Window flag 128 is added here and removed in the other branch; the same value is
            // used both ways.
            getWindow().addFlags(128);
        } else {
            getWindow().clearFlags(128);
        }
    }

    private void initViews() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "8942")) {
            ipChange.ipc$dispatch("8942", new Object[]{this});
            return;
        }
        this.mCover = (TUrlImageView) findViewById(R.id.pb_rmd_cover);
        this.mFinishRead = (TUrlImageView) findViewById(R.id.pb_rmd_finish_read);
        // The finish image comes from a remote resource URL, not from the book data.
        this.mFinishRead.setImageUrl(RemoteResourceUtil.buildResourceUrl("ChildCommonModule", "child_pic_book_detail_finish_read.png"));

        this.mReplay = (ChildSoundButton) findViewById(R.id.pb_rmd_replay);
        this.mReplay.setOnClickListener(this);

        mLeftShadow = (ImageView) findViewById(R.id.pb_recommend_thumb_left_shadow);
        mRightShadow = (ImageView) findViewById(R.id.pb_recommend_thumb_right_shadow);

        showBookCover();

        // Without network the request is never sent: a tip is shown and state 2 is set, the same
        // state a failed request gets, so the retry button in onInitStateView can start the load
        // later.
        if (DeviceUtil.hasInternet()) {
            loadRecommendData();
        } else {
            ChildUtils.showTipsFromResId(AppInfo2.getApplication(), R.string.child_tips_no_network);
            pageFrame.getPageStateView().getAbnormalView().updateTextColor(R.color.black_alpha_60);
            pageFrame.setState(2);
        }

        // A logged-in user gets the task reported at once; otherwise a login dialog is shown, and
        // the report is sent later by onLoginChange when the login event arrives.
        if (mNeedShowRewardDialog) {
            if (ServiceManager.getService(IAccount.class).isLogined()) {
                reportTask(mTaskDetail.taskId, mTaskDetail.dataId, "picturebook");
            } else {
                ServiceManager.getService(IInteractionManager.class).showLoginDialog(this, getUTPageName(), getUTPageSPM());
                HashMap<String, String> map = getUTPageArgs();
                map.put("spm", getUTPageSPM() + ".button.tasklogin");
                ServiceManager.getService(IUTBase.class).utSendExposure(getUTPageName(), "showcontent", map);
            }
        }
    }

    /**
     * Shows or hides the two edge shadows from the list's scroll position, treating "hide" as
     * "content is cut off on that side". Example: left padding 20, first visible position 0 with
     * its left edge at 5, so 5 < 20 gives true and the left shadow fades in. With first 3, 4
     * children and 7 items the last item is on screen; width 1000 minus right padding 20 is 980,
     * and a right edge of 970 gives true, so the right shadow fades out.
     */
    private void refreshVerbBg(RecyclerView parent, int firstVisibleItemPos, int childCount, int itemCount) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "9212")) {
            ipChange.ipc$dispatch("9212", new Object[]{this, parent, Integer.valueOf(firstVisibleItemPos), Integer.valueOf(childCount), Integer.valueOf(itemCount)});
        } else if (firstVisibleItemPos < 0 || childCount <= 0 || itemCount <= 0) {
        } else {
            int leftPadding = parent.getPaddingLeft();
            // Any first visible position past 0 means items are hidden on the left, even before
            // the child's edge is checked.
            boolean isLeftViewHide = firstVisibleItemPos != 0 || parent.getChildAt(0).getLeft() < leftPadding;
            boolean isRightViewHide = false;
            // The right edge can only be reached when the last adapter item is among the attached
            // children.
            if (firstVisibleItemPos + childCount == itemCount) {
                View view = parent.getChildAt(childCount - 1);
                isRightViewHide = parent.getWidth() - parent.getPaddingRight() >= view.getRight();
            }
            if (isLeftViewHide) {
                fadeIn(mLeftShadow);
            } else {
                fadeOut(mLeftShadow);
            }
            if (isRightViewHide) {
                fadeOut(mRightShadow);
            } else {
                fadeIn(mRightShadow);
            }
        }
    }

    /**
     * Skips views that are already visible, so repeated scroll callbacks do not restart the 200 ms
     * alpha animation.
     */
    private void fadeIn(View view) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "8797")) {
            ipChange.ipc$dispatch("8797", new Object[]{this, view});
        } else if (view.getVisibility() != View.VISIBLE) {
            view.clearAnimation();
            view.setVisibility(View.VISIBLE);
            Animation animation = new AlphaAnimation(0.0f, 1.0f);
            animation.setDuration(200);
            view.startAnimation(animation);
        }
    }

    /**
     * Skips views that are already GONE; the fade runs on the view and its visibility is set to
     * GONE right after starting it.
     */
    private void fadeOut(View view) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "8866")) {
            ipChange.ipc$dispatch("8866", new Object[]{this, view});
        } else if (view.getVisibility() != View.GONE) {
            view.clearAnimation();
            Animation animation = new AlphaAnimation(1.0f, 0.0f);
            animation.setDuration(200);
            view.startAnimation(animation);
            view.setVisibility(View.GONE);
        }
    }

    /**
     * Reads mFinishedBook without a null check, so callers run it only after initData found a
     * book; an empty cover URL leaves the image untouched.
     */
    void showBookCover() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "9224")) {
            ipChange.ipc$dispatch("9224", new Object[]{this});
        } else if (!TextUtils.isEmpty(this.mFinishedBook.getCDImgUrl())) {
            // Errors from loading the image are logged and swallowed so the rest of the page still
            // builds.
            try {
                this.mCover.setImageUrl(this.mFinishedBook.getCDImgUrl());
            } catch (Exception e) {
                Logger2.error(TAG, "load image fail : " + e.getMessage());
            }
        }
    }

    @Override
    public void onInitStateView(PageStateView stateView) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "9181")) {
            ipChange.ipc$dispatch("9181", new Object[]{this, stateView});
            return;
        }
        super.onInitStateView(stateView);
        stateView.getAbnormalView().updateTextColor(R.color.black_alpha_60);
        // Retry repeats the load and redraws the cover only when the network is up; otherwise it
        // shows the no-network tip and keeps the current state.
        stateView.getAbnormalView().setRetryListener(new View.OnClickListener() {
            private static transient IpChange $ipChange;

            @Override
            public void onClick(View view) {
                IpChange ipChange2 = $ipChange;
                if (AndroidInstantRuntime.support(ipChange2, "8628")) {
                    ipChange2.ipc$dispatch("8628", new Object[]{this, view});
                } else if (DeviceUtil.hasInternet()) {
                    ChildPicBookRecommendActivity.this.loadRecommendData();
                    ChildPicBookRecommendActivity.this.showBookCover();
                } else {
                    ChildUtils.showTipsFromResId(AppInfo2.getApplication(), R.string.child_tips_no_network);
                }
            }
        });
    }

    private void loadRecommendData() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "9160")) {
            ipChange.ipc$dispatch("9160", new Object[]{this});
        } else {
            // State 0 is set before every request, including retries, and handleMessage replaces
            // it once a result or failure arrives.
            pageFrame.setState(0);
            ServiceManager.getService(IPicBookNet.class).getRecommendBookList(this.mBookId).executeWithCallback(null, new MtopResultCallback<HLWBaseMtopPojo<List<ChildPicturebookDTO>>>() {
                private static transient IpChange $ipChange;

                @Override
                public void onFinish(boolean isSuccessful, HLWBaseMtopPojo<List<ChildPicturebookDTO>> hLWBaseMtopPojo, MtopTask mtopTask, MtopException mtopException) {
                    handleRecommendResponse(isSuccessful, hLWBaseMtopPojo, mtopTask, mtopException);
                }

                public void handleRecommendResponse(boolean success, HLWBaseMtopPojo<List<ChildPicturebookDTO>> hLWBaseMtopPojo, MtopTask mtopTask, MtopException mtopException) {
                    IpChange ipChange2 = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange2, "8639")) {
                        ipChange2.ipc$dispatch("8639", new Object[]{this, Boolean.valueOf(success), hLWBaseMtopPojo, mtopTask, mtopException});
                    } else if (hLWBaseMtopPojo == null || hLWBaseMtopPojo.getResult() == null) {
                        if (ChildPicBookRecommendActivity.this.mHandler != null) {
                            // 2 is MSG_GET_RECOMMEND_INFO_FAILURE; mHandler is null once onDestroy
                            // has run or when initData finished early.
                            ChildPicBookRecommendActivity.this.mHandler.sendEmptyMessage(2);
                        }
                    } else {
                        // The list is stored before the message is sent so handleMessage and the
                        // window flag both see it; an empty list still counts as success here.
                        ChildPicBookRecommendActivity.this.mRecommendData = hLWBaseMtopPojo.getResult();
                        ChildPicBookRecommendActivity.this.refreshKeepScreenOn();
                        if (ChildPicBookRecommendActivity.this.mHandler != null) {
                            ChildPicBookRecommendActivity.this.mHandler.sendEmptyMessage(1);
                        }
                    }
                }
            });
        }
    }

    @Override
    protected void onPause() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "9197")) {
            ipChange.ipc$dispatch("9197", new Object[]{this});
            return;
        }
        super.onPause();
        AnalyticsTracker.pageDisAppear(this);
        // onResume uses this to tell a return from pause apart from the first start.
        this.mIsPause = true;
    }

    @Override
    @NonNull
    public String getUTPageSPM() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "8877") ? (String) ipChange.ipc$dispatch("8877", new Object[]{this}) : IUTBase.SITE + ".Page_Xkid_Book_Recommend";
    }

    @Override
    public HashMap<String, String> getUTPageArgs() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "8870")) {
            return (HashMap) ipChange.ipc$dispatch("8870", new Object[]{this});
        }
        // A new map on every call, so callers can add their own "spm" key without touching other
        // callers.
        HashMap<String, String> args = new HashMap<>();
        args.put("book_id", String.valueOf(this.mBookId));
        ChildPicturebookDTO childPicturebookDTO = this.mFinishedBook;
        if (childPicturebookDTO != null) {
            args.put("book_name", childPicturebookDTO.bookName);
            args.put("series_id", String.valueOf(this.mFinishedBook.bookSerieId));
        }
        return args;
    }

    @Override
    public void onClick(View v) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "9168")) {
            ipChange.ipc$dispatch("9168", new Object[]{this, v});
            return;
        }
        int id = v.getId();
        // The settings panel opens only after onCreate has created it.
        if (R.id.pageRightOneBtn == id && this.mSetting != null) {
            this.mSetting.show(this);
        } else if (R.id.pageBack == id) {
            onBackPressed();
        } else if (R.id.pb_rmd_replay == id) {
            // onReplayClick finishes this page, and the click is logged right after.
            onReplayClick();
            utReplayClickEvent();
        }
    }

    private void utReplayClickEvent() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "9237")) {
            ipChange.ipc$dispatch("9237", new Object[]{this});
            return;
        }
        HashMap<String, String> map = getUTPageArgs();
        map.put("spm", getUTPageSPM() + ".button.replay");
        ServiceManager.getService(IUTBase.class).utControlClick(getUTPageName(), "Click_buttonReplay", map);
    }

    @Override
    public void onTagClick(String tagName) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "9207")) {
            ipChange.ipc$dispatch("9207", new Object[]{this, tagName});
        }
    }

    @Override
    public void onItemClick(int position, boolean rightNow) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "9189")) {
            ipChange.ipc$dispatch("9189", new Object[]{this, Integer.valueOf(position), Boolean.valueOf(rightNow)});
            return;
        }
        // rightNow false marks a user click and logs it with the position in the spm; rightNow
        // true skips the log and, passed on as defaultSpecialReward, adds the special type extra.
        if (!rightNow) {
            HashMap<String, String> map = getUTPageArgs();
            map.put("spm", getUTPageSPM() + ".area." + position);
            ServiceManager.getService(IUTBase.class).utControlClick(getUTPageName(), "Click_area", map);
        }
        // Books on the picture book blacklist are not opened and nothing is shown to the user.
        if (!ServiceManager.getService(IBlackRecommendManager.class).isInBlack(String.valueOf(this.mRecommendData.get(position).bookId), "picturebook")) {
            intentToPlayerQuick(this.mRecommendData.get(position).bookId, this.mRecommendData.get(position), rightNow);
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "8925")) {
            return ((Boolean) ipChange.ipc$dispatch("8925", new Object[]{this, msg})).booleanValue();
        }
        int i = msg.what;
        // 1 is MSG_GET_RECOMMEND_INFO_SUCCESS; an empty list gets state 1 and content gets state
        // 3.
        if (i == 1) {
            List<ChildPicturebookDTO> list = this.mRecommendData;
            if (list == null || list.size() == 0) {
                pageFrame.setState(1);
            } else {
                pageFrame.setState(3);
                // Builds the list only on the first success; later successes, such as after a
                // retry, reuse the same adapter and only replace its data.
                initRecyclerView();
                this.mChildPicBookRecommendAdapter.setList(this.mRecommendData);
            }
        } else if (i == 2) {
            // 2 is MSG_GET_RECOMMEND_INFO_FAILURE; the page gets state 2, which the retry button
            // in onInitStateView can leave again.
            pageFrame.setState(2);
            ChildUtils.showTips(getString(R.string.child_pic_book_recommend_failure));
        } else if (i == 4) {
            // 4 is MSG_REPORT_SUCCESS; arg1 holds the integer result of the report call and
            // becomes the new star number before the reward page opens.
            int len = msg.arg1;
            ServiceManager.getService(IInteractionManager.class).setStarNumber(len);
            showReword();
        } else if (i == 5) {
            // 5 is MSG_REPORT_DUPLICATE; the server message, or a default string when it is empty,
            // is both shown and spoken through TTS.
            String s = (String) msg.obj;
            if (TextUtils.isEmpty(s)) {
                s = getString(R.string.interaction_tts_task_finished);
            }
            ChildUtils.showTips(s);
            ServiceManager.getService(IPlayTTSService.class).playTTS(s);
        }
        // Every message counts as handled, including unknown codes.
        return true;
    }

    private void initRecyclerView() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "8938")) {
            ipChange.ipc$dispatch("8938", new Object[]{this});
        } else if (this.mRecommendRlView != null) {
        } else {
            this.mRecommendRlView = (ChildRecyclerView) findViewById(R.id.pb_rmd_recycle_view);
            this.mChildPicBookRecommendAdapter = new ChildPicBookRecommendAdapter(this, this, true);
            // The progress display starts from the current auto play value; the scroll listener
            // below then switches it as the list moves.
            this.mChildPicBookRecommendAdapter.setShowProgress(this.mIsAutoPlay);
            // 0 is the horizontal orientation, and false keeps items in normal, not reversed,
            // order.
            this.mRecommendRlView.setLayoutManager(new LinearLayoutManager(this, 0, false) {
                private static transient IpChange $ipChange;

                @Override
                public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
                    IpChange ipChange2 = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange2, "8650")) {
                        ipChange2.ipc$dispatch("8650", new Object[]{this, recycler, state});
                        return;
                    }
                    try {
                        super.onLayoutChildren(recycler, state);
                    } catch (IndexOutOfBoundsException e) {
                        // layout errors from inconsistent adapter data are ignored
                    }
                }
            });
            ((DefaultItemAnimator) this.mRecommendRlView.getItemAnimator()).setSupportsChangeAnimations(false);
            // Adds 20.5 dp, converted to pixels, as the spacing between items.
            this.mRecommendRlView.addItemDecoration(new SpacesItemDecoration(ScreenUtils.dip2px(20.5f)));
            this.mRecommendRlView.setAdapter(this.mChildPicBookRecommendAdapter);
            this.mRecommendRlView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                private static transient IpChange $ipChange;

                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    IpChange ipChange2 = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange2, "8719")) {
                        ipChange2.ipc$dispatch("8719", new Object[]{this, recyclerView, Integer.valueOf(dx), Integer.valueOf(dy)});
                        return;
                    }
                    RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                    // The position of the first attached child, or a negative value when none is
                    // attached, which refreshVerbBg ignores.
                    int firstVisibleItemPos = recyclerView.getChildLayoutPosition(recyclerView.getChildAt(0));
                    int childCount = recyclerView.getChildCount();
                    int totalChildCount = layoutManager.getItemCount();
                    ChildPicBookRecommendActivity.this.refreshVerbBg(recyclerView, firstVisibleItemPos, childCount, totalChildCount);
                }

                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    IpChange ipChange2 = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange2, "8717")) {
                        ipChange2.ipc$dispatch("8717", new Object[]{this, recyclerView, Integer.valueOf(newState)});
                        return;
                    }
                    super.onScrollStateChanged(recyclerView, newState);
                    // Idle (0): progress comes back only with auto play on and no pending reward,
                    // and exposure is reported for what is on screen; dragging (1): progress is
                    // hidden while the user moves the list.
                    if (newState == 0) {
                        if (ChildPicBookRecommendActivity.this.mIsAutoPlay) {
                            if (!ChildPicBookRecommendActivity.this.mNeedShowRewardDialog) {
                                ChildPicBookRecommendActivity.this.mChildPicBookRecommendAdapter.setShowProgress(true);
                            }
                        } else {
                            ChildPicBookRecommendActivity.this.mChildPicBookRecommendAdapter.setShowProgress(false);
                        }
                        reportExpose();
                    } else if (newState == 1) {
                        ChildPicBookRecommendActivity.this.mChildPicBookRecommendAdapter.setShowProgress(false);
                    }
                }

                // Walks every fully or partly visible position from first to last and asks each
                // item that is a UtBaseVH to report its own exposure; a -1 from either lookup
                // skips the walk.
                private void reportExpose() {
                    IpChange ipChange2 = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange2, "8722")) {
                        ipChange2.ipc$dispatch("8722", new Object[]{this});
                        return;
                    }
                    LinearLayoutManager linearLayoutManager = (LinearLayoutManager) ChildPicBookRecommendActivity.this.mRecommendRlView.getLayoutManager();
                    int first = linearLayoutManager.findFirstVisibleItemPosition();
                    int last = linearLayoutManager.findLastVisibleItemPosition();
                    if (first >= 0 && last >= 0) {
                        while (first <= last) {
                            View v = linearLayoutManager.findViewByPosition(first);
                            RecyclerViewHolder holder = (RecyclerViewHolder) ChildPicBookRecommendActivity.this.mRecommendRlView.getChildViewHolder(v);
                            if (holder.getItem() instanceof UtBaseVH) {
                                ((UtBaseVH) holder.getItem()).reportExpose();
                            }
                            first++;
                        }
                    }
                }
            });
            // Item clicks and exposures are logged with this page's name, its spm plus ".area",
            // and the finished book's arguments.
            this.mChildPicBookRecommendAdapter.setPageUtCommon(getUTPageName(), getUTPageSPM() + ".area", getUTPageArgs());
        }
    }

    /**
     * Chooses how to replay the finished book: a local package path that exists on disk goes to
     * intentToPlayer; no database, no saved info, an empty path or a missing file all open the
     * player with the finished book's data.
     */
    private void onReplayClick() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "9202")) {
            ipChange.ipc$dispatch("9202", new Object[]{this});
            return;
        }
        LocalPicBookInfo info = null;
        if (PictureBookDatabase.getInstance(this) != null) {
            info = PictureBookDatabase.getInstance(this).getPicBookDao().getPicBookInfo(this.mBookId);
        }
        if (info != null) {
            if (!TextUtils.isEmpty(info.mLocalPackagePath)) {
                String path = info.mLocalPackagePath;
                if (!new File(path).exists()) {
                    intentToPlayerQuick(this.mBookId, this.mFinishedBook, false);
                    return;
                } else {
                    intentToPlayer(path);
                    return;
                }
            }
            intentToPlayerQuick(this.mBookId, this.mFinishedBook, false);
            return;
        }
        intentToPlayerQuick(this.mBookId, this.mFinishedBook, false);
    }

    /**
     * localPackagePath is not read here: the route uses only the finished book's id, then this
     * page closes.
     */
    private void intentToPlayer(String localPackagePath) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "9000")) {
            ipChange.ipc$dispatch("9000", new Object[]{this, localPackagePath});
            return;
        }
        RouterUtils.routeToVideoIdDefault(this, String.valueOf(this.mFinishedBook.bookId));
        finish();
    }

    /**
     * Shortcut for the full form with startFromHistory false.
     */
    private void intentToPlayerQuick(long id, ChildPicturebookDTO childPicturebookDTO, boolean defaultSpecialReward) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "9016")) {
            ipChange.ipc$dispatch("9016", new Object[]{this, Long.valueOf(id), childPicturebookDTO, Boolean.valueOf(defaultSpecialReward)});
            return;
        }
        intentToPlayerQuick(id, childPicturebookDTO, defaultSpecialReward, false);
    }

    /**
     * Starts PbPlayerActivity with the id and the book as extras, then closes this page. Example:
     * a click with rightNow true adds "extras_book_special_type" 2; back press passes
     * startFromHistory true, which adds "extras_exit_read".
     */
    private void intentToPlayerQuick(long id, ChildPicturebookDTO childPicturebookDTO, boolean defaultSpecialReward, boolean startFromHistory) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "9147")) {
            ipChange.ipc$dispatch("9147", new Object[]{this, Long.valueOf(id), childPicturebookDTO, Boolean.valueOf(defaultSpecialReward), Boolean.valueOf(startFromHistory)});
            return;
        }
        Intent intent = new Intent(this, PbPlayerActivity.class);
        intent.putExtra("pictureBookId", id);
        Bundle bundle = new Bundle();
        bundle.putParcelable("extras_book_info", childPicturebookDTO);
        intent.putExtras(bundle);
        if (defaultSpecialReward) {
            intent.putExtra("extras_book_special_type", 2);
        }
        if (startFromHistory) {
            intent.putExtra("extras_exit_read", true);
        }
        startActivity(intent);
        finish();
    }

    /**
     * Watches every touch for a swipe from the left edge and reopens the player with
     * "reload_current_page". Example: down at x 100 (at most 150) and up at x 260 moves 160 px,
     * which must reach the paging touch slop, and the horizontal speed must reach the minimum
     * fling speed. The event always goes on to super, so the list still gets it.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "8792")) {
            return ((Boolean) ipChange.ipc$dispatch("8792", new Object[]{this, event})).booleanValue();
        }
        if (this.mVelocityTracker == null) {
            this.mVelocityTracker = VelocityTracker.obtain();
        }
        this.mVelocityTracker.addMovement(event);
        // ACTION_UP reads mActionDownEvent, so only this branch fills it; an old copy is recycled
        // before it is replaced.
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            MotionEvent motionEvent = this.mActionDownEvent;
            if (motionEvent != null) {
                motionEvent.recycle();
            }
            this.mActionDownEvent = MotionEvent.obtain(event);
        } else if (event.getActionMasked() == MotionEvent.ACTION_UP) {
            // Uses the speed of the first pointer only.
            int pointerId = event.getPointerId(0);
            int maxVelocity = ViewConfiguration.get(this).getScaledMaximumFlingVelocity();
            int minVelocity = ViewConfiguration.get(this).getScaledMinimumFlingVelocity();
            // 1000 gives the speed in pixels per second, capped at the device's maximum fling
            // speed.
            this.mVelocityTracker.computeCurrentVelocity(1000, maxVelocity);
            float velocityX = this.mVelocityTracker.getXVelocity(pointerId);
            if (this.mActionDownEvent.getX() <= 150.0f && event.getX() - this.mActionDownEvent.getX() >= ViewConfiguration.get(this).getScaledPagingTouchSlop() && Math.abs(velocityX) >= minVelocity) {
                Intent intent = new Intent(this, PbPlayerActivity.class);
                intent.putExtra("reload_current_page", true);
                startActivity(intent);
                finish();
            }
            // Cleared after every up so the next gesture's speed is not mixed with this one.
            this.mVelocityTracker.clear();
        }
        return super.dispatchTouchEvent(event);
    }

    /**
     * Back does not simply close the page: it reopens the player with the finished book and
     * startFromHistory true, then finishes.
     */
    @Override
    public void onBackPressed() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "9163")) {
            ipChange.ipc$dispatch("9163", new Object[]{this});
        } else {
            intentToPlayerQuick(this.mBookId, this.mFinishedBook, false, true);
        }
    }

    @Subscribe(eventType = {"kubus://child/notification/login_change", "kubus://child/notification/baby_info_change"})
    public void onLoginChange(Event event) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "9195")) {
            ipChange.ipc$dispatch("9195", new Object[]{this, event});
            return;
        }
        LoginStateChange change = (LoginStateChange) event.data;
        // Reports only on a change to logged in with an unfinished task loaded. The same handler
        // also receives baby-info change events.
        if (change != null && change.login && this.mTaskDetail != null && !this.mTaskDetail.taskStatus) {
            reportTask(this.mTaskDetail.taskId, this.mTaskDetail.dataId, "picturebook");
        }
    }

    /**
     * Reports the task as finished; a result posts MSG_REPORT_SUCCESS with the result as arg1, the
     * already-finished error code posts MSG_REPORT_DUPLICATE with the server message, and any
     * other failure is dropped.
     */
    private void reportTask(long taskId, String dataId, String taskType) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "9219")) {
            ipChange.ipc$dispatch("9219", new Object[]{this, Long.valueOf(taskId), dataId, taskType});
            return;
        }
        ServiceManager.getService(IPicBookNet.class).reportTaskFinish(taskId, dataId, taskType).executeWithCallback(null, new MtopResultCallback<HLWBaseMtopPojo<Integer>>() {
            private static transient IpChange $ipChange;

            @Override
            public void onFinish(boolean isSuccessful, HLWBaseMtopPojo<Integer> hLWBaseMtopPojo, MtopTask mtopTask, MtopException mtopException) {
                handleTaskReportResponse(isSuccessful, hLWBaseMtopPojo, mtopTask, mtopException);
            }

            public void handleTaskReportResponse(boolean success, HLWBaseMtopPojo<Integer> response, MtopTask mtopTask, MtopException mtopException) {
                IpChange ipChange2 = $ipChange;
                if (AndroidInstantRuntime.support(ipChange2, "8748")) {
                    ipChange2.ipc$dispatch("8748", new Object[]{this, Boolean.valueOf(success), response, mtopTask, mtopException});
                } else if (success && response != null) {
                    if (response.getResult() != null && ChildPicBookRecommendActivity.this.mHandler != null) {
                        ChildPicBookRecommendActivity.this.mHandler.obtainMessage(4, response.getResult().intValue(), 0).sendToTarget();
                    }
                } else if (mtopException != null && !TextUtils.isEmpty(mtopException.getCode()) && TextUtils.equals("BIZ_DAILY_TASK_ALREADY_FINISH", mtopException.getCode()) && ChildPicBookRecommendActivity.this.mHandler != null) {
                    ChildPicBookRecommendActivity.this.mHandler.obtainMessage(5, mtopException.getMessage()).sendToTarget();
                }
            }
        });
    }

    /**
     * Marks the task done locally and in the interaction manager, then opens the reward page and
     * logs its exposure. totalStarCount is the stars before this reward: with 30 stars stored
     * after message 4 and a reward of 5, it becomes 25.
     */
    private void showReword() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "9230")) {
            ipChange.ipc$dispatch("9230", new Object[]{this});
            return;
        }
        // Setting taskStatus here also stops onLoginChange from reporting the same task again.
        this.mTaskDetail.taskStatus = true;
        ServiceManager.getService(IInteractionManager.class).updateTaskStatus(this.mTaskDetail);
        RewardResultParam resultParam = new RewardResultParam();
        resultParam.buttonText = AppInfo2.getApplication().getString(R.string.interaction_dialog_positive);
        resultParam.rewardContent = AppInfo2.getApplication().getString(R.string.interaction_result_finish_task);
        // An exception from converting the reward count or reading stars is printed, and the
        // reward page still opens.
        try {
            resultParam.rewardStarCount = Integer.valueOf(this.mTaskDetail.rewardStarNum);
            resultParam.totalStarCount = ServiceManager.getService(IInteractionManager.class).getStarNumber() - resultParam.rewardStarCount.intValue();
        } catch (Exception e) {
            e.printStackTrace();
        }
        ServiceManager.getService(IInteractionManager.class).showTaskResultPage(this, resultParam, (IInteractionResult) null);
        HashMap<String, String> map = getUTPageArgs();
        map.put("spm", getUTPageSPM() + ".task.success");
        ServiceManager.getService(IUTBase.class).utSendExposure(getUTPageName(), "showcontent", map);
    }

    @Override
    protected void onResume() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "9205")) {
            ipChange.ipc$dispatch("9205", new Object[]{this});
            return;
        }
        super.onResume();
        // Runs only on a resume that follows a pause, such as returning from the login dialog or
        // the reward page.
        if (this.mIsPause) {
            if (this.mNeedShowRewardDialog) {
                // The reward flow counts as over once the user comes back, so auto play progress
                // may show again.
                this.mNeedShowRewardDialog = false;
                if (this.mIsAutoPlay && this.mChildPicBookRecommendAdapter != null) {
                    this.mChildPicBookRecommendAdapter.setShowProgress(true);
                }
            }
            this.mIsPause = false;
        }
    }

    @Override
    protected void onDestroy() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "9177")) {
            ipChange.ipc$dispatch("9177", new Object[]{this});
            return;
        }
        // Unsubscribed first so no login event can reach this page during teardown.
        EventBusManager.getInstance().getEventBus().unregister(this);
        super.onDestroy();
        if (this.mHandler != null) {
            // Pending messages are removed and the handler is set to null, which the network
            // callbacks check before posting.
            this.mHandler.removeCallbacksAndMessages(null);
            this.mHandler = null;
        }
        // Stops any message that handleMessage started speaking through TTS.
        ServiceManager.getService(IPlayTTSService.class).stopTTS();
        // The velocity tracker and the saved down event are pooled objects, so both are recycled
        // here and set to null.
        if (this.mVelocityTracker != null) {
            this.mVelocityTracker.recycle();
            this.mVelocityTracker = null;
        }
        if (this.mActionDownEvent != null) {
            this.mActionDownEvent.recycle();
            this.mActionDownEvent = null;
        }
    }

    @Override
    @NonNull
    public String getUTPageName() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "8873") ? (String) ipChange.ipc$dispatch("8873", new Object[]{this}) : "Page_Xkid_Book_Recommend";
    }
}
