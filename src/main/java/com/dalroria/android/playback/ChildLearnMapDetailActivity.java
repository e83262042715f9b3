/*
 * Shows one phase of a child's learning path: a header with the child's avatar, name, level, scene
 * and progress, above a horizontal list of lesson cards. On create it loads the level tree and
 * then the default course map. Each result is stored both in a field and in the LearnProgress
 * singleton before updateViewInfos draws it. Other maps are loaded through requestMapWithId, which
 * is started by the level picker, by pulling for the previous phase, or by the local broadcasts
 * for a completed lesson or a request for the next one. Every network callback posts its view work
 * through runOnUiThread, and membership is checked only on demand and then cached in isLearnVip.
 */
package com.dalroria.android.playback;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smartrefresh.horizontal.SmartRefreshHorizontal;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.taobao.phenix.request.SchemeInfo;
import com.taobao.uikit.extend.feature.view.TUrlImageView;
import com.yc.foundation.framework.network.MtopException;
import com.yc.foundation.framework.network.MtopResultCallback;
import com.yc.foundation.framework.network.MtopTask;
import com.yc.foundation.framework.network.dto.HLWBaseMtopPojo;
import com.yc.foundation.util.AppInfo2;
import com.yc.foundation.util.DeviceUtil;
import com.yc.sdk.SdkServiceLocator;
import com.yc.sdk.base.EventBusManager;
import com.yc.sdk.base.activity.ChildBaseActivity;
import com.yc.sdk.business.babyinfo.BabyInfo;
import com.yc.sdk.business.learn.LearnCourseLesson;
import com.yc.sdk.business.learn.LearnCourseLessonIp;
import com.yc.sdk.business.learn.LearnCourseLevel;
import com.yc.sdk.business.learn.LearnCourseMap;
import com.yc.sdk.business.learn.LearnCoursePhase;
import com.yc.sdk.business.learn.LearnLevel;
import com.yc.sdk.business.learn.LearnLevelIp;
import com.yc.sdk.business.learn.LearnLevelQuery;
import com.yc.sdk.business.learn.LearnLevelSelect;
import com.yc.sdk.business.learn.LearnMemberInfo;
import com.yc.sdk.business.learn.LearnNode;
import com.yc.sdk.business.learn.LearnProgress;
import com.yc.sdk.module.route.RouterUtils;
import com.yc.sdk.util.UtTracker;
import com.yc.sdk.widget.pickview.Division;
import com.youku.kubus.Event;
import com.youku.kubus.Subscribe;
import com.youku.usercenter.passport.api.Passport;
import com.youku.utils.ToastUtils;
import com.dalroria.android.R;
import com.dalroria.android.adapter.MapDetailAdapter;
import com.dalroria.android.playback.dialog.LexueDialogFragment;
import com.dalroria.android.playback.dialog.MapActionListener;
import com.dalroria.android.playback.dialog.PickerDialogFragment;
import com.dalroria.android.playback.widget.ChildIpStackView;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;
import java.util.Set;

/**
 * 课程路径详情页
 */
public class ChildLearnMapDetailActivity extends ChildBaseActivity implements View.OnClickListener {

    /**
     * Tapping the avatar or the name opens the user center, but only when logged in. Both views
     * are filled from the cached baby info by updateUserViews.
     */
    private TUrlImageView userAvatar;
    private TextView userName;
    private TextView levelTv;
    private TextView phaseTv;
    private TextView titleIcon;
    private TextView totalTv;
    private TextView finishedTv;
    /**
     * The bar's maximum is the number of lesson ids in the map's learn log. Its progress is set
     * both in updateViewInfos and in the lesson_complete handler.
     */
    private ProgressBar progressBarView;
    /**
     * Receives the map's lessonIPList each time a map is drawn and each time a completed lesson
     * moves the display forward.
     */
    private ChildIpStackView childIpStackView;
    private RecyclerView mapRecyclerView;
    private MapDetailAdapter mapDetailAdapter;
    /**
     * Kept as a field so the scroll listener can read the last visible position and the rocket
     * button can jump back to position 0.
     */
    private LinearLayoutManager linearLayoutManager;
    /**
     * The rocket button is visible only near the end of the list and only while the list can still
     * scroll back toward its start.
     */
    private View rocketView;
    /**
     * Pulling this layout loads the previous phase. Load-more is turned off, so pulling is its
     * only action.
     */
    private SmartRefreshHorizontal refreshHorizontal;

    /**
     * phase and userLevel are copied from the current map in updateViewInfos. checkMemberInfo
     * needs both to preselect the picker, so the picker stays closed until a map with both has
     * been drawn.
     */
    private LearnCoursePhase phase;
    private LearnCourseLevel userLevel;
    /**
     * The full level, IP and phase tree from the display request. findLastPhaseId, the picker and
     * the next-level lookup all walk it.
     */
    private LearnLevelQuery learnLevelQuery;
    /**
     * The map currently shown. It is null until the first map request succeeds and is replaced by
     * each later successful map request. Most handlers check it for null before use.
     */
    private LearnCourseMap learnCourseMap;

