/*
 * Task-center screen that lists daily tasks in a horizontal strip and shows the user's star count.
 * onCreate sets up the page frame and layout, then initData stores today's Julian day and creates
 * mHandler. After that, initViews builds the views and starts loadData. The request result is
 * posted to mHandler, and handleMessage turns it into a page state: 2 on failure, 1 when there is
 * nothing to show, 3 with content. On content it also stores the tasks and star count in the
 * InteractionManager singleton. onPause sets mIsPause, and the next onResume reloads and also
 * refreshes the screen at once from the singleton's cached values.
 */
package com.dalroria.android.interaction;

import android.content.res.AssetManager;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.format.Time;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.yc.foundation.framework.network.MtopException;
import com.yc.foundation.framework.network.MtopResultCallback;
import com.yc.foundation.framework.network.MtopTask;
import com.yc.foundation.framework.network.dto.HLWBaseMtopPojo;
import com.yc.foundation.framework.service.ServiceManager;
import com.yc.foundation.util.ListUtil;
import com.yc.foundation.util.ScreenUtils;
import com.yc.module.simplebase.preload.PageCache;
import com.yc.sdk.base.PagePath;
import com.yc.sdk.base.activity.ChildBaseActivity;
import com.yc.sdk.base.adapter.CommonAdapter;
import com.yc.sdk.base.adapter.SingleTypeMapper;
import com.yc.sdk.base.adapter.SpacesItemDecoration;
import com.yc.sdk.base.fragment.PageStateView;
import com.yc.sdk.business.AppPreferences;
import com.yc.sdk.business.common.dto.DailyTaskDTO;
import com.yc.sdk.business.service.IUTBase;
import com.yc.sdk.module.route.RouterUtils;
import com.yc.sdk.widget.AbnormalStateView;
import com.yc.sdk.widget.DalroRiaEndlessRecylerView;
import com.dalroria.android.R;
import com.dalroria.android.interaction.dto.DailyTaskPageDTO;
import com.dalroria.android.interaction.viewholder.TaskCardVH;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.TimeZone;

/**
 * Handler.Callback lets load results posted to mHandler arrive in handleMessage; OnClickListener
 * serves the star layout and the back button.
 */
@PagePath(path = "/interaction/task")
public class InteractionTaskActivity extends ChildBaseActivity implements Handler.Callback, View.OnClickListener {
    private static transient IpChange $ipChange;
    /**
     * The msg.what codes posted by the load callback and switched on in handleMessage.
     */
    static final int MSG_GET_TASK_LIST_SUCCESS = 1;
    static final int MSG_GET_TASK_LIST_FAILURE = 2;

    AssetManager mAssetManager;
    Typeface mTypeface;
    /**
     * Reset to an empty list at the start of each load; a successful result or onResume replaces
     * it with the list shared through InteractionManager.
     */
    private List<DailyTaskDTO> mData;
    private TextView mStarNum;
    /**
     * Created on the main looper in initData and set to null in onDestroy; the load callback
     * checks for null, so results that arrive after destroy are dropped.
     */
    private Handler mHandler;
    private DalroRiaEndlessRecylerView mRecyclerView;
    private View mStarLayout;
    private CommonAdapter mAdapter;

