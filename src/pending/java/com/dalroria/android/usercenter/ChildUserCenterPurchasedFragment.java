/*
 * Lists what the logged-in user has purchased: picture books for pageType 102, audio items for
 * 103, and show packages otherwise. loadPurchased either shows a coloured login tip in state 1 and
 * sets needReload, or calls the matching ChildApiService request and feeds its result to
 * setListData. Each callback ignores results once the fragment is finishing or detached, and
 * replaces the empty-view tip when the list ends in state 1. onUserVisibleChanged and onPageRetry
 * load the list again, and the empty view's button starts login when logged out.
 */
package com.dalroria.android.usercenter;

import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.yc.buss.picturebook.dto.ChildPurchasedPictureBookDTO;
import com.yc.buss.picturebook.dto.ChildShowPackageDTO;
import com.yc.foundation.framework.network.MtopCallback;
import com.yc.foundation.framework.network.MtopException;
import com.yc.foundation.framework.network.MtopResponse;
import com.yc.foundation.framework.service.ServiceManager;
import com.yc.sdk.base.adapter.ChildListAdapter;
import com.yc.sdk.base.fragment.PageStateView;
import com.yc.sdk.business.common.dto.ChildShowDTO;
import com.yc.sdk.business.login.LoginManager;
import com.yc.sdk.widget.ChildEmptyView;
import com.dalroria.android.R;
import com.dalroria.android.brand.BrandAdapter;
import com.dalroria.android.mtop.ChildApiService;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的付费列表
 */
public class ChildUserCenterPurchasedFragment extends ChildUserCenterCommonFragment {
    /**
     * Built in buildLoginTip and shown by onResume and loadPurchased whenever the user is logged
     * out.
     */
    private CharSequence loginTipText;
    /**
     * Set when loading is attempted while logged out, and cleared only by the show-package
     * callback. onUserVisibleChanged reloads while it is true.
     */
    private boolean needReload;

