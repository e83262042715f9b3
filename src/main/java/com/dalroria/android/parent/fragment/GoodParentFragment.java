/*
 * Shows the parent center home list: it fetches cards from ChildApiService.getGoodParent, turns
 * each JSON entry into a ParentHomeDataDTO and hands the list to the base list fragment's
 * handlePageData. Login changes, baby info changes and activity result 1001 reload the list at
 * once when the fragment is visible; otherwise they set needReLoad, and the reload runs the next
 * time it becomes visible. Lifecycle steps (destroy, visibility change, refresh) are posted as
 * ParentLifecycleEvent messages on the shared event bus. The fragment registers on that bus in
 * onCreate and unregisters in onDestroy. One lazily created main-thread handler runs the delayed
 * layout and scroll tasks.
 */
package com.dalroria.android.parent.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.yc.foundation.framework.network.MtopResultCallback;
import com.yc.foundation.framework.network.MtopException;
import com.yc.foundation.framework.network.MtopTask;
import com.yc.foundation.framework.network.dto.HLWBaseMtopPojo;
import com.yc.foundation.framework.service.ServiceManager;
import com.yc.foundation.util.Logger2;
import com.yc.foundation.util.ScreenUtils;
import com.yc.sdk.SdkServiceLocator;
import com.yc.sdk.base.activity.ChildBaseActivity;
import com.yc.sdk.base.adapter.ViewTypeMapper;
import com.yc.sdk.base.EventBusManager;
import com.yc.sdk.base.fragment.ChildOneFragment;
import com.yc.sdk.base.fragment.PageStateView;
import com.yc.sdk.business.babyinfo.BabyInfo;
import com.yc.sdk.business.user.UserManager;
import com.youku.kubus.Event;
import com.youku.kubus.Subscribe;
import com.youku.kubus.ThreadMode;
import com.youku.usercenter.passport.api.Passport;
import com.dalroria.android.R;
import com.dalroria.android.mtop.ChildApiService;
import com.dalroria.android.parent.ParentPages;
import com.dalroria.android.parent.activity.ParentHomeActivity;
import com.dalroria.android.parent.activity.ParentSettingActivity;
import com.dalroria.android.parent.dto.ParentHomeDataDTO;
import com.dalroria.android.parent.dto.UserAccountInfoDTO;
import com.dalroria.android.parent.good.ParentHomeAdapter;
import com.dalroria.android.parent.good.ParentLifecycleEvent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 家长页面fragment
 */
public class GoodParentFragment extends ChildOneFragment {
    private static transient IpChange $ipChange;
    /**
     * Log tag used only when the delayed task in handleData catches an exception.
     */
    private static final String TAG = "ParentMyFragment";

    /**
     * Filled from the cached baby info only when the user is not logged in; it supplies the birth
     * and sex request parameters.
     */
    private BabyInfo localBabyInfo;
    /**
     * A value of 0 means the main list is showing; hasPrevious and goPrevious test it, and the
     * only assignment here resets it to 0.
     */
    private int page;
    /**
     * Set by change events or activity results that arrive while the fragment is hidden;
     * onFragmentVisibleChange acts on it and realLoadData clears it.
     */
    private boolean needReLoad = false;
    /**
     * Tracks whether the fragment is currently visible, and decides whether a change reloads now
     * or is deferred.
     */
    private boolean isRealFront = false;

    /**
     * Assigned in onViewCreated by casting the host activity, so a host of any other type fails
     * there with ClassCastException.
     */
    private ParentHomeActivity parentHomeActivity;