    /**
     * Set true in onPause and cleared in onResume once the cached values have been shown.
     */
    private boolean mIsPause;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "11304")) {
            ipChange.ipc$dispatch("11304", new Object[]{this, savedInstanceState});
            return;
        }
        super.onCreate(savedInstanceState);
        pageFrame.enableTitleBar(true);
        // The content view must be set before initViews looks up views by id.
        setContentView(R.layout.activity_interaction_task);
        pageFrame.loadBackgroundImage("https://img.alicdn.com/imgextra/i1/O1CN0113Qddm1rgKUYMrS74_!!6000000005660-2-tps-2436-1125.png");
        // initData must run before initViews. initViews starts loadData, whose callback posts to
        // mHandler, and if mHandler were still null that result would be lost.
        initData();
        initViews();
    }

    @Override
    public void onInitStateView(PageStateView psv) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "11328")) {
            ipChange.ipc$dispatch("11328", new Object[]{this, psv});
            return;
        }
        super.onInitStateView(psv);
        AbnormalStateView asv = (AbnormalStateView) psv.getAbnormalView();
        asv.updateTextColor(R.color.black_alpha_60);
        // Retry puts the frame back to state 0 and requests the list again; the outcome again
        // arrives through handleMessage.
        asv.setRetryListener(v -> {
            pageFrame.setState(0);
            loadData();
        });
    }

    private void initData() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "11284")) {
            ipChange.ipc$dispatch("11284", new Object[]{this});
            return;
        }
        mHandler = new Handler(getMainLooper(), this);
        int savedData = getSaveJulianDay();
        int today = getTodayJulianDay();
        // Only a later day is written. With a stored 100 and today 101, 101 is saved; with a
        // stored 102, nothing changes.
        if (savedData < today) {
            AppPreferences.setLastJulianDay(today);
        }

    }

    int getSaveJulianDay() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "11244")) {
            return (int) ipChange.ipc$dispatch("11244", new Object[]{this});
        }
        return AppPreferences.getLastJulianDay();
    }

    int getTodayJulianDay() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "11248")) {
            return (int) ipChange.ipc$dispatch("11248", new Object[]{this});
        }
        // getRawOffset is in milliseconds and Time.getJulianDay wants seconds. For UTC+8,
        // 28,800,000 ms becomes 28,800 s. The raw offset leaves out daylight saving.
        return Time.getJulianDay(System.currentTimeMillis(), TimeZone.getDefault().getRawOffset() / 1000);
    }

    private void initViews() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "11289")) {
            ipChange.ipc$dispatch("11289", new Object[]{this});
            return;
        }
        mAssetManager = getAssets();
        mTypeface = Typeface.createFromAsset(mAssetManager, "fonts/Youkukid-Regular-1.ttf");

        mStarLayout = findById(R.id.interaction_main_star_layout);
        mStarNum = (TextView) findById(R.id.interaction_main_star);
        mStarNum.setTypeface(mTypeface);
        mRecyclerView = (DalroRiaEndlessRecylerView)findById(R.id.interaction_task_rl);

        mStarLayout.setOnClickListener(this);
        // Turning off clipping lets cards draw beyond their bounds, which the negative left offset
        // below relies on.
        mRecyclerView.setClipToPadding(false);
        mRecyclerView.setClipChildren(false);
        mRecyclerView.addItemDecoration(new SpacesItemDecoration(ScreenUtils.dip2px(2f), false));
        mRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            private static transient IpChange $ipChange;

            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "11776")) {
                    ipChange.ipc$dispatch("11776", new Object[]{this, outRect, view, parent, state});
                    return;
                }
                // Each card gets 16dp of space below it. A left offset of -6dp pulls it 6dp toward
                // the previous card, so neighbours overlap.
                outRect.bottom = ScreenUtils.dip2px(16f);
                outRect.left = ScreenUtils.dip2px(-6f);
            }
        });
        // Horizontal and not reversed, so tasks run left to right in list order.
        LinearLayoutManager gridGLM = new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false);
        mRecyclerView.setLayoutManager(gridGLM);

        // State 0 is set before every request; handleMessage moves the frame to 1, 2 or 3 once the
        // result arrives.
        pageFrame.setState(0);
        loadData();
    }

    private void loadData() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "11294")) {
            ipChange.ipc$dispatch("11294", new Object[]{this});
            return;
        }
        mData = new ArrayList<>();
        // The request goes through PageCache with this activity's class; the callback below
        // receives the outcome.
        PageCache.getInstance().openActivity(this.getClass(), null, new MtopResultCallback() {
            private static transient IpChange $ipChange;

            @Override
            public void onFinish(boolean isSucc, Object dto, MtopTask task, MtopException exception) {
                // The raw dto is cast so handleResult can treat it as holding a DailyTaskPageDTO.
                handleResult(isSucc, (HLWBaseMtopPojo) dto, task, exception);
            }

            public void handleResult(boolean isSucc, HLWBaseMtopPojo<DailyTaskPageDTO> dto, MtopTask task, MtopException exception) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "10527")) {
                    ipChange.ipc$dispatch("10527", new Object[]{this, Boolean.valueOf(isSucc), dto, task, exception});
                    return;
                }
                // Success needs both isSucc and a non-null dto. dto.getResult() can still be null,
                // and handleMessage shows that as state 1.
                if (isSucc && null != dto) {
                    // mHandler is null after onDestroy, so a late result is ignored instead of
                    // touching views.
                    if (mHandler != null) {
                        mHandler.obtainMessage(MSG_GET_TASK_LIST_SUCCESS, dto.getResult()).sendToTarget();
                    }
                } else {
                    if (mHandler != null) {
                        mHandler.sendEmptyMessage(MSG_GET_TASK_LIST_FAILURE);
                    }
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "11298")) {
            ipChange.ipc$dispatch("11298", new Object[]{this, v});
            return;
        }
        // The star layout is matched by reference. The back button is matched by an id from the
        // player module's R, because it comes from the page frame and not from this layout.
        if (v == mStarLayout) {
            clickEvent("icon", "star");
            RouterUtils.openRoute(this, "youkukids://child/star_shops");
        } else if (com.yc.module.player.R.id.pageBack == v.getId()) {
            // finish only schedules the close, so the click event below is still recorded.
            finish();
            clickEvent("button","back");
        }
    }

    @NonNull
    @Override
    public String getUTPageSPM() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "11267")) {
            return (String) ipChange.ipc$dispatch("11267", new Object[]{this});
        }
        // The SPM is the shared SITE prefix followed by this page's name, and clickEvent builds on
        // it.
        return IUTBase.SITE + ".Page_Xkid_Taskcenter";
    }

    @Override
    public boolean handleMessage(Message msg) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "11270")) {
            return (boolean) ipChange.ipc$dispatch("11270", new Object[]{this, msg});
        }
        // A failed request sets state 2, the error view, whose retry button loads again.
        switch (msg.what) {
            case MSG_GET_TASK_LIST_FAILURE:
                pageFrame.setState(2);
                break;
            case MSG_GET_TASK_LIST_SUCCESS: {
                // A null result and an empty task list both lead to state 1; only a non-empty list
                // gets to content.
                if (msg.obj == null) {
                    pageFrame.setState(1);
                    break;
                }
                DailyTaskPageDTO dailyTasks = (DailyTaskPageDTO) msg.obj;
                if (ListUtil.isEmpty(dailyTasks.taskList)) {
                    pageFrame.setState(1);
                    break;
                }
                mData = dailyTasks.taskList;
                // A new adapter is built on every success, replacing the earlier one.
                mAdapter = new CommonAdapter(this, new SingleTypeMapper(TaskCardVH.class));
                mAdapter.setList(mData);
                mRecyclerView.setAdapter(mAdapter);
                int starCount = dailyTasks.starCount;
                mStarNum.setText(String.valueOf(starCount));
                // Storing tasks and stars in the singleton is what lets onResume after a pause
                // show them before the new request finishes.
                InteractionManager.getInstance().setDailyTasks(mData);
                InteractionManager.getInstance().setStarNumber(starCount);
                pageFrame.setState(3);
            }
            break;
        }
        // Returning false also lets the Handler's own handleMessage run, which does nothing for a
        // plain Handler.
        return false;
    }

    void clickEvent(String section,String spmB) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "11236")) {
            ipChange.ipc$dispatch("11236", new Object[]{this, section,spmB});
            return;
        }
        HashMap<String, String> clickProperties = new HashMap<>();
        // A dot separates the page SPM and the section. clickEvent("icon", "star")
        // gives an spm ending in "Page_Xkid_Taskcenter.icon.star" and the event "Click_star".
        clickProperties.put("spm", getUTPageSPM() + "." + section + "." + spmB);
        // The event name is "Click_" plus spmB, so the star icon reports "Click_star" and back
        // reports "Click_back".
        ServiceManager.getService(IUTBase.class).utControlClick(getUTPageName(), "Click_" + spmB, clickProperties);
    }

    @Override
    protected void onDestroy() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "11323")) {
            ipChange.ipc$dispatch("11323", new Object[]{this});
            return;
        }
        super.onDestroy();
        if (mHandler != null) {
            // Pending result messages are dropped so none reaches the views after destroy, and the
            // null makes later callbacks skip posting.
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }
    }

    @Override
    protected void onResume() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "11338")) {
            ipChange.ipc$dispatch("11338", new Object[]{this});
            return;
        }
        super.onResume();
        // A fresh request starts on every resume; its result still comes later through
        // handleMessage.
        loadData();
        // Only a resume that follows onPause copies the cached star count and tasks into view,
        // since another screen may have changed them.
        if (mIsPause) {
            final int starcount = InteractionManager.getInstance().getStarNumber();
            mStarNum.setText(String.valueOf(starcount));
            mData = InteractionManager.getInstance().getDailyTasks();
            // mAdapter is null until a load has succeeded, so before that there is no list to
            // refresh.
            if (mAdapter != null) {
                mAdapter.setList(mData);
                mAdapter.notifyDataSetChanged();
            }
            mIsPause = false;
        }
    }

    @Override
    protected void onPause() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "11333")) {
            ipChange.ipc$dispatch("11333", new Object[]{this});
            return;
        }
        super.onPause();
        mIsPause = true;
    }

    @Override
    public HashMap<String, String> getUTPageArgs() {
        IpChange ipChange = $ipChange;

        if (AndroidInstantRuntime.support(ipChange, "11256")) {
            return (HashMap) ipChange.ipc$dispatch("11256", new Object[]{this});
        }
        // No extra UT page arguments are supplied for this page.
        return null;
    }

    @NonNull
    @Override
    public String getUTPageName() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "11262")) {
            return (String) ipChange.ipc$dispatch("11262", new Object[]{this});
        }
        // Matches the name used in getUTPageSPM, so click events and page tracking name the same
        // page.
        return "Page_Xkid_Taskcenter";
    }
}
