/*
 * Shows the user's works videos in the user-center list and lets them be opened or deleted.
 * doLoadData checks the network and the login, then asks the ChildWorksPresenter for a page of 20.
 * The view callbacks onGetDataSuccess and onGetDataFail turn the result into messages on mHandler.
 * handleMessage, which drops every message while the fragment is not visible, feeds the list to
 * handlePageData and toggles the delete control. needReloadData is set when loading stopped for
 * lack of login and is cleared after any server answer; while set, the next visibility change
 * reloads the page.
 */
package com.yc.module.common.usercenter;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.yc.foundation.util.DeviceUtil;
import com.yc.foundation.util.AppInfo2;
import com.yc.foundation.util.ListUtil;
import com.yc.module.common.R;
import com.yc.module.common.usercenter.contract.ChildWorksPresenter;
import com.yc.module.common.usercenter.dto.UserWorksPageInfoDTO;
import com.yc.module.simplebase.dto.UserWorksVideoDTO;
import com.yc.sdk.base.adapter.BaseAdapterItem;
import com.yc.sdk.base.adapter.SimpleItemClickListener;
import com.yc.sdk.base.fragment.PageStateView;
import com.yc.sdk.business.common.dto.base.BaseDTO;
import com.yc.sdk.business.user.UserManager;
import com.yc.sdk.module.route.RouteParams;
import com.yc.sdk.module.route.RouterUtils;
import com.yc.sdk.util.ChildUtils;
import com.yc.sdk.widget.dialog.confirm.ChildBaseDialog;
import com.yc.sdk.widget.dialog.util.DialogBuilder;
import com.yc.sdk.widget.AbnormalStateView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class ChildUserCenterWorksFragment extends ChildUserCenterCommonFragment {
    private transient static IpChange $ipChange;
    /**
     * True while the list still needs loading because doLoadData stopped at the login check.
     * onFragmentVisibleChange reloads while it is set.
     */
    private boolean needReloadData;

    /**
     * Message codes posted to mHandler and dispatched in handleMessage. The success payload
     * travels in msg.obj, and a delete result carries its index in the message bundle under
     * "position".
     */
    public static final int MSG_GET_WORKS_SUCCESS = 501;
    public static final int MSG_GET_WORKS_FAIL = 502;
    public static final int MSG_DELETE_WORKS_SUCCESS = 601;
    public static final int MSG_DELETE_WORKS_FAILURE = 602;
    private CharSequence noLoginDesc;

    @Override
    protected void initData() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "22521")) {
            change.ipc$dispatch("22521", new Object[]{this});
            return;
        }
        super.initData();
        // Colours the last four characters of the not-logged-in tip with the login text colour.
        // The string resource must hold at least four characters, or setSpan gets a negative start
        // and throws.
        SpannableString noLoginTips = new SpannableString(getString(R.string.user_center_work_no_login_tips));
        noLoginTips.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.purchase_login_text_color)), noLoginTips.length() - 4, noLoginTips.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        noLoginDesc = noLoginTips;
    }

    @Override
    public void onInitStateView(PageStateView frame) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "22547")) {
            change.ipc$dispatch("22547", new Object[]{this, frame});
            return;
        }
        super.onInitStateView(frame);
        AbnormalStateView holder = (AbnormalStateView) frame.getAbnormalView();
        // Tapping the abnormal-state description starts the login flow only when nobody is logged
        // in; for a logged-in user the tap does nothing.
        holder.getDescView().setOnClickListener(new View.OnClickListener() {
            private static transient IpChange $ipChange;

            @Override
            public void onClick(View view) {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "22457")) {
                    change.ipc$dispatch("22457", new Object[]{this, view});
                    return;
                }
                if (!UserManager.getInstance().isLogin()) {
                    UserManager.getInstance().goLogin(mContext);
                }
            }
        });
    }


    @Override
    public void onAttach(Context context) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "22525")) {
            change.ipc$dispatch("22525", new Object[]{this, context});
            return;
        }
        super.onAttach(context);
        // The presenter is given mHandler and this fragment as its view, so its results come back
        // through onGetDataSuccess and onGetDataFail.
        mPresenter = new ChildWorksPresenter(mHandler);
        mPresenter.setView(this);
    }

    @Override
    public void initView() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "22523")) {
            change.ipc$dispatch("22523", new Object[]{this});
            return;
        }
        super.initView();
        mAdapter.setOnItemClickListener(new SimpleItemClickListener() {
            private static transient IpChange $ipChange;

            @Override
            public RouteParams onBeforeAnim(BaseAdapterItem item, int position) {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "22470")) {
                    return (RouteParams) change.ipc$dispatch("22470", new Object[]{this, item, position});
                }
                // Both click callbacks bounds-check position against the current data, so a
                // position that no longer exists after the list changed is ignored instead of
                // throwing.
                List data = getData();
                if (data != null && position >= 0 && position < data.size()) {
                    // With mDeleteStatus 1, a tap opens the video, and only when
                    // checkUserWorkState passes. With any other value, onBeforeAnim returns null
                    // and onAfterNav shows the delete dialog instead.
                    if (mDeleteStatus == 1 && (data.get(position) instanceof UserWorksVideoDTO)) {
                        UserWorksVideoDTO worksVideo = (UserWorksVideoDTO) data.get(position);
                        if (!checkUserWorkState(worksVideo)) {
                            return null;
                        }
                        return RouterUtils.routeToVideoId(mContext, worksVideo.videoId, false);
                    }
                }
                return null;
            }

            @Override
            public void onAfterNav(RouteParams params, BaseAdapterItem item, int position) {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "22465")) {
                    change.ipc$dispatch("22465", new Object[]{this, params, item, position});
                    return;
                }
                List data = getData();
                if (data != null && position >= 0 && position < data.size()) {
                    if (mDeleteStatus != 1) {
                        showDeleteDialog(data, position);
                    }
                }
            }
        });

    }

    @Override
    protected void doLoadData() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "22515")) {
            change.ipc$dispatch("22515", new Object[]{this});
            return;
        }
        // mEntity tags this request; onGetDataSuccess ignores any response whose entity does not
        // equal "video", ignoring case.
        mEntity = "video";
        // Without a network, the state change is posted to the handler and loading stops, with
        // needReloadData left as it was.
        if (!DeviceUtil.isNetworkAvailable()) {
            if (mHandler != null) {
                mHandler.post(new Runnable() {
                    private static transient IpChange $ipChange;

                    @Override
                    public void run() {
                        IpChange change = $ipChange;
                        if (AndroidInstantRuntime.support(change, "22479")) {
                            change.ipc$dispatch("22479", new Object[]{this});
                            return;
                        }
                        // State 2 is the same state onResume sets when there is no network.
                        pageFrame.setState(2);
                    }
                });
            }
            return;
        }
        // Logged out: message 21 hides the delete control because mIsDeleteGone is set first, the
        // page shows state 1 with the login tip, and the data is marked for reload on the next
        // visibility change.
        if (!UserManager.getInstance().isLogin()) {
            mIsDeleteGone = true;
            if (mHandler != null) {
                mHandler.sendEmptyMessage(21);
                mHandler.post(new Runnable() {
                    private static transient IpChange $ipChange;

                    @Override
                    public void run() {
                        IpChange change = $ipChange;
                        if (AndroidInstantRuntime.support(change, "22488")) {
                            change.ipc$dispatch("22488", new Object[]{this});
                            return;
                        }
                        pageFrame.setState(1);
                        pageFrame.getPageStateView().getAbnormalView().setDesc(noLoginDesc);
                    }
                });
            }
            needReloadData=true;
            return;
        }
        // Requests page mPageIndex with 20 items per page.
        mPresenter.onPageChange(mPageIndex, 20);
    }

    private boolean checkUserWorkState(UserWorksVideoDTO work) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "22511")) {
            return (Boolean) change.ipc$dispatch("22511", new Object[]{this, work});
        }
        // Returns true only for a work whose state equals the NORMAL display name and whose
        // videoId is non-empty. A non-normal state also shows a tip naming that state.
        if (work == null || TextUtils.isEmpty(work.state)) {
            return false;
        }
        String state = work.state;
        if (!UserWorkState.NORMAL.getDisplayName().equals(state)) {
            ChildUtils.showTips("该作品状态为" + state);
            return false;
        }
        return !TextUtils.isEmpty(work.videoId);
    }


    /**
     * 删除功能，弹窗确认
     */
    private void showDeleteDialog(final List list, final int position) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "22553")) {
            change.ipc$dispatch("22553", new Object[]{this, list, position});
            return;
        }
        // Confirm dismisses the dialog, then calls doDeleteItem with the list and position
        // captured when the dialog was built. Cancel and close only dismiss.
        DialogBuilder.create(getActivity()).setContentTextRes(R.string.user_center_work_delete_content)
                .setTitle((CharSequence) getString(R.string.user_center_work_delete_title))
                .setTitleTexts(getString(R.string.child_cancel), getString(R.string.child_confirm))
                .setDialogCallback(new ChildBaseDialog.AbstractDialogCallback() {
                    private static transient IpChange $ipChange;

                    @Override
                    public void onConfirm(Dialog dialog) {
                        IpChange change = $ipChange;
                        if (AndroidInstantRuntime.support(change, "22497")) {
                            change.ipc$dispatch("22497", new Object[]{this, dialog});
                            return;
                        }
                        dialog.dismiss();
                        doDeleteItem(list, position);
                    }

                    @Override
                    public void onCancel(Dialog dialog) {
                        IpChange change = $ipChange;
                        if (AndroidInstantRuntime.support(change, "22492")) {
                            change.ipc$dispatch("22492", new Object[]{this, dialog});
                            return;
                        }
                        dialog.dismiss();
                    }

                    @Override
                    public void onClose(Dialog dialog) {
                        IpChange change = $ipChange;
                        if (AndroidInstantRuntime.support(change, "22494")) {
                            change.ipc$dispatch("22494", new Object[]{this, dialog});
                            return;
                        }
                        dialog.dismiss();
                    }
                })
                .show();
    }


    /*
     * 对应事件处理
     */
    @Override
    public boolean handleMessage(Message msg) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "22518")) {
            return (Boolean) change.ipc$dispatch("22518", new Object[]{this, msg});
        }
        // Messages that arrive while the fragment is not visible are dropped, loaded pages
        // included, so their data is never shown. The method returns false in every case.
        if (!mCurrentVisible) {
            return false;
        }
        switch (msg.what) {
            case MSG_GET_WORKS_SUCCESS:
                if (mIsDeleteGone) {
                    noDataDeleteGone();
                }
                // The list here is the sorted copy or the empty list built in onGetDataSuccess,
                // and mHasMore decides whether more pages are offered.
                handlePageData(true, (List) msg.obj, mHasMore);
                checkEmptyView();
                break;
            case MSG_GET_WORKS_FAIL:
                // A failed load hides the delete control and shows one header row. The row holds
                // the no-works text, or the no-network text when there is no internet, and paging
                // is switched off by passing false.
                mIsDeleteGone = true;
                noDataDeleteGone();
                String noWorksText = AppInfo2.getApplication().getString(R.string.user_center_no_works);
                if (mTopType == 102) {
                    noWorksText = AppInfo2.getApplication().getString(R.string.user_center_no_works);
                }
                if (!DeviceUtil.hasInternet()) {
                    noWorksText = mContext.getString(R.string.child_tips_no_network);
                }
                handlePageData(true, createHeaderList(noWorksText), false);
                checkEmptyView();
                break;
            // Message 21 shows or hides the delete control according to mIsDeleteGone, so the flag
            // must be set before the message is sent.
            case 21:
                if (mIsDeleteGone) {
                    noDataDeleteGone();
                } else {
                    showDelete();
                }
                break;
            case 22:
                afterGetRecommendList();
                break;
            case MSG_DELETE_WORKS_SUCCESS:
                // The removed item's index comes from the bundle key "position"; getInt returns 0
                // when the key is missing.
                Bundle data = msg.getData();
                afterDelete(data.getInt("position"), mContext.getString(R.string.user_center_no_works));
                ChildUtils.showTips(getString(R.string.user_center_delete_show_success));
                break;
            case MSG_DELETE_WORKS_FAILURE:
                ChildUtils.showTips(getString(R.string.user_center_delete_show_failure));
                break;
        }
        return false;
    }


    private void checkEmptyView() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "22507")) {
            change.ipc$dispatch("22507", new Object[]{this});
            return;
        }
        // After page data is handled, state 1 gets the no-works description, replacing the login
        // tip that doLoadData or onResume may have set.
        if (pageFrame.getState() == 1) {
            pageFrame.getPageStateView().getAbnormalView().setDesc(getString(R.string.user_center_no_works));
        }
    }

    @Override
    public void onGetDataSuccess(String entity, BaseDTO response) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "22540")) {
            change.ipc$dispatch("22540", new Object[]{this, entity, response});
            return;
        }
        if (!TextUtils.isEmpty(mEntity) && mEntity.equalsIgnoreCase(entity)) {
            List<UserWorksVideoDTO> dataList = null;
            if (response instanceof UserWorksPageInfoDTO) {
                UserWorksPageInfoDTO dto = (UserWorksPageInfoDTO) response;
                dataList = dto.data;
                // mHasMore and mPageIndex change only when the page is not the last. For example,
                // pageIndex 1 of totalPage 3 with endPage false sets mHasMore true and mPageIndex
                // 1. A response that is not a UserWorksPageInfoDTO leaves dataList null.
                if (!dto.endPage && dto.pageIndex < dto.totalPage) {
                    mHasMore = true;
                    mPageIndex = dto.pageIndex;
                }
            }
            List<Object> targetList;
            // An empty or missing first page hides the delete control and sends an empty list. An
            // empty later page goes through the else branch instead, with the delete control
            // shown.
            if (ListUtil.isEmpty(dataList) && isFirstPage()) {
                mIsDeleteGone = true;
                if (mHandler != null) {
                    mHandler.sendEmptyMessage(21);
                }
                targetList = createEmptyItem();
            } else {
                mIsDeleteGone=false;
                if (dataList == null) {
                    // Keeps the sort and copy below from failing when a later page comes back with
                    // no data list.
                    dataList = new ArrayList<>();
                }
                if (mHandler != null) {
                    mHandler.sendEmptyMessage(21);
                }
                /**
                 * 按发布时间倒序排序
                 */
                Collections.sort(dataList, new Comparator() {
                    private static transient IpChange $ipChange;

                    @Override
                    public int compare(Object o1, Object o2) {
                        return compareByPublishTime((UserWorksVideoDTO) o1, (UserWorksVideoDTO) o2);
                    }

                    public int compareByPublishTime(UserWorksVideoDTO pre, UserWorksVideoDTO next) {
                        IpChange change = $ipChange;
                        if (AndroidInstantRuntime.support(change, "22501")) {
                            return (Integer) change.ipc$dispatch("22501", new Object[]{this, pre, next});
                        }
                        return next.publishTime.compareTo(pre.publishTime);
                    }
                });
                targetList = new ArrayList<>(dataList);
            }
            if (mHandler != null) {
                // The list reaches handleMessage through the handler. Message 21 was queued first,
                // so the delete control is updated before the data is shown.
                mHandler.obtainMessage(MSG_GET_WORKS_SUCCESS, targetList).sendToTarget();
            }
            // Any matching answer, even an empty one, clears the reload flag.
            needReloadData=false;
        }
    }

    /**
     * Returns a new empty list, so the success message for an empty first page carries no rows.
     */
    private List<Object> createEmptyItem() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "22514")) {
            return (List) change.ipc$dispatch("22514", new Object[]{this});
        }
        List<Object> target = new ArrayList<>();
        return target;
    }

    @Override
    public void onGetDataFail(String entity, boolean isFirstPage) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "22536")) {
            change.ipc$dispatch("22536", new Object[]{this, entity, isFirstPage});
            return;
        }
        if (mHandler != null) {
            mHandler.sendEmptyMessage(MSG_GET_WORKS_FAIL);
        }
        // A failure also clears the flag, so a failed load is not retried on the next visibility
        // change.
        needReloadData=false;
    }

    @Override
    public void onResume() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "22551")) {
            change.ipc$dispatch("22551", new Object[]{this});
            return;
        }
        super.onResume();
        // Resuming re-applies the no-network or logged-out state, since either can change while
        // the fragment is paused. A logged-in user with a network keeps the current state.
        if (!DeviceUtil.isNetworkAvailable()) {
            pageFrame.setState(2);
        } else if (!UserManager.getInstance().isLogin()) {
            pageFrame.setState(1);
            pageFrame.getPageStateView().getAbnormalView().setDesc(noLoginDesc);
        }
    }

    @Override
    public void onFragmentVisibleChange(boolean isVisible) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "22531")) {
            change.ipc$dispatch("22531", new Object[]{this, isVisible});
            return;
        }
        super.onFragmentVisibleChange(isVisible);
        // Runs on every visibility change, whether the fragment became visible or hidden, but
        // reloads only after a load that stopped at the login check.
        if(needReloadData){
            reloadData();
        }
    }

    @Override
    public void onDestroy() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "22528")) {
            change.ipc$dispatch("22528", new Object[]{this});
            return;
        }
        super.onDestroy();
        // Pairs with the presenter set up in onAttach.
        mPresenter.unRegisterCallback();
    }
}
