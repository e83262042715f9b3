/*
 * Shows a signed-in user's purchased picture books, audio packages or show packages in the common
 * user-centre list, choosing which by mTopType. loadData checks network and login first and only
 * then sends one request. The matching handle*Result callback passes the items to handlePageData
 * and, if the page ends in state 1, replaces the page text with a tip specific to that content
 * type. A load stopped for lack of login sets needReloadData, so a later visibility change fetches
 * again. onResume reapplies the no-network or not-logged-in state each time the fragment comes
 * back.
 */
package com.yc.module.common.usercenter;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.yc.buss.picturebook.dto.ChildPurchasedPictureBookDTO;
import com.yc.buss.picturebook.dto.ChildShowPackageDTO;
import com.yc.foundation.framework.network.MtopException;
import com.yc.foundation.framework.network.MtopResultCallback;
import com.yc.foundation.framework.network.MtopTask;
import com.yc.foundation.framework.service.ServiceManager;
import com.yc.foundation.util.DeviceUtil;
import com.yc.module.common.CommonSdkApiService;
import com.yc.module.common.R;
import com.yc.module.common.usercenter.dto.ChildPurchasedShowDTO;
import com.yc.module.common.usercenter.viewholder.UserCenterCardClassResolver;
import com.yc.sdk.base.adapter.ViewTypeMapper;
import com.yc.sdk.base.fragment.PageStateView;
import com.yc.sdk.business.user.UserManager;
import com.yc.sdk.widget.AbnormalStateView;

import java.util.ArrayList;
import java.util.List;

/**
 * 已购买
 */

public class ChildUserCenterPurchasedFragment extends ChildUserCenterCommonFragment {
    /**
     * Prompt shown in the abnormal view when no user is logged in; built once in initData with its
     * last four characters tinted.
     */
    private CharSequence noLoginDesc;

    /**
     * Set when loadData stops because no user is logged in, so the next visibility change triggers
     * reloadData; the show-package handler clears it after a result arrives.
     */
    private boolean needReloadData;