    @Override
    protected void buildLoginTip() {
        super.buildLoginTip();
        // The tip string must have at least four characters, or the span start becomes negative.
        // Flag value 33 is Spanned.SPAN_EXCLUSIVE_EXCLUSIVE.
        SpannableString spannableString = new SpannableString(getString(R.string.purchased_nologin_tip_text));
        // Colour the last four characters of the tip
        spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.login_text_color)), spannableString.length() - 4, spannableString.length(), 33);
        loginTipText = spannableString;
    }

    @Override
    public void setupPageStateView(PageStateView pageStateView) {
        super.setupPageStateView(pageStateView);
        ((ChildEmptyView) pageStateView.getEmptyView()).getButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // When the user is already logged in, the button does nothing.
                if (!LoginManager.getInstance().isLogin()) {
                    LoginManager.getInstance().login(mContext);
                }
            }
        });
    }

    @Override
    public void onUserVisibleChanged(boolean z) {
        // This acts only when the user-visible hint is set. isActive follows z, the list is
        // cleared, and loading repeats only if needReload is set.
        if (getUserVisibleHint()) {
            this.isActive = z;
            clearList();
            if (needReload) {
                reloadPurchased();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!LoginManager.getInstance().isLogin()) {
            // State 1 is the state whose empty view carries a tip. Here that tip becomes the login
            // prompt.
            pageStateView.setState(1);
            pageStateView.getStateLayout().getEmptyView().setTip(this.loginTipText);
        }
    }

    @Override
    protected void onPageRetry(int page) {
        // The page number is ignored, and the whole list is loaded again.
        loadPurchased();
    }

    @Override
    protected ChildListAdapter createAdapter() {
        // BrandAdapter renders the purchased rows.
        return new BrandAdapter();
    }

    @Override
    public void loadPurchased() {
        if (!LoginManager.getInstance().isLogin()) {
            pageStateView.setState(1);
            pageStateView.getStateLayout().getEmptyView().setTip(this.loginTipText);
            needReload = true;
        } else if (pageType == 102) {
            ServiceManager.getService(ChildApiService.class).getBookPurchasedList().execute(new MtopCallback<List<ChildPurchasedPictureBookDTO>>() {
                @Override
                public void onResult(boolean z, List<ChildPurchasedPictureBookDTO> list, MtopResponse mtopResponse, MtopException mtopException) {
                    // Results that arrive after the fragment is finishing or detached are
                    // discarded.
                    if (!ChildUserCenterPurchasedFragment.this.isFinishing() && !ChildUserCenterPurchasedFragment.this.isDetached()) {
                        setListData(z, list, false);
                        // When setListData leaves the page in state 1, the tip changes to the "no
                        // purchased picture books" text.
                        if (pageStateView.getState() == 1) {
                            pageStateView.getStateLayout().getEmptyView().setTip(getString(R.string.purchased_login_nopicbookdata_tip_text));
                        }
                    }
                }
            });
        } else if (pageType == 103) {
            ServiceManager.getService(ChildApiService.class).getAudioPurchasedList().execute(new MtopCallback<List<JSONObject>>() {
                @Override
                public void onResult(boolean z, List<JSONObject> list, MtopResponse mtopResponse, MtopException mtopException) {
                    if (!ChildUserCenterPurchasedFragment.this.isFinishing() && !ChildUserCenterPurchasedFragment.this.isDetached()) {
                        // Each audio entry has "type", "data" and "expireDate". A "show" entry
                        // becomes a ChildShowDTO with expireDate copied onto it, and any other
                        // type becomes a ChildShowPackageDTO parsed from "data". An entry that
                        // throws JSONException is logged and skipped, and a null list skips
                        // setListData entirely.
                        List arrayList = new ArrayList();
                        if (list != null) {
                            for (int i = 0; i < list.size(); i++) {
                                try {
                                    if (list.get(i).get("type").toString().equals("show")) {
                                        ChildShowDTO childShowDTO = new ChildShowDTO();
                                        childShowDTO = (ChildShowDTO) JSON.parseObject(list.get(i).get("data").toString(), ChildShowDTO.class);
                                        childShowDTO.expireDate = list.get(i).get("expireDate").toString();
                                        arrayList.add(childShowDTO);
                                    } else {
                                        ChildShowPackageDTO childShowPackageDTO = new ChildShowPackageDTO();
                                        arrayList.add(JSON.parseObject(list.get(i).get("data").toString(), ChildShowPackageDTO.class));
                                    }
                                } catch (JSONException e) {
                                    Log.e("ChildOneFragment1", e.getMessage());
                                }
                            }
                            setListData(z, arrayList, false);
                        }
                        if (pageStateView.getState() == 1) {
                            pageStateView.getStateLayout().getEmptyView().setTip(getString(R.string.purchased_login_nodata_album_package_tip_text));
                        }
                    }
                }
            });
        } else {
            ServiceManager.getService(ChildApiService.class).getUserShowPackageList().execute(new MtopCallback<List<ChildShowPackageDTO>>() {
                @Override
                public void onResult(boolean z, List<ChildShowPackageDTO> list, MtopResponse mtopResponse, MtopException mtopException) {
                    if (!ChildUserCenterPurchasedFragment.this.isFinishing() && !ChildUserCenterPurchasedFragment.this.isDetached()) {
                        // Show packages are passed to setListData without conversion.
                        setListData(z, list, false);
                        if (pageStateView.getState() == 1) {
                            pageStateView.getStateLayout().getEmptyView().setTip(getString(R.string.purchased_login_nodata_show_package_tip_text));
                        }
                        // Cleared only after a delivered show-package result, so later visibility
                        // changes stop reloading.
                        needReload = false;
                    }
                }
            });
        }
    }

    @Override
    protected void onLoadStart() {
        super.onLoadStart();
    }

    @Override
    protected void onLoadEnd() {
        super.onLoadEnd();
    }

    @Override
    public void reloadPurchased() {
        // Reloading runs the same path as the first load, including the login check.
        loadPurchased();
    }
}