    /**
     * Starts false and is only ever set to true, once a membership check reports membership. After
     * that, lesson clicks and the level picker skip the network check.
     */
    private boolean isLearnVip = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        pageFrame.enableStateView(true);
        pageFrame.enableTitleBar(true);

        // The content view must be set before initView looks up its child views.
        setContentView(R.layout.activity_child_page_learn_detail);

        initView();
        // The header can be filled before any network data arrives, because it depends only on the
        // cached baby info.
        updateUserViews();

        // 0: 加载中
        pageFrame.setState(0);

        // Retrying shows the loading state again and restarts the chain from the first request, so
        // both requests run again even if only the second one failed.
        pageFrame.getPageStateView().getAbnormalView().setRetryListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pageFrame.setState(0);
                requestDisplayInfo();
            }
        });

        // Starts the two-step load. The map request is sent only after this one succeeds, so the
        // content state appears only after both results are in.
        requestDisplayInfo();

        // Listens for the player's lesson_complete and lesson_next broadcasts. The receiver is
        // removed again in onDestroy.
        registerPlayerReceiver();

        // Registers this activity so onBabyChange receives the baby-info change event. It is
        // unregistered in onDestroy.
        EventBusManager.getInstance().getEventBus().register(this);

    }

    /**
     * Uses LocalBroadcastManager, so only broadcasts sent inside this app process reach mReceiver.
     */
    private void registerPlayerReceiver() {
        final IntentFilter filter = new IntentFilter();
        filter.addAction("com.dalroria.android.lesson_complete");
        filter.addAction("com.dalroria.android.lesson_next");
        LocalBroadcastManager.getInstance(this).registerReceiver(mReceiver, filter);
    }

    /**
     * Fetches the level tree for the "english" subject. On success the tree is saved to the field
     * and to LearnProgress, and then the map request is posted to the UI thread. On failure the
     * page shows the error state, whose retry button starts this request again.
     */
    private void requestDisplayInfo() {
        SdkServiceLocator.getLearnLevelDisplay2("english", new MtopResultCallback<HLWBaseMtopPojo<LearnLevelQuery>>() {
            @Override
            public void onFinish(boolean success, HLWBaseMtopPojo<LearnLevelQuery> response, MtopTask task, MtopException exception) {
                // A result counts as usable only when the success flag is set and both the
                // response and its result are non-null. Anything else is handled as an error.
                if (success && response != null && response.getResult() != null) {
                    learnLevelQuery = response.getResult();
                    LearnProgress.getInstance().setLearnLevelQuery(learnLevelQuery);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            requestMapInfo();
                        }
                    });
                } else {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // 2: 出错
                            pageFrame.setState(2);
                        }
                    });
                }
            }
        });
    }

    /**
     * Requests the map without level, IP or phase ids. The returned map decides which phase opens
     * first; the picker and requestMapWithId use explicit ids instead.
     */
    private void requestMapInfo() {
        SdkServiceLocator.getLearnLevelMap2("english", new MtopResultCallback<HLWBaseMtopPojo<LearnCourseMap>>() {
            @Override
            public void onFinish(boolean success, HLWBaseMtopPojo<LearnCourseMap> response, MtopTask task, MtopException exception) {
                if (success && response != null && response.getResult() != null) {
                    // The map is stored in the callback before the UI post, so the field already
                    // holds the new map when updateViewInfos runs.
                    learnCourseMap = response.getResult();
                    LearnProgress.getInstance().setLearnCourseMap(learnCourseMap);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // 3: 显示内容
                            pageFrame.setState(3);
                            // The content state is set before the map is drawn into the views.
                            updateViewInfos();
                        }
                    });
                } else {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            pageFrame.setState(2);
                        }
                    });
                }
            }
        });
    }

    private void initView() {
        rocketView = findById(R.id.rocket_view);
        rocketView.setOnClickListener(this);
        userAvatar = (TUrlImageView) findById(R.id.user_avatar);
        userName = (TextView) findById(R.id.user_name);
        userAvatar.setOnClickListener(this);
        userName.setOnClickListener(this);
        childIpStackView = (ChildIpStackView) findById(R.id.user_level_ip);
        progressBarView = (ProgressBar) findById(R.id.user_level_progress);
        finishedTv = (TextView) findById(R.id.user_level_finished);
        totalTv = (TextView) findById(R.id.user_level_total);
        levelTv = (TextView) findById(R.id.user_level_tv);
        phaseTv = (TextView) findById(R.id.user_phase_tv);
        titleIcon = (TextView) findById(R.id.child_map_title);
        findById(R.id.user_level_progress_layout).setOnClickListener(this);

        // This recycler view id comes from a shared module's resources, not from this app's R
        // class.
        mapRecyclerView = (RecyclerView) findById(com.yc.module.common.R.id.recycler_view);
        // A horizontal, non-reversed layout, so position 0 is the leftmost lesson card.
        linearLayoutManager = new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false);
        mapRecyclerView.setLayoutManager(linearLayoutManager);
        mapRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // For example, with 20 cards the rocket appears once the last visible position
                // reaches 17 or more and the list is no longer at its left edge. If all cards fit
                // on screen and the list cannot scroll left, the rocket stays hidden.
                int itemCount = recyclerView.getAdapter().getItemCount();
                // 如果当前展示全部lesson节点了,显示回到开头
                if (linearLayoutManager.findLastVisibleItemPosition() >= itemCount - 3 && recyclerView.canScrollHorizontally(-1)) {
                    rocketView.setVisibility(View.VISIBLE);
                } else {
                    rocketView.setVisibility(View.GONE);
                }
            }

            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }
        });
        DividerItemDecoration decoration = new DividerItemDecoration(this, DividerItemDecoration.HORIZONTAL);
        // requireNonNull throws if the divider drawable cannot be loaded, which stops initView at
        // this point.
        decoration.setDrawable(Objects.requireNonNull(ContextCompat.getDrawable(this, R.drawable.child_learn_map_detail_divider)));
        mapRecyclerView.addItemDecoration(decoration);
        mapDetailAdapter = new MapDetailAdapter();
        mapRecyclerView.setAdapter(mapDetailAdapter);
        mapDetailAdapter.setOnItemClickListener(new MapDetailAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, LearnCourseLesson learnCourseLesson, int position) {
                // Taps that come too close together are ignored, so one tap cannot open the player
                // or start the membership request twice.
                if (DeviceUtil.isFastClick()) {
                    return;
                }
                // Click tracking runs only when a map with a phase is loaded. The spm ends with
                // the 1-based card index, so the card at position 0 is reported as card_1.
                if (learnCourseMap != null && learnCourseMap.phase != null) {
                    HashMap<String, String> args = new HashMap<>();
                    args.put("levelN", learnCourseMap.userLevel.levelEn);
                    args.put("IP_name", getSelectedIpName());
                    args.put("sence_name", learnCourseMap.phase.phaseName);
                    args.put("lesson_name", learnCourseLesson.lessonName);
                    args.put("lessonstate", learnCourseLesson.learnState);
                    args.put("spm", "a2h19.Page_Xkid_Growthmap.lesson.card_" + (position + 1));
                    UtTracker.utControlClick("Page_Xkid_Growthmap", "click", args);
                }

                // A logged-out user is sent to login, and the lesson is not opened.
                if (!Passport.isLogin()) {
                    Passport.startLoginActivity(ChildLearnMapDetailActivity.this);
                } else {
                    // With membership already cached, the lesson opens or is refused immediately,
                    // without a network call.
                    if (isLearnVip) {
                        // Only lessons flagged isUserLearn open the player. Any other lesson shows
                        // a toast asking the child to finish the earlier lessons first.
                        if (learnCourseLesson.isUserLearn) {
                            Bundle bundle = new Bundle();
                            // The lesson passed to the player comes from withNextPlayTip, which
                            // receives the whole lesson list together with the tapped lesson.
                            bundle.putSerializable("learnCourseLesson", LearnProgress.getInstance().withNextPlayTip(learnCourseMap.lessons, learnCourseLesson));
                            RouterUtils.routeWithBundle(ChildLearnMapDetailActivity.this, "youku://child/detail_learn?learn_type=learnByCourses", bundle, true);
                        } else {
                            ToastUtils.showToast(AppInfo2.getApplication(), "请先完成前面课程学习");
                        }
                    } else {
                        // Without cached membership the server is asked. A member gets the flag
                        // cached and then the same open-or-refuse rule as above. A non-member sees
                        // the LexueDialogFragment built from the returned info, and a failed
                        // request shows a failure toast.
                        SdkServiceLocator.getLearnMember2("english", new MtopResultCallback<HLWBaseMtopPojo<LearnMemberInfo>>() {
                            @Override
                            public void onFinish(boolean success, HLWBaseMtopPojo<LearnMemberInfo> response, MtopTask task, MtopException exception) {
                                if (success && response != null && response.getResult() != null) {
                                    // The result is handled on the UI thread because each branch
                                    // shows a dialog, a toast or a new screen.
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            LearnMemberInfo memberInfo = response.getResult();
                                            if (memberInfo.isLearnVip) {
                                                isLearnVip = true;

                                                if (learnCourseLesson.isUserLearn) {
                                                    Bundle bundle = new Bundle();
                                                    bundle.putSerializable("learnCourseLesson", LearnProgress.getInstance().withNextPlayTip(learnCourseMap.lessons, learnCourseLesson));
                                                    RouterUtils.routeWithBundle(ChildLearnMapDetailActivity.this, "youku://child/detail_learn?learn_type=learnByCourses", bundle, true);
                                                } else {
                                                    ToastUtils.showToast(AppInfo2.getApplication(), "请先完成前面课程学习");
                                                }
                                            } else {
                                                LexueDialogFragment.newInstance(memberInfo).show(getSupportFragmentManager(), "dialog");
                                            }
                                        }
                                    });
                                } else {
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            ToastUtils.showToast(AppInfo2.getApplication(), "验权失败");
                                        }
                                    });
                                }
                            }
                        });
                    }
                }
            }
        });

        refreshHorizontal = (SmartRefreshHorizontal) findById(R.id.refresh_layout);
        // With load-more turned off, only the refresh gesture at the start of the list triggers
        // loading.
        refreshHorizontal.setEnableLoadMore(false);
        refreshHorizontal.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Every branch that does not start a request calls finishRefresh itself. When a
                // request does start, requestMapWithId finishes the refresh in its callback, so
                // the header never stays stuck in its refreshing state.
                if (!Passport.isLogin()) {
                    Passport.startLoginActivity(ChildLearnMapDetailActivity.this);
                    refreshHorizontal.finishRefresh();
                    return;
                }

                // 查询上一个阶段
                if (learnCourseMap != null && learnCourseMap.phase != null && learnLevelQuery != null && learnCourseMap.userLevel != null) {
                    long ipId = learnCourseMap.phase.ipId;
                    long levelId = learnCourseMap.userLevel.levelId;
                    // -1 means the current phase is the first phase of its IP, or that no match
                    // was found.
                    long lastPhaseId = findLastPhaseId();

                    if (lastPhaseId != -1L) {
                        // The first flag makes the callback finish the pull instead of changing
                        // the page state. The second flag keeps the new phase's first lesson from
                        // being broadcast.
                        requestMapWithId(levelId, ipId, lastPhaseId, true, false);
                    } else {
                        ToastUtils.showToast(AppInfo2.getApplication(), "没有上一阶段内容了~");
                        refreshHorizontal.finishRefresh();
                    }
                } else {
                    refreshHorizontal.finishRefresh();
                }

            }
        });
    }

    /**
     * Finds the level whose id matches the current map's level, then the IP that matches the
     * phase's IP, then the position of the current phase in that IP's phases. It returns the phase
     * just before that position. It returns -1 when any required field is null, when nothing
     * matches, or when the current phase is the first one.
     */
    private long findLastPhaseId() {
        if (learnCourseMap != null && learnCourseMap.phase != null && learnLevelQuery != null && learnCourseMap.userLevel != null) {

            long phaseId = learnCourseMap.phase.phaseId;
            long ipId = learnCourseMap.phase.ipId;
            long levelId = learnCourseMap.userLevel.levelId;
            for (LearnLevel level : learnLevelQuery.levels) {
                if (level.levelId != levelId) {
                    continue;
                }
                for (LearnLevelIp ip : level.lessonIps) {
                    if (ip.ipId != ipId) {
                        continue;
                    }
                    List<LearnCoursePhase> phases = ip.phases;
                    // For example, with phases whose ids are 11, 12 and 13 and a current phase of
                    // 12, the match is at i = 1 and 11 is returned. A current phase of 11 matches
                    // at i = 0, which returns nothing here, so the search ends at -1.
                    for (int i = 0; i < phases.size(); i++) {
                        if (phases.get(i).phaseId == phaseId) {
                            if (i > 0) {
                                return phases.get(i - 1).phaseId;
                            }
                        }
                    }
                }

            }

        }
        return -1L;
    }


    /**
     * Fills the header from the cached baby info only, with no network call. It runs from onCreate
     * and from onBabyChange, and each view is null-checked before use.
     */
    public void updateUserViews() {

        BabyInfo babyInfo = SdkServiceLocator.getBabyInfo().getCache();

        // With no cached info, the avatar falls back to the generic head image and the name to the
        // default label.
        if (babyInfo == null) {
            if (userAvatar != null) {
                userAvatar.setImageUrl(SchemeInfo.wrapRes(R.drawable.child_ip_head_small));
            }
            if (userName != null) {
                userName.setText("小朋友");
            }
            return;
        }

        // An empty avatar URL is replaced by a boy or girl default image. If neither isBoy nor
        // isGirl is true, the generic head image is used instead.
        if (TextUtils.isEmpty(babyInfo.avatar)) {
            if (babyInfo.isBoy()) {
                if (userAvatar != null) {
                    userAvatar.setImageUrl(SchemeInfo.wrapRes(R.drawable.child_default_head_boy_small));
                }
            } else {
                if (babyInfo.isGirl()) {
                    if (userAvatar != null) {
                        userAvatar.setImageUrl(SchemeInfo.wrapRes(R.drawable.child_default_head_girl_small));
                    }
                } else {
                    if (userAvatar != null) {
                        userAvatar.setImageUrl(SchemeInfo.wrapRes(R.drawable.child_ip_head_small));
                    }
                }
            }
        } else {
            if (userAvatar != null) {
                userAvatar.setImageUrl(babyInfo.avatar);
            }
        }

        // An empty name falls back to the same default label that is used when no info is cached.
        if (TextUtils.isEmpty(babyInfo.name)) {
            if (userName != null) {
                userName.setText("小朋友");
            }
        } else {
            if (userName != null) {
                userName.setText(babyInfo.name);
            }
        }
    }


    /**
     * Draws the current map into the header and the list. Progress, phase, level and lessons are
     * drawn only when the map has both a learn log and a lesson list. The IP stack is updated
     * whenever any map is loaded.
     */
    private void updateViewInfos() {
        if (learnCourseMap != null) {
            if (learnCourseMap.userLearnLog != null && learnCourseMap.lessons != null) {
                if (learnCourseMap.userLearnLog.lessonIds != null) {
                    // For example, a learn log with 10 lesson ids sets the bar maximum to 10 and
                    // the total text to "10".
                    progressBarView.setMax(learnCourseMap.userLearnLog.lessonIds.size());
                    totalTv.setText("" + learnCourseMap.userLearnLog.lessonIds.size());

                    if (learnCourseMap.userLearnLog.learnedLessonIds != null) {
                        // The text counts only the learned ids that match this map's lessons,
                        // while the bar uses the size of the learned id list. With 4 learned ids
                        // of which 3 belong to this map, the text reads "3/" and the bar sits at
                        // 4.
                        int count = LearnProgress.getInstance().countMatchedLessons(learnCourseMap.lessons, learnCourseMap.userLearnLog.learnedLessonIds);
                        finishedTv.setText(count + "/");
                        progressBarView.setProgress(learnCourseMap.userLearnLog.learnedLessonIds.size());
                    } else {
                        progressBarView.setProgress(0);
                        finishedTv.setText("0/");
                    }
                }

                // These copies of the map's phase and level are what checkMemberInfo passes to the
                // picker as the current selection.
                phase = learnCourseMap.phase;
                if (phase != null) {
                    titleIcon.setText(phase.phaseName);
                    // Turns the phase sequence into the scene label, so a sequence of 2 is shown
                    // as "Scene 2".
                    phaseTv.setText(String.format("Scene %d", phase.sequence));
                }

                userLevel = learnCourseMap.userLevel;
                if (userLevel != null) {
                    levelTv.setText(userLevel.levelEn);

                    // setLessonStates builds the list of cards to show from the map's lessons and
                    // its learned ids.
                    List<LearnCourseLesson> displays = LearnProgress.getInstance()
                            .setLessonStates(learnCourseMap.lessons, learnCourseMap.userLearnLog.learnedLessonIds);

                    if (learnCourseMap.phase != null) {
                        mapDetailAdapter.setLessons(displays, userLevel.levelEn, getSelectedIpName(), learnCourseMap.phase.phaseName);
                        // The LearnProgress learned-id set is cleared and then filled with this
                        // map's learned ids. The lesson_complete handler later adds to this set,
                        // so it must match the map currently shown.
                        LearnProgress.getInstance().clear();
                        LearnProgress.getInstance().addLearnedIds(learnCourseMap.userLearnLog.learnedLessonIds);

                        // Both exposure events use the same map. The second event overwrites the
                        // same keys and changes only the spm, from the level card to the IP card.
                        HashMap<String, String> args = new HashMap<>();
                        args.put("levelN", userLevel.levelEn);

                        args.put("IP_name", getSelectedIpName());
                        args.put("sence_name", learnCourseMap.phase.phaseName);
                        args.put("spm", "a2h19.Page_Xkid_Growthmap.selectlevel.card");
                        UtTracker.sendExposure("Page_Xkid_Growthmap", "showcontent", args);

                        args.put("levelN", userLevel.levelEn);
                        args.put("IP_name", getSelectedIpName());
                        args.put("sence_name", learnCourseMap.phase.phaseName);
                        args.put("spm", "a2h19.Page_Xkid_Growthmap.selectIP.card");
                        UtTracker.sendExposure("Page_Xkid_Growthmap", "showcontent", args);

                    }

                }
            }

            // Runs outside the learn-log check, so the IP stack is updated even when the map has
            // no log or no lessons.
            childIpStackView.setData(learnCourseMap.lessonIPList);

        }
    }

    /**
     * Returns the name of the first IP marked selected. It returns an empty string when the map or
     * its IP list is null or no IP is selected, so tracking and the adapter always receive a
     * non-null name.
     */
    private String getSelectedIpName() {
        if (learnCourseMap != null && learnCourseMap.lessonIPList != null) {
            for (LearnCourseLessonIp ip : learnCourseMap.lessonIPList) {
                if (ip.selected) {
                    return ip.ipName;
                }
            }
        }
        return "";
    }

    /**
     * All three clickable views share one login gate, which starts login with request code 1005.
     * Once logged in, the progress area opens the level picker, the rocket scrolls back to the
     * start and the avatar or name opens the user center.
     */
    @Override
    public void onClick(View v) {
        if (!Passport.isLogin()) {
            SdkServiceLocator.goLoginForResult(this, 1005);
        } else {
            if (v.getId() == R.id.user_level_progress_layout) {
                if (learnCourseMap != null && learnCourseMap.phase != null) {
                    HashMap<String, String> args = new HashMap<>();
                    args.put("levelN", learnCourseMap.userLevel.levelEn);
                    args.put("IP_name", getSelectedIpName());
                    args.put("sence_name", learnCourseMap.phase.phaseName);
                    args.put("spm", "a2h19.Page_Xkid_Growthmap.selectlevel.card");
                    UtTracker.utControlClick("Page_Xkid_Growthmap", "click", args);
                }
                // Tracking runs before the membership check, so the click is recorded even when
                // the picker does not open.
                checkMemberInfo();

            } else if (v.getId() == R.id.rocket_view) {///回到首个lesson位置
                // Jumps to the first card at offset 0, without an animated scroll.
                linearLayoutManager.scrollToPositionWithOffset(0, 0);

            } else if (v.getId() == R.id.user_avatar || v.getId() == R.id.user_name) {
                /// 进入用户中心
                RouterUtils.openRoute(this, "youku://child/user_center");
            }
        }
    }

    /**
     * Opens the level picker, checking membership first when it is not cached yet. Fast repeated
     * taps are ignored. The picker opens only when the level tree, level and phase are all loaded,
     * and it opens with the current level, phase and IP ids preselected.
     */
    private void checkMemberInfo() {
        if (DeviceUtil.isFastClick()) {
            return;
        }
        if (isLearnVip) {
            if (learnLevelQuery != null && userLevel != null && phase != null) {
                // The nodes built here are what onDoneClick later reads back: it treats the
                // selected item and each of its parents as LearnNode values with a kind and an id.
                ArrayList<LearnNode> nodes = LearnProgress.getInstance().buildTree(learnLevelQuery.levels);
                PickerDialogFragment.newInstance(
                        0,
                        actionListener,
                        nodes,
                        userLevel.levelId,
                        phase.phaseId,
                        phase.ipId).show(getSupportFragmentManager(), "dialog");
            }
        } else {
            // Asks the server for membership. A member gets the flag cached and then the picker
            // under the same loaded-data check. A non-member sees the LexueDialogFragment, and a
            // failed request shows a failure toast.
            SdkServiceLocator.getLearnMember2("english", new MtopResultCallback<HLWBaseMtopPojo<LearnMemberInfo>>() {
                @Override
                public void onFinish(boolean success, HLWBaseMtopPojo<LearnMemberInfo> response, MtopTask task, MtopException exception) {
                    if (success && response != null && response.getResult() != null) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                LearnMemberInfo memberInfo = response.getResult();
                                if (memberInfo.isLearnVip) {
                                    isLearnVip = true;

                                    if (learnLevelQuery != null && userLevel != null && phase != null) {
                                        ArrayList<LearnNode> nodes = LearnProgress.getInstance().buildTree(learnLevelQuery.levels);
                                        PickerDialogFragment.newInstance(
                                                0,
                                                actionListener,
                                                nodes,
                                                userLevel.levelId,
                                                phase.phaseId,
                                                phase.ipId).show(getSupportFragmentManager(), "dialog");
                                    }

                                } else {
                                    LexueDialogFragment.newInstance(memberInfo).show(getSupportFragmentManager(), "dialog");
                                }
                            }
                        });
                    } else {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                ToastUtils.showToast(AppInfo2.getApplication(), "验权失败");
                            }
                        });
                    }
                }
            });
        }
    }

    /**
     * Receives the picker's buttons. Cancel does nothing, and Done turns the selected node into
     * level, IP and phase ids and loads that map.
     */
    MapActionListener actionListener = new MapActionListener() {
        @Override
        public void onCancelClick(PickerDialogFragment pickerDialogFragment) {
        }

        @Override
        public void onDoneClick(PickerDialogFragment pickerDialogFragment) {
            // Each id stays at -1 unless the selected node or one of its parents supplies it. If
            // the selection is not a LearnNode, the request still goes out with all three ids at
            // -1.
            long levelId = -1L;
            long ipId = -1L;
            long phaseId = -1L;
            Division division = pickerDialogFragment.getSelectedDivision();
            if (division instanceof LearnNode) {
                LearnNode node = (LearnNode) division;
                // A locked node only shows a toast. The method returns before the loading state is
                // shown, so no request is sent.
                if (node.locking) {
                    ToastUtils.showToast(AppInfo2.getApplication(), "阶段已锁定");
                    return;
                }
                pageFrame.setState(0);
                // kind: 1 级别, 2 IP, 3 阶段
                if (node.kind == 3) {
                    // Only a phase node supplies the phase id. Picking an IP node sends a phase id
                    // of -1 along with the IP and level ids taken from its parents.
                    phaseId = node.id;
                }
                // Climbs up to the root and takes the IP id from a kind-2 parent and the level id
                // from a kind-1 parent. For example, phase 7 under IP 3 under level 2 gives
                // requestMapWithId(2, 3, 7, false, false).
                while (division.getParent() != null) {
                    division = division.getParent();
                    LearnNode n = (LearnNode) division;
                    if (n.kind == 2) {
                        ipId = n.id;
                    } else if (n.kind == 1) {
                        levelId = n.id;
                    }
                }
            }

            requestMapWithId(levelId, ipId, phaseId, false, false);
        }
    };

    /**
     * Loads the map for explicit ids and makes it the current map. The refreshHorizontal flag
     * chooses between ending the pull gesture and changing the page state. The lessonInfo flag
     * makes the callback broadcast the first lesson of the new map.
     */
    private void requestMapWithId(long levelId, long ipId, long phaseId, boolean refreshHorizontal, boolean lessonInfo) {
        SdkServiceLocator.getLearnLevelMap3("english", levelId, ipId, phaseId, new MtopResultCallback<HLWBaseMtopPojo<LearnCourseMap>>() {
            @Override
            public void onFinish(boolean success, HLWBaseMtopPojo<LearnCourseMap> response, MtopTask task, MtopException exception) {
                if (success && response != null && response.getResult() != null) {
                    // The field and LearnProgress are updated in the callback before the UI post,
                    // the same order as in requestMapInfo.
                    learnCourseMap = response.getResult();
                    LearnProgress.getInstance().setLearnCourseMap(learnCourseMap);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // The parameter hides the field with the same name, so the layout must
                            // be reached through the outer instance.
                            if (refreshHorizontal) {
                                ChildLearnMapDetailActivity.this.refreshHorizontal.finishRefresh();
                            } else {
                                pageFrame.setState(3);
                            }
                            // updateViewInfos runs on both paths, so a pulled previous phase is
                            // drawn the same way as a picked one.
                            updateViewInfos();

                            // 广播新阶段的第一节课
                            if (lessonInfo && learnCourseMap != null && learnCourseMap.lessons != null && !learnCourseMap.lessons.isEmpty()) {
                                // The first lesson of the new phase is sent as lesson_info, but
                                // only when the map came back with at least one lesson.
                                LearnCourseLesson learnCourseLesson = learnCourseMap.lessons.get(0);
                                LearnProgress.getInstance().withNextPlayTip(learnCourseMap.lessons, learnCourseLesson);
                                Intent localIntent1 = new Intent("com.dalroria.android.lesson_info");
                                localIntent1.putExtra("learnCourseLesson", learnCourseLesson);
                                LocalBroadcastManager.getInstance(ChildLearnMapDetailActivity.this).sendBroadcast(localIntent1);
                            }

                        }
                    });
                } else {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // A failed pull only ends the refresh and keeps the current map on
                            // screen. Other failures replace the content with the error state.
                            if (refreshHorizontal) {
                                ChildLearnMapDetailActivity.this.refreshHorizontal.finishRefresh();
                            } else {
                                pageFrame.setState(2);
                            }
                        }
                    });
                }
            }
        });
    }

    /**
     * Handles the player's two local broadcasts. Intents with no action, or an empty one, are
     * ignored.
     */
    private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null && !TextUtils.isEmpty(intent.getAction())) {
                String action = intent.getAction();
                switch (action) {
                    case "com.dalroria.android.lesson_complete":// 课程播放结束，更新状态。
                    {
                        // A missing extra gives -1, which is still reported and passed to the
                        // next-lesson lookup.
                        long lessonId = intent.getLongExtra("lesson_id", -1L);

                        if (learnCourseMap != null && learnCourseMap.phase != null && learnLevelQuery != null && learnCourseMap.userLevel != null) {
                            long phaseId = learnCourseMap.phase.phaseId;
                            long ipId = learnCourseMap.phase.ipId;
                            long levelId = learnCourseMap.userLevel.levelId;

                            // The learn log report is sent with the current level, IP and phase
                            // ids, and only when all of them are known. Its result is ignored.
                            SdkServiceLocator.reportLearnLog2("english", levelId, ipId, phaseId, lessonId, new MtopResultCallback<HLWBaseMtopPojo<LearnLevelSelect>>() {
                                @Override
                                public void onFinish(boolean success, HLWBaseMtopPojo<LearnLevelSelect> response, MtopTask task, MtopException exception) {
                                    // 上报结果无需处理
                                }
                            });

                        }

                        // 更新进度
                        if (learnCourseMap != null) {
                            // The local progress update runs only when getNextLesson finds a
                            // lesson after the completed one. Otherwise only the report above is
                            // sent.
                            LearnCourseLesson lesson = LearnProgress.getInstance().getNextLesson(learnCourseMap.lessons, lessonId);
                            if (lesson != null) {
                                if (learnCourseMap.userLearnLog != null && learnCourseMap.userLearnLog.lessonIds != null) {

                                    // The completed id is added before counting and the next
                                    // lesson's id only after. This way the next lesson is unlocked
                                    // in the list but not counted. For example, learned ids {1, 2}
                                    // with lesson 3 completed and lesson 4 next give a count of 3
                                    // and display ids [1, 2, 3, 4].
                                    Set<Long> set = LearnProgress.getInstance().getLearnedIds();
                                    set.add(lessonId);
                                    int count = LearnProgress.getInstance().countMatchedLessons(learnCourseMap.lessons, new ArrayList<>(set));
                                    set.add(lesson.lessonId);

                                    List<Long> lessonIds = new ArrayList<>(set);
                                    // The ids are sorted in ascending order before setLessonStates
                                    // receives them.
                                    Collections.sort(lessonIds);

                                    List<LearnCourseLesson> displays = LearnProgress.getInstance().
                                            setLessonStates(learnCourseMap.lessons, lessonIds);
                                    mapDetailAdapter.setLessons(displays, learnCourseMap.userLevel.levelEn, getSelectedIpName(), learnCourseMap.phase.phaseName);

                                    // The count is the number of this map's lessons in the learned
                                    // set, taken before the next lesson's id is added.
                                    finishedTv.setText(MessageFormat.format("{0}/", count));
                                    progressBarView.setProgress(count);
                                }

                                // The IP stack is refreshed from the current map even when the map
                                // has no learn log.
                                childIpStackView.setData(learnCourseMap.lessonIPList);
                            }
                        }

                        break;

                    }
                    case "com.dalroria.android.lesson_next": {// 定位到下一节课。
                        // Without a loaded map there is nothing to move within, so the broadcast
                        // is dropped.
                        long lessonId = intent.getLongExtra("lesson_id", -1L);
                        if (learnCourseMap == null) {
                            break;
                        }

                        LearnCourseLesson lesson = LearnProgress.getInstance().getNextLesson(learnCourseMap.lessons, lessonId);

                        long ipId = -1L;
                        long levelId = -1L;

                        // The level and IP ids stay at -1 unless the map and the level tree are
                        // both loaded.
                        if (learnCourseMap != null && learnCourseMap.phase != null && learnLevelQuery != null && learnCourseMap.userLevel != null) {
                            ipId = learnCourseMap.phase.ipId;
                            levelId = learnCourseMap.userLevel.levelId;
                        }

                        // With no next lesson in this phase, the next phase is loaded. If there is
                        // none, the first phase of the first IP of the next level is loaded. Both
                        // requests set lessonInfo, so once the map loads, its first lesson is
                        // broadcast as lesson_info.
                        if (lesson == null) {//当前阶段已看完，需要定位到下一阶段

                            // 先找下一个阶段
                            long nextPhaseId = LearnProgress.getInstance().getNextPhaseId();

                            if (nextPhaseId != -1L) {
                                requestMapWithId(levelId, ipId, nextPhaseId, false, true);
                            } else {//定位到下一个level
                                LearnLevel level = LearnProgress.getInstance().getNextLevel(learnLevelQuery.levels, levelId);
                                if (level != null) {
                                    // The catch covers a next level whose IP list or phase list is
                                    // empty or null. In that case nothing is loaded.
                                    try {
                                        requestMapWithId(level.levelId, level.lessonIps.get(0).ipId, level.lessonIps.get(0).phases.get(0).phaseId, false, true);
                                    } catch (Throwable e) {
                                        e.printStackTrace();
                                    }
                                }
                            }

                        } else {// lesson info

                            // The next lesson in the same phase is broadcast right away, without
                            // loading a new map.
                            Intent localIntent1 = new Intent("com.dalroria.android.lesson_info");
                            localIntent1.putExtra("learnCourseLesson", lesson);
                            LocalBroadcastManager.getInstance(context).sendBroadcast(localIntent1);
                        }

                    }
                    break;
                }
            }
        }
    };

    @Override
    protected void onDestroy() {
        // The receiver and the event bus registration are removed before super.onDestroy, so
        // neither can reach this activity after it is destroyed.
        if (mReceiver != null) {
            try {
                LocalBroadcastManager.getInstance(this).unregisterReceiver(mReceiver);
                EventBusManager.getInstance().getEventBus().unregister(this);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
        super.onDestroy();
    }

    /**
     * A baby-info change only redraws the header from the cache and leaves the map as it is.
     */
    @Subscribe(eventType = "kubus://child/notification/baby_info_change")
    public void onBabyChange(Event event) {
        updateUserViews();
    }

    /**
     * Returns no extra page arguments for page tracking.
     */
    @Override
    public HashMap<String, String> getUTPageArgs() {
        return null;
    }

    /**
     * The page name and spm reported here match the values used in this page's click and exposure
     * events.
     */
    @Override
    @NonNull
    public String getUTPageName() {
        return "Page_Xkid_Growthmap";
    }

    @Override
    @NonNull
    public String getUTPageSPM() {
        return "a2h19.Page_Xkid_Growthmap";
    }

}