    @Override
    protected void initData() {
        super.initData();
        // The tip string must have at least four characters, since the span below starts at length
        // minus 4.
        SpannableString spannableString = new SpannableString(getString(R.string.purchased_nologin_tip_text));
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(getResources().getColor(R.color.purchase_login_text_color));
        // EXCLUSIVE_EXCLUSIVE keeps the colour to exactly those last four characters.
        spannableString.setSpan(colorSpan, spannableString.length() - 4, spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        noLoginDesc = spannableString;
    }

    @Override
    public void onInitStateView(PageStateView pageStateView) {
        super.onInitStateView(pageStateView);
        ((AbnormalStateView) pageStateView.getAbnormalView()).getDescView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tapping the description only opens login when the user is logged out; after
                // login the same view shows an empty-data tip, and tapping it does nothing.
                if (!UserManager.getInstance().isLogin()) {
                    UserManager.getInstance().goLogin(mContext);
                }
            }
        });
    }

    @Override
    public void onFragmentVisibleChange(boolean visible) {
        // Ignores visibility callbacks while the fragment is not the one the user sees, so hidden
        // tabs neither update mCurrentVisible nor reload.
        if (!getUserVisibleHint()) return;
        mCurrentVisible = visible;
        //处于可见的时候重新刷新数据
        if (needReloadData) reloadData();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so a lost connection or a logout made elsewhere shows up without a
        // new request; a logged-in user with network keeps the current state.
        if (!DeviceUtil.isNetworkAvailable()) {
            pageFrame.setState(2);
        } else {
            // The description must be set again because handlers may have replaced it with an
            // empty-data tip.
            if (!UserManager.getInstance().isLogin()) {
                pageFrame.setState(1);
                //设置没有登录的Desc
                pageFrame.getPageStateView().getAbnormalView().setDesc(noLoginDesc);
            }
        }
    }

    /**
     * Purchased lists come back whole in one response, so the page number is ignored and the full
     * list is fetched again.
     */
    @Override
    protected void loadMore(int requestPageNo) {
        //这个地方是已购买的无需分页，直接在loadData里面返回数据即可
        loadData();
    }

    @Override
    protected ViewTypeMapper getDataViewHolderMapping() {
        return new UserCenterCardClassResolver();
    }

    /**
     * Every path ends either in an early state change or in exactly one asynchronous request;
     * results arrive later in the handle*Result methods.
     */
    @Override
    public void loadData() {
        //如果没有网络显示网络异常页面，无需进行请求
        if (!DeviceUtil.isNetworkAvailable()) {
            pageFrame.setState(2);
            return;
        }
        //如果没有登录直接显示未登录的页面，无需进行请求数据 并设置未登录时的desc
        if (!UserManager.getInstance().isLogin()) {
            pageFrame.setState(1);
            pageFrame.getPageStateView().getAbnormalView().setDesc(noLoginDesc);
            // Only this branch raises the reload flag; the no-network branch above leaves it
            // unchanged.
            needReloadData = true;
            return;
        }

        //先获取数据后展示
        //获取已购的绘本数据
        if (mTopType == 102) {
            // Type 102 loads picture books, 103 loads audio, and any other value loads show
            // packages.
            ServiceManager.getService(CommonSdkApiService.class).getBookPurchasedList().executeWithCallback(null, new MtopResultCallback<List<ChildPurchasedPictureBookDTO>>() {
                @Override
                public void onFinish(boolean success, List<ChildPurchasedPictureBookDTO> childPurchasedPictureBookDTOS, MtopTask mtopTask, MtopException e) {
                    handleBookListResult(success, childPurchasedPictureBookDTOS, mtopTask, e);
                }
            });
            //已购的音频数据 音频包(音频专辑)
        } else if (mTopType == 103) {
            // The audio endpoint returns raw JSON objects because it mixes two item kinds, which
            // handleAudioListResult separates.
            ServiceManager.getService(CommonSdkApiService.class).getAudioPurchasedList().executeWithCallback(null, new MtopResultCallback<List<JSONObject>>() {
                @Override
                public void onFinish(boolean success, List<JSONObject> s, MtopTask mtopTask, MtopException e) {
                    handleAudioListResult(success, s, mtopTask, e);
                }
            });
        } else {
            //已购的演出
            ServiceManager.getService(CommonSdkApiService.class).getUserShowPackageList().executeWithCallback(null, new MtopResultCallback<List<ChildShowPackageDTO>>() {
                @Override
                public void onFinish(boolean success, List<ChildShowPackageDTO> childShowPackageDTOS, MtopTask mtopTask, MtopException e) {
                    handleShowPackageListResult(success, childShowPackageDTOS, mtopTask, e);
                }
            });
        }
    }

    /**
     * 处理已购演出数据
     */
    public void handleShowPackageListResult(boolean success, List<ChildShowPackageDTO> childShowPackageDTOS, MtopTask mtopTask, MtopException e) {
        //如果fragment已经不存在则不返回数据
        if (isFinishing() || isDetached()) return;
        // The final argument false is passed to handlePageData in all three handlers.
        handlePageData(success, childShowPackageDTOS, false);
        //处于异常状态时显示对应的无数据提示
        if (pageFrame.getState() == 1) {
            pageFrame.getPageStateView().getAbnormalView().setDesc(getString(R.string.purchased_login_nodata_show_package_tip_text));
        }
        // Cleared after any result, success or failure, so later visibility changes stop
        // refetching until another logged-out load sets it again.
        needReloadData = false;
    }

    /**
     * 已购的音频数据 音频包(音频专辑)
     */
    public void handleAudioListResult(boolean success, List<JSONObject> s, MtopTask mtopTask, MtopException e) {
        //如果fragment已经不存在则不返回数据
        if (isFinishing() || isDetached()) return;
        // A null response skips this list and handlePageData, leaving the page as it was; only the
        // state-1 tip check below still runs.
        List<Object> resultList = new ArrayList<>();
        // Each item whose type is "show" becomes a ChildPurchasedShowDTO, and any other type
        // becomes a ChildShowPackageDTO. Items with no "data" are dropped; for example, three
        // items with one lacking data yield two entries.
        if (s != null) {
            for (int i = 0; i < s.size(); i++) {
                try {
                    //已购展示
                    if (s.get(i).get("type") != null && s.get(i).get("type").toString().equals("show")) {
                        //转化数据
                        if (s.get(i).get("data") != null) {
                            // The nested "data" value is turned back into text and parsed into the
                            // target class.
                            ChildPurchasedShowDTO dto = JSON.parseObject(s.get(i).get("data").toString(), ChildPurchasedShowDTO.class);
                            // expireDate sits beside "data" in the outer object, not inside it, so
                            // it is copied onto the parsed DTO by hand.
                            if (s.get(i).get("expireDate") != null) {
                                dto.expireDate = s.get(i).get("expireDate").toString();
                            }
                            resultList.add(dto);
                        }
                        //音频专辑
                    } else {
                        //转化数据
                        if (s.get(i).get("data") != null) {
                            ChildShowPackageDTO dto = JSON.parseObject(s.get(i).get("data").toString(), ChildShowPackageDTO.class);
                            resultList.add(dto);
                        }
                    }
                } catch (JSONException e1) {
                    // A parse failure only logs and skips that item, so one malformed entry does
                    // not discard the rest of the list.
                    Log.e("ChildOneFragment1", e1.getMessage());
                }
            }
            // Called even when every item was skipped, so an empty list still reaches
            // handlePageData together with the success flag.
            handlePageData(success, resultList, false);
        }
        //处于异常状态时显示对应的无数据提示
        if (pageFrame.getState() == 1) {
            pageFrame.getPageStateView().getAbnormalView().setDesc(getString(R.string.purchased_login_nodata_album_package_tip_text));
        }
    }

    /**
     * 处理已购绘本数据
     */
    public void handleBookListResult(boolean success, List<ChildPurchasedPictureBookDTO> childPurchasedPictureBookDTOS, MtopTask mtopTask, MtopException e) {
        //如果fragment已经不存在则不返回数据
        if (isFinishing() || isDetached()) return;
        // The book DTO list is handed to handlePageData as received, with no conversion.
        handlePageData(success, childPurchasedPictureBookDTOS, false);
        //处于异常状态时显示对应的无数据提示
        if (pageFrame.getState() == 1) {
            pageFrame.getPageStateView().getAbnormalView().setDesc(getString(R.string.purchased_login_nopicbookdata_tip_text));
        }
    }

    @Override
    protected void registerCallback() {
        super.registerCallback();
    }

    @Override
    protected void unRegisterCallback() {
        super.unRegisterCallback();
    }

    /**
     * Always a full reload, since loadData re-checks network and login before requesting.
     */
    @Override
    public void reloadData() {
        loadData();
    }
}
