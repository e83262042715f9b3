/*
 * Hosts one left-hand section of the user center as a fragment whose three top tabs drive a
 * ViewPager that cannot be swiped. The arguments give the left section ("left_tab") and the
 * starting top tab ("top_tab"). onCreate clamps them, builds the page adapter and registers a
 * listener with the PageDeleteNotifier singleton, and onDetach removes that listener again.
 * initView lays out the header; for left section 3 it hides the header and fills a row with work
 * entries fetched asynchronously from CommonSdkApiService. Tab clicks change mTopPosition, and
 * that position then picks the page type passed to PageDeleteNotifier on visibility changes and on
 * delete, cancel and clear actions.
 */
package com.yc.module.common.usercenter;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.yc.foundation.framework.network.MtopException;
import com.yc.foundation.framework.network.MtopResultCallback;
import com.yc.foundation.framework.network.MtopTask;
import com.yc.foundation.framework.network.dto.HLWBaseMtopPojo;
import com.yc.foundation.framework.service.ServiceManager;
import com.yc.foundation.util.ListUtil;
import com.yc.foundation.util.ScreenUtils;
import com.yc.module.common.CommonSdkApiService;
import com.yc.module.common.R;
import com.yc.module.common.fragment.ChildBasePageFragment;
import com.yc.module.common.usercenter.adapter.ChildUserCenterPageAdapter;
import com.yc.module.common.usercenter.dto.UserCenterWorksEntryDetailDTO;
import com.yc.module.common.usercenter.viewholder.UserCenterWorkEntryVH;
import com.yc.module.common.widget.NoScrollViewPager;
import com.yc.sdk.business.service.IUTBase;
import com.yc.sdk.widget.ChildTextView;

import java.util.HashMap;
import java.util.List;

public class ChildUserCenterTabFragment extends ChildBasePageFragment implements View.OnClickListener {
    private static transient IpChange $ipChange;
    /**
     * Left section number read from "left_tab". It selects pageName, is passed to the adapter, and
     * is the value the delete listener compares incoming types against.
     */
    private int mLeftType;
    /**
     * Index of the selected top tab. initData keeps it in 0..2, and only onClick changes it
     * afterwards.
     */
    private int mTopPosition;
    private ChildUserCenterPageAdapter mPageAdapter;
    /**
     * Name used as the UT page name and as the middle part of the spm string. It is fixed once in
     * initData.
     */
    private String pageName;