    /**
     * Container that realShowMainFragmentPage hides and empties when the view returns to the main
     * list.
     */
    private FrameLayout fragmentPage;
    /**
     * Created on the main looper by whichever of handleData or onConfigurationChanged first needs
     * it.
     */
    private Handler handler;
    /**
     * Posted 1500 ms after a rotation to portrait, as a second layout pass for the list.
     */
    Runnable delayReLayout = new Runnable() {
        private static transient IpChange $ipChange;

        @Override
        public void run() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "30220")) {
                ipChange.ipc$dispatch("30220", new Object[]{this});
                return;
            }
            // A list wider than it is tall still has landscape bounds, so only then is a new
            // layout requested.
            if (mRecyclerView != null) {
                if (mRecyclerView.getWidth() > mRecyclerView.getHeight()) {
                    mRecyclerView.requestLayout();
                }
            }
        }
    };

    @Override
    public void initView() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "30263")) {
            ipChange.ipc$dispatch("30263", new Object[]{this});
            return;
        }
        super.initView();

        // Looked up after super.initView(), which must inflate the layout first.
        fragmentPage = (FrameLayout) findById(R.id.fragmentPage);
    }

    @Override
    public void onAttach(Context context) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "30274")) {
            ipChange.ipc$dispatch("30274", new Object[]{this, context});
            return;
        }
        super.onAttach(context);
        // Turns on the state view that realLoadData and handleData switch between states.
        pageFrame.enableStateView(true);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "30278")) {
            ipChange.ipc$dispatch("30278", new Object[]{this, savedInstanceState});
            return;
        }
        super.onCreate(savedInstanceState);
        // Registering here is what makes the @Subscribe handlers below receive login and baby info
        // notifications.
        EventBusManager.getInstance().getEventBus().register(this);
    }

    @Override
    public void onDestroy() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "30279")) {
            ipChange.ipc$dispatch("30279", new Object[]{this});
            return;
        }
        // The destroy event is posted before unregistering, while the bus still routes events for
        // this fragment.
        ParentLifecycleEvent event = new ParentLifecycleEvent();
        event.withMessage("life_destroy");
        EventBusManager.getInstance().getEventBus().post(event);
        EventBusManager.getInstance().getEventBus().unregister(this);
        // Drops a pending re-layout so that it cannot touch the list after the fragment is
        // destroyed.
        if (handler != null) {
            handler.removeCallbacks(delayReLayout);
        }
        super.onDestroy();
    }

    @Subscribe(eventType = "kubus://child/notification/login_change", threadMode = ThreadMode.MAIN)
    public void onLoginChange(Event event) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "30284")) {
            ipChange.ipc$dispatch("30284", new Object[]{this, event});
            return;
        }
        Logger2.e("chefish341", "ParentMyFragment onLoginChange");
        // Reloads right away when visible; otherwise the reload waits until
        // onFragmentVisibleChange sees needReLoad.
        if (isRealFront) {
            forceReload();
        } else {
            needReLoad = true;
        }
    }

    @Subscribe(eventType = "kubus://child/notification/baby_info_change", threadMode = ThreadMode.MAIN)
    public void onBabyChange(Event event) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "30275")) {
            ipChange.ipc$dispatch("30275", new Object[]{this, event});
            return;
        }
        // Same visible-or-defer rule as a login change.
        if (isRealFront) {
            forceReload();
        } else {
            needReLoad = true;
        }
    }

    @Override
    public void onFragmentVisibleChange(boolean isVisible) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "30282")) {
            ipChange.ipc$dispatch("30282", new Object[]{this, Boolean.valueOf(isVisible)});
            return;
        }
        super.onFragmentVisibleChange(isVisible);
        // The flag is updated before the reload check, so a deferred reload runs exactly when the
        // fragment turns visible.
        this.isRealFront = isVisible;
        if (isRealFront && needReLoad) {
            forceReload();
        }
        ParentLifecycleEvent parentLifecycleEvent = new ParentLifecycleEvent();
        // Listeners receive the new visibility as the event's data under the message
        // "visibleChange".
        parentLifecycleEvent.withMessage("visibleChange").data = isRealFront;
        EventBusManager.getInstance().getEventBus().post(parentLifecycleEvent);

        trackFragment(isVisible);
    }

    @Override
    public void onFragmentFirstVisible() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "30281")) {
            ipChange.ipc$dispatch("30281", new Object[]{this});
            return;
        }
        super.onFragmentFirstVisible();
        // Marks the fragment visible on first show without posting a visibleChange event.
        isRealFront = true;
        trackFragment(true);
    }

    private void trackFragment(boolean isVisible) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "30297")) {
            ipChange.ipc$dispatch("30297", new Object[]{this, Boolean.valueOf(isVisible)});
            return;
        }
        // Reports a page view with the page name, SPM and args when the fragment is shown, and a
        // page disappear when it is hidden.
        if (isVisible) {
            ParentPageTracker.utPageVisible(getActivity(), getUTPageName(), getUtPageSPM(), getPageArgs());
        } else {
            ParentPageTracker.trackPageDisappear(getActivity());
        }
    }

    @Override
    protected ViewTypeMapper getDataViewHolderMapping() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "30241")) {
            return (ViewTypeMapper) ipChange.ipc$dispatch("30241", new Object[]{this});
        }
        // Supplies the adapter that maps ParentHomeDataDTO items to view types.
        return new ParentHomeAdapter();
    }

    @Override
    protected RecyclerView.ItemDecoration getItemDecoration() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "30243")) {
            return (RecyclerView.ItemDecoration) ipChange.ipc$dispatch("30243", new Object[]{this});
        }
        return new RecyclerView.ItemDecoration() {
            private static transient IpChange $ipChange;

            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "30213")) {
                    ipChange.ipc$dispatch("30213", new Object[]{this, outRect, view, parent, state});
                    return;
                }
                // The position is compared with the fragment's adapter data, so with 5 items,
                // position 3 gets 18 dp and positions 0, 1, 2 and 4 get 27 dp. The last item is
                // normally the default card that realLoadData appends.
                if (parent != null && parent.getAdapter() != null) {
                    int position = parent.getChildAdapterPosition(view);
                    if (position != mAdapter.getData().size() - 2) {
                        outRect.bottom = ScreenUtils.dip2px(27.0F);
                    } else {
                        // 倒数第二项使用较小的底部间距
                        outRect.bottom = ScreenUtils.dip2px(18.0F);
                    }
                }
            }
        };
    }

    @Override
    public void loadData() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "30265")) {
            ipChange.ipc$dispatch("30265", new Object[]{this});
            return;
        }
        // Both the first load and a user reload run a fresh non-paged fetch.
        realLoadData(false);
    }

    @Override
    public void reloadData() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "30291")) {
            ipChange.ipc$dispatch("30291", new Object[]{this});
            return;
        }
        // Same call as loadData; realLoadData ignores isLoadMore apart from passing it to the
        // patch dispatch.
        realLoadData(false);
    }

    protected void realLoadData(boolean isLoadMore) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "30287")) {
            ipChange.ipc$dispatch("30287", new Object[]{this, Boolean.valueOf(isLoadMore)});
            return;
        }
        Logger2.e("chefish341", "ParentMyFragment realLoadData");

        // Cleared first, so a deferred reload already served by this fetch is not repeated on the
        // next visibility change.
        needReLoad = false;

        // The state view goes to state 0 while the request runs; handleData then sets 3 when there
        // is data and 2 otherwise.
        pageFrame.setState(0);

        // An empty birth and sex 0 are sent when the user is logged in or no baby info is cached.
        String birth = "";
        int sex = 0;

        // 获取宝宝信息
        if (!SdkServiceLocator.isLogin()) {
            localBabyInfo = SdkServiceLocator.getBabyInfo().getCache();
            if (localBabyInfo != null) {
                birth = localBabyInfo.getBirth();
                // Girls are sent as 1 and everyone else as 2.
                sex = localBabyInfo.isGirl() ? 1 : 2;
            }
        }
        ServiceManager.getService(ChildApiService.class).getGoodParent(birth, sex).executeWithCallback(null, new MtopResultCallback() {
            private static transient IpChange $ipChange;

            @Override
            public void onFinish(boolean isSuccess, final Object data, MtopTask task, MtopException mtopException) {
                handleResponse(isSuccess, (HLWBaseMtopPojo<JSONObject>) data, task, mtopException);
            }

            public void handleResponse(boolean success, HLWBaseMtopPojo<JSONObject> data, MtopTask task, MtopException mtopException) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "30216")) {
                    ipChange.ipc$dispatch("30216", new Object[]{this, Boolean.valueOf(success), data, task, mtopException});
                    return;
                }
                // A failed call or a null response goes to handleData(null); a successful call
                // with a null result object updates nothing.
                if (success && data != null) {
                    JSONObject json = data.getResult();
                    if (json != null) {
                        // Entries of type "parent_service" are skipped; every other entry becomes
                        // a DTO in server order.
                        JSONArray array = json.getJSONArray("datas");
                        List<Object> list = new ArrayList<>();
                        int size = 0;
                        if (array != null) {
                            size = array.size();
                            for (int i = 0; i < size; i++) {
                                JSONObject tempJsonObject = array.getJSONObject(i);
                                String typeStr = tempJsonObject.getString("type");
                                if ("parent_service".equals(typeStr)) {
                                    continue;
                                }
                                list.add(ParentHomeDataDTO.newInstance(tempJsonObject));
                            }

                            // The default card is appended only when "datas" exists, so an array
                            // holding only "parent_service" entries still yields a one-item list.
                            // A missing array yields an empty list, which handleData shows as
                            // state 2.
                            ParentHomeDataDTO defaultDto = ParentHomeDataDTO.newInstance(GoodParentFragment.this);
                            list.add(defaultDto);
                        }

                        handleData(list);
                        // Runs after the list is shown, to compare the account card with the local
                        // login state.
                        checkLoginStateException(list);
                    }
                } else {
                    handleData(null);
                }
            }
        });

        // Posted right after the request is issued, whatever the response turns out to be.
        ParentLifecycleEvent event = new ParentLifecycleEvent();
        event.withMessage("refresh_data");
        EventBusManager.getInstance().getEventBus().post(event);
    }

    private void checkLoginStateException(List<Object> list) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "30239")) {
            ipChange.ipc$dispatch("30239", new Object[]{this, list});
            return;
        }
        // Only the first DTO with type "account" is examined; the loop breaks after it whether or
        // not a mismatch was found.
        for (Object o : list) {
            if (!(o instanceof ParentHomeDataDTO)) {
                continue;
            }
            ParentHomeDataDTO dto = (ParentHomeDataDTO) o;
            if ("account".equals(dto.type)) {
                if (!(dto.item instanceof UserAccountInfoDTO)) {
                    continue;
                }
                // An account card with the logged-out label while the SDK reports a logged-in user
                // means the two login states disagree.
                if ("登录/注册".equals(((UserAccountInfoDTO) dto.item).nickname) && SdkServiceLocator.isLogin()) {
                    handleLoginException();
                }
                break;
            }
        }
    }

    private void handleLoginException() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "30260")) {
            ipChange.ipc$dispatch("30260", new Object[]{this});
            return;
        }
        Logger2.e("chefish341", "handleLoginException");
        // Assumes the host is a ChildBaseActivity, and acts only while it is resumed.
        ChildBaseActivity activity = (ChildBaseActivity)getActivity();
        if (activity != null && activity.isResume()) {
            // 登录状态异常时再请求一次接口
            ServiceManager.getService(ChildApiService.class).getWatchReportCount().start();
        }
    }

    private void handleData(List<Object> list) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "30257")) {
            ipChange.ipc$dispatch("30257", new Object[]{this, list});
            return;
        }
        // A response that arrives after the fragment is detached is dropped.
        if (isDetached()) {
            return;
        }
        // A non-empty list sets state 3 and passes true as the first argument; null or empty sets
        // state 2 and passes false.
        if (list != null && list.size() > 0) {
            pageFrame.setState(3);

            handlePageData(true, list, false, false, true);
        } else {
            pageFrame.setState(2);
            handlePageData(false, list, false, false, true);
        }

        if(handler == null) {
            handler = new Handler(Looper.getMainLooper());
        }
        // Runs 1 ms later, after the new data is handed to the list, and logs any exception
        // instead of throwing it.
        handler.postDelayed(new Runnable() {
            private static transient IpChange $ipChange;
            @Override
            public void run() {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "30231")) {
                    ipChange.ipc$dispatch("30231", new Object[]{this});
                    return;
                }
                try {
                    if (mRecyclerView != null && !isFinishing()) {
                        // Scrolls by one pixel to nudge the list after the data change.
                        mRecyclerView.scrollBy(0,1);
                    }
                    if (parentHomeActivity != null) {
                        // 需要展示登录且当前未登录时拉起登录界面
                        if (parentHomeActivity.isShowLogin() && !Passport.isLogin()) {
                            UserManager.getInstance().goLogin(getContext());
                        }
                    }
                } catch (Exception e) {
                    Logger2.d(TAG, e.getMessage());
                }
            }
        },1);
    }


    /**
     * 获取当前页面的埋点SPM
     * @return 埋点SPM
     */
    @Override
    public String getUtPageSPM() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "30254")) {
            return (String) ipChange.ipc$dispatch("30254", new Object[]{this});
        }
        // The SPM also feeds getPageArgs and trackFragment.
        return ParentPages.PAGE_PARENTS_V2;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "30276")) {
            ipChange.ipc$dispatch("30276", new Object[]{this, newConfig});
            return;
        }
        super.onConfigurationChanged(newConfig);

        // Only a change to portrait schedules the re-layout, and only once the list exists.
        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            if (mRecyclerView != null) {
                if (handler == null) {
                    handler = new Handler(Looper.getMainLooper());
                }
                // 延迟触发
                handler.postDelayed(delayReLayout, 1500);
            }
        }
    }


    @Override
    public void onInitStateView(PageStateView pageFrame) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "30283")) {
            ipChange.ipc$dispatch("30283", new Object[]{this, pageFrame});
            return;
        }
        super.onInitStateView(pageFrame);
        // Sets the text color of the state view's abnormal view when the view is initialised.
        pageFrame.getAbnormalView().updateTextColor(R.color.black_alpha_80);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "30272")) {
            ipChange.ipc$dispatch("30272", new Object[]{this, Integer.valueOf(requestCode), Integer.valueOf(resultCode), data});
            return;
        }
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 1001 triggers a reload, with the same visible-or-defer rule as the
        // event handlers.
        if (requestCode == 1001) {
            if (isRealFront) {
                forceReload();
            } else {
                needReLoad = true;
            }
        }
    }

    /**
     * 获取当前页面的 UT 参数, 主要用于页面的扩展属性
     * @return 当前页面的 UT 参数
     */
    public HashMap<String, String> getPageArgs() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "30249")) {
            return (HashMap<String, String>) ipChange.ipc$dispatch("30249", new Object[]{this});
        }
        HashMap<String, String> properties = new HashMap<>();
        // The map holds one entry, the page SPM under the key "spm".
        properties.put("spm", getUtPageSPM());
        return properties;
    }

    public void showSecondFragment(Fragment childFragment) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "30294")) {
            ipChange.ipc$dispatch("30294", new Object[]{this, childFragment});
            return;
        }
        try {
            // Opens the settings activity with the host activity as context; childFragment is not
            // used, and launch failures only print a stack trace.
            startActivity(new Intent(parentHomeActivity, ParentSettingActivity.class));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public boolean hasPrevious() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "30261")) {
            return (Boolean) ipChange.ipc$dispatch("30261", new Object[]{this});
        }
        // True whenever the view is not on the main list page.
        return page != 0;
    }

    public void goPrevious() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "30256")) {
            ipChange.ipc$dispatch("30256", new Object[]{this});
            return;
        }
        // Does nothing on the main page; otherwise returns to it.
        if (page != 0) {
            showMainFragmentPage();
        }
    }

    private void showMainFragmentPage() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "30293")) {
            ipChange.ipc$dispatch("30293", new Object[]{this});
            return;
        }
        realShowMainFragmentPage();
    }

    private void realShowMainFragmentPage() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "30289")) {
            ipChange.ipc$dispatch("30289", new Object[]{this});
            return;
        }

        // Needs onViewCreated and initView to have run, since it dereferences parentHomeActivity,
        // fragmentPage and mRecyclerView.
        page = 0;
        parentHomeActivity.setCustomTitle(ParentHomeConstant.TabName.GOOD_PARENT);
        fragmentPage.setVisibility(View.GONE);
        fragmentPage.removeAllViews();
        mRecyclerView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "30285")) {
            ipChange.ipc$dispatch("30285", new Object[]{this, view, savedInstanceState});
            return;
        }
        super.onViewCreated(view, savedInstanceState);
        // Cached here for title updates, the login prompt and starting settings.
        parentHomeActivity = (ParentHomeActivity) getActivity();
    }

    @Override
    public int getLayoutRes() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "30245")) {
            return (Integer) ipChange.ipc$dispatch("30245", new Object[]{this});
        }
        return R.layout.fragment_good_parent;
    }

    @Override
    protected int getNoNetWorkStringRes() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "30247")) {
            return (Integer) ipChange.ipc$dispatch("30247", new Object[]{this});
        }
        return R.string.child_pic_book_detail_no_network;
    }

    @Override
    public String getUTPageName() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "30252")) {
            return (String) ipChange.ipc$dispatch("30252", new Object[]{this});
        }
        return "Page_Xkid_Parents_v2";
    }

    @Override
    protected void loadMore(int page) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "30267")) {
            ipChange.ipc$dispatch("30267", new Object[]{this, Integer.valueOf(page)});
        }
    }

    @Override
    protected boolean needReloadDataWhenVisible() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "30270")) {
            return ((Boolean) ipChange.ipc$dispatch("30270", new Object[]{this})).booleanValue();
        }
        // Returns false, so a reload on becoming visible happens here only through needReLoad in
        // onFragmentVisibleChange.
        return false;
    }

}