    private ViewGroup topTapHead, llDoWork;
    private ViewGroup tabContainer;
    private NoScrollViewPager mViewPage;
    private ChildTextView mTab1;
    private ChildTextView mTab2;
    private ChildTextView mTab3;
    private View divider1;
    private View divider2;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Each method in this file opens with the same check: when the runtime reports a
        // replacement for this method id, the call and its arguments are forwarded to it and the
        // local body is skipped.
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "22426")) {
            ipChange.ipc$dispatch("22426", new Object[]{this, savedInstanceState});
            return;
        }
        super.onCreate(savedInstanceState);
        // initData must run before registerCallback and before initView, because the adapter and
        // mLeftType it sets are used by both the view pager and the delete listener's type filter.
        initData();
        registerCallback();
    }

    void initData() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "22411")) {
            ipChange.ipc$dispatch("22411", new Object[]{this});
            return;
        }
        // With no arguments both fields keep their Java default of 0. The defaults 1 and 0 apply
        // only when a Bundle exists but lacks the key.
        if (getArguments() != null) {
            mLeftType = getArguments().getInt("left_tab", 1);
            mTopPosition = getArguments().getInt("top_tab", 0);
        }
        // Left types 1..4 map to TAB_NAME[type - 1]; anything else, for example 0 or 5, falls back
        // to TAB_NAME[0].
        if (mLeftType > 0 && mLeftType <= 4) {
            pageName = ChildUserCenterActivity.TAB_NAME[mLeftType - 1];
        } else {
            pageName = ChildUserCenterActivity.TAB_NAME[0];
        }
        // An out-of-range top tab, for example 3 or -1, is reset to the first tab so that
        // onTabSelected and the page type choices always see 0, 1 or 2.
        if (mTopPosition < 0 || mTopPosition > 2) {
            mTopPosition = 0;
        }

        // Built with the child fragment manager so the tab pages are owned by this fragment, and
        // keyed by the raw mLeftType even when pageName fell back.
        mPageAdapter = new ChildUserCenterPageAdapter(getChildFragmentManager(), getContext(), mLeftType);
    }

    @Override
    public void initView() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "22416")) {
            ipChange.ipc$dispatch("22416", new Object[]{this});
            return;
        }
        tabContainer = findById(R.id.lltabContainer);
        mViewPage = findById(R.id.viewpage_container);
        // Swiping is disabled, so pages change only through the tab clicks handled in onClick.
        mViewPage.setScroll(false);

        topTapHead = findById(R.id.top_tap_head);
        llDoWork = findById(R.id.llDoWork);
        // 如果是上传，则总数隐藏，放置一个组件
        mTab1 = findById(R.id.top_tab_1);
        mTab2 = findById(R.id.top_tab_2);
        mTab3 = findById(R.id.top_tab_3);
        divider1 = findById(R.id.divider_1);
        divider2 = findById(R.id.divider_2);

        // Left section 3 swaps the count header for the work entry row and tightens the top
        // margins: 0 dp above the tabs and 10 dp above the pager, instead of 10 dp and 16 dp.
        if(mLeftType == 3 ){//上传页面
            ((LinearLayout.LayoutParams) tabContainer.getLayoutParams()).topMargin = ScreenUtils.dip2px(0);
            topTapHead.setVisibility(View.GONE);
            llDoWork.setVisibility(View.VISIBLE);

            ((LinearLayout.LayoutParams) mViewPage.getLayoutParams()).topMargin = ScreenUtils.dip2px(10);
            // The request is started only for this section; llDoWork stays hidden and empty for
            // every other left type.
            loadDoWorkData();
        }else{
            ((LinearLayout.LayoutParams) tabContainer.getLayoutParams()).topMargin = ScreenUtils.dip2px(10);
            topTapHead.setVisibility(View.VISIBLE);
            llDoWork.setVisibility(View.GONE);

            ((LinearLayout.LayoutParams) mViewPage.getLayoutParams()).topMargin = ScreenUtils.dip2px(16);
        }
        // The adapter must be attached before onTabSelected calls setCurrentItem, or the initial
        // tab could not be shown.
        initViewPage();

        mTab1.setOnClickListener(this);
        mTab2.setOnClickListener(this);
        mTab3.setOnClickListener(this);

        // Applies the tab from the arguments, both the selected state of the tab views and the
        // pager page.
        onTabSelected();
    }

    private void loadDoWorkData() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "22423")) {
            ipChange.ipc$dispatch("22423", new Object[]{this});
            return;
        }
        CommonSdkApiService commonSdkApiService = ServiceManager.getService(CommonSdkApiService.class);
        // The request runs with a callback; entry views are added to llDoWork only when the
        // response arrives, after initView has returned.
        commonSdkApiService.getDoWorkEntry().executeWithCallback(null, new MtopResultCallback<HLWBaseMtopPojo<List<UserCenterWorksEntryDetailDTO>>>() {
            private static transient IpChange $ipChange;

            @Override
            public void onFinish(boolean isSuccess, HLWBaseMtopPojo<List<UserCenterWorksEntryDetailDTO>> response,
                                 MtopTask mtopTask, MtopException error) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "22357")) {
                    ipChange.ipc$dispatch("22357", new Object[]{this, isSuccess, response, mtopTask, error});
                    return;
                }
                // A failed call, a missing response or a null result leaves the row empty without
                // any error shown.
                if (!isSuccess || (response == null || response.getResult() == null)) {
                    return;
                }
                // Stops when isFinishing() reports true, so no views are added once the page is
                // finishing.
                if(isFinishing()){
                    return;
                }
                List<UserCenterWorksEntryDetailDTO> result = response.getResult();
                if(ListUtil.isNotEmpty(result)){
                    for(int i = 0; i < result.size(); i ++){
                        UserCenterWorksEntryDetailDTO detailDTO = result.get(i);
                        // Entries that fail checkWorkEntry are skipped, but i is still the index
                        // in the full list. For a list of three where the second entry lacks an
                        // image, view holders are created with positions 0 and 2.
                        if(checkWorkEntry(detailDTO)) {
                            UserCenterWorkEntryVH workEntryVH = new UserCenterWorkEntryVH(i);
                            workEntryVH.onCreateView(getContext(), llDoWork);
                            workEntryVH.bindData(i, detailDTO, null);
                            llDoWork.addView(workEntryVH.getView());
                            // Exposure is reported per entry right after its view is added, so
                            // only entries that passed the check are reported.
                            workEntryVH.reportExpose();
                        }
                    }
                }
            }
        });
    }

    /**
     * Accepts an entry only when its image, jump URL and title are all non-empty, since an entry
     * lacking any of them cannot be shown and opened. detailDTO must not be null, because its
     * fields are read directly.
     */
    private boolean checkWorkEntry(UserCenterWorksEntryDetailDTO detailDTO) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "22399")) {
            return (Boolean) ipChange.ipc$dispatch("22399", new Object[]{this, detailDTO});
        }
        if(TextUtils.isEmpty(detailDTO.img) || TextUtils.isEmpty(detailDTO.jumpUrl) || TextUtils.isEmpty(detailDTO.title)){
            return false;
        }
        return true;
    }

    /**
     * Registered on the pager in initViewPage, but its callbacks do nothing beyond the runtime
     * check.
     */
    final ViewPager.OnPageChangeListener mOnPageChangeListener = new ViewPager.OnPageChangeListener() {
        private static transient IpChange $ipChange;

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "22364")) {
                ipChange.ipc$dispatch("22364", new Object[]{this, position, positionOffset, positionOffsetPixels});
            }
        }

        @Override
        public void onPageSelected(int position) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "22369")) {
                ipChange.ipc$dispatch("22369", new Object[]{this, position});
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "22361")) {
                ipChange.ipc$dispatch("22361", new Object[]{this, state});
            }
        }
    };

    private void initViewPage() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "22419")) {
            ipChange.ipc$dispatch("22419", new Object[]{this});
            return;
        }
        mViewPage.setAdapter(mPageAdapter);
        mViewPage.addOnPageChangeListener(mOnPageChangeListener);
    }


    /**
     * Keeps exactly one tab view selected; any position other than 0 or 1 selects the third tab.
     */
    private void onTabSelected() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "22434")) {
            ipChange.ipc$dispatch("22434", new Object[]{this});
            return;
        }
        if (mTopPosition == 0) {
            mTab1.setSelected(true);
            mTab2.setSelected(false);
            mTab3.setSelected(false);
        } else if (mTopPosition == 1) {
            mTab1.setSelected(false);
            mTab2.setSelected(true);
            mTab3.setSelected(false);
        } else {
            mTab1.setSelected(false);
            mTab2.setSelected(false);
            mTab3.setSelected(true);
        }
        // Passing false switches pages without a scroll animation.
        mViewPage.setCurrentItem(mTopPosition, false);
    }

    @Override
    public int getLayoutRes() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "22405")) {
            return (int) ipChange.ipc$dispatch("22405", new Object[]{this});
        }
        return R.layout.child_user_center_tab_fragment;
    }

    @Override
    public void onFragmentFirstVisible() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "22430")) {
            ipChange.ipc$dispatch("22430", new Object[]{this});
            return;
        }
        super.onFragmentFirstVisible();
    }

    /**
     * Each visibility change is forwarded with a page type derived from the current tab: tab 0
     * gives 101, or 104 for left section 3; tab 1 (audio) gives 103; otherwise 102. The delete
     * listener uses the same mapping.
     */
    @Override
    public void onFragmentVisibleChange(boolean isVisible) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "22431")) {
            ipChange.ipc$dispatch("22431", new Object[]{this, Boolean.valueOf(isVisible)});
            return;
        }
        super.onFragmentVisibleChange(isVisible);
        if (mTopPosition == 0) {
           int pageType = 101;
            if (mLeftType == 3) {
                pageType = 104;
            }
            PageDeleteNotifier.getInstance().notifyTabChanged(isVisible, pageType, mLeftType);
        } else if (mTopPosition == 1) {
            // 音频
            PageDeleteNotifier.getInstance().notifyTabChanged(isVisible, 103, mLeftType);
        } else {
            PageDeleteNotifier.getInstance().notifyTabChanged(isVisible, 102, mLeftType);
        }
    }

    @Override
    public String getUtPageName() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "22409")) {
            return (String) ipChange.ipc$dispatch("22409", new Object[]{this});
        }
        return pageName;
    }

    @Override
    public String getPageSpm() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "22407")) {
            return (String) ipChange.ipc$dispatch("22407", new Object[]{this});
        }
        // "show" is the default for tab 0 outside left section 3. For example, left 3 with tab 0
        // gives SITE + "." + pageName + ".upload", and tab 2 gives ".book".
        String spm = "show";
        if (mTopPosition == 0) {
            if (mLeftType == 3){
                spm = "upload";
            }
        } else if (mTopPosition == 1) {
            spm = "audio";
        } else if (mTopPosition == 2) {
            spm = "book";
        }

        return IUTBase.SITE + "." + pageName + "." + spm;
    }

    /**
     * Clicking the tab that is already current returns at once, so nothing is reported or redrawn.
     * Clicks on other views leave mTopPosition unchanged and do nothing.
     */
    @Override
    public void onClick(View v) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "22424")) {
            ipChange.ipc$dispatch("22424", new Object[]{this, v});
            return;
        }
        if (v == mTab1) {
            if (mTopPosition == 0) {
                return;
            }
            mTopPosition = 0;
        } else if (v == mTab2) {
            if (mTopPosition == 1) {
                return;
            }
            mTopPosition = 1;
        } else if (v == mTab3) {
            if (mTopPosition == 2) {
                return;
            }
            mTopPosition = 2;
        }
        // mTopPosition is already updated here, so the reported spm names the newly chosen tab,
        // not the previous one.
        if (v == mTab1 || v == mTab2 || v == mTab3) {
            tabClickEvent();
            onTabSelected();
        }
    }


    /**
     * 上报tab点击事件
     */
    void tabClickEvent() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "22439")) {
            ipChange.ipc$dispatch("22439", new Object[]{this});
            return;
        }
        HashMap<String, String> parameterMap = new HashMap<>();
        // The spm value is sent with a trailing ";", unlike the delete, cancel and clear reports,
        // which send it bare.
        parameterMap.put("spm", getPageSpm() + ";");
        ServiceManager.getService(IUTBase.class).utControlClick(getUtPageName(), "Click_tab", parameterMap);
    }

    @Override
    public void onDetach() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "22428")) {
            ipChange.ipc$dispatch("22428", new Object[]{this});
            return;
        }
        super.onDetach();
        // Pairs with the registration in onCreate so the singleton no longer holds this fragment's
        // listener after detach.
        unRegisterCallback();
    }

    protected void registerCallback() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "22436")) {
            ipChange.ipc$dispatch("22436", new Object[]{this});
            return;
        }
        // Any exception from the notifier is printed and swallowed, so registration failure does
        // not stop fragment creation.
        try {
            PageDeleteNotifier.getInstance().addPageDelete(mIPageDelete);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    protected void unRegisterCallback() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "22442")) {
            ipChange.ipc$dispatch("22442", new Object[]{this});
            return;
        }
        try {
            // Failures are printed and ignored here too, so detach always completes.
            PageDeleteNotifier.getInstance().removePageDelete(mIPageDelete);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Initialized with the fragment, before onCreate runs, so registerCallback never passes null.
     * The notifier calls it with a left section type.
     */
    final PageDeleteNotifier.IPageDelete mIPageDelete = new PageDeleteNotifier.IPageDelete() {
        private static transient IpChange $ipChange;

        @Override
        public void onDeleteClick(int type) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "22385")) {
                ipChange.ipc$dispatch("22385", new Object[]{this, type});
                return;
            }
            // Every fragment for every left section receives the same event, so only the one whose
            // mLeftType matches acts on it.
            if (type != mLeftType) {
                return;
            }
            HashMap<String, String> params = new HashMap<>();
            params.put("spm", getPageSpm());
            ServiceManager.getService(IUTBase.class).utControlClick(getUtPageName(), "Click_detele", params);

            // After reporting the click, the event is passed on to the notifier again, now with
            // the page type of the current top tab.
            if (mTopPosition == 0) {
                int pageType = mLeftType == 3 ? 104 : 101;
                PageDeleteNotifier.getInstance().notifyDeleteClick(pageType, type);
            } else if (mTopPosition == 1) {
                // 音频
                PageDeleteNotifier.getInstance().notifyDeleteClick(103, type);
            } else {
                PageDeleteNotifier.getInstance().notifyDeleteClick(102, type);
            }
        }

        // Follows the same filter, report and page type mapping as onDeleteClick, but for the
        // cancel action.
        @Override
        public void onCancelClick(int type) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "22379")) {
                ipChange.ipc$dispatch("22379", new Object[]{this, type});
                return;
            }
            if (type != mLeftType) {
                return;
            }
            HashMap<String, String> params = new HashMap<>();
            params.put("spm", getPageSpm());
            ServiceManager.getService(IUTBase.class).utControlClick(getUtPageName(), "Click_cancel", params);

            if (mTopPosition == 0) {
                int pageType = mLeftType == 3 ? 104 : 101;
                PageDeleteNotifier.getInstance().notifyCancelClick(pageType, type);
            } else if (mTopPosition == 1) {
                // 音频
                PageDeleteNotifier.getInstance().notifyCancelClick(103, type);
            } else {
                PageDeleteNotifier.getInstance().notifyCancelClick(102, type);
            }
        }

        // Follows the same filter, report and page type mapping as the other two handlers, but for
        // the clear action.
        @Override
        public void onClearClick(int type) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "22384")) {
                ipChange.ipc$dispatch("22384", new Object[]{this, type});
                return;
            }
            if (type != mLeftType) {
                return;
            }
            HashMap<String, String> params = new HashMap<>();
            params.put("spm", getPageSpm());
            ServiceManager.getService(IUTBase.class).utControlClick(getUtPageName(), "Click_clear", params);
            if (mTopPosition == 0) {
                int pageType = mLeftType == 3 ? 104 : 101;
                PageDeleteNotifier.getInstance().notifyClearClick(pageType, type);
            } else if (mTopPosition == 1) {
                // 音频
                PageDeleteNotifier.getInstance().notifyClearClick(103, type);
            } else {
                PageDeleteNotifier.getInstance().notifyClearClick(102, type);
            }
        }
    };
}
