/*
 * Bottom-anchored dialog that lists the available share platforms in a horizontal RecyclerView
 * and, when one is tapped, shares the configured WebShareInfo through the IShare service. The
 * filter must be set before the dialog is first shown, because onCreate applies it once while
 * building the list. The tapped item is kept in pendingPlatform until shareCallback reports
 * cancel, completion or error. For the study-report page named in the checks, the dialog also
 * sends one exposure event per listed platform on show and a click event per tap, each tagged with
 * share type 1, 2 or 3.
 */
package com.dalroria.android.share;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.yc.foundation.framework.service.ServiceManager;
import com.yc.foundation.util.ListUtil;
import com.yc.foundation.util.ScreenUtils;
import com.yc.sdk.base.adapter.BaseAdapterItem;
import com.yc.sdk.base.adapter.CommonAdapter;
import com.yc.sdk.base.adapter.RouteItemClickAdapter;
import com.yc.sdk.base.adapter.SingleTypeMapper;
import com.yc.sdk.business.share.IShare;
import com.yc.sdk.business.share.ShareCallback;
import com.yc.sdk.business.share.ShareError;
import com.yc.sdk.business.share.SharePlatformInfo;
import com.yc.sdk.business.share.WebShareInfo;
import com.yc.sdk.util.ChildUtils;
import com.yc.sdk.util.UtTracker;
import com.yc.sdk.widget.ChildRecyclerView;
import com.yc.sdk.widget.ChildTextView;
import com.dalroria.android.R;
import com.dalroria.android.webview.ui.WebPageParams;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

public class SharePopDialog extends AppCompatDialog {
    private static transient IpChange $ipChange;
    private ChildTextView cancelView;
    /**
     * Platform the user last tapped; onComplete reads it to choose the toast, and every callback
     * clears it.
     */
    private SharePlatformInfo pendingPlatform;
    private ChildRecyclerView rvShareList;
    private Context mContext;
    private CommonAdapter shareListAdapter;
    private WebShareInfo webInfo;
    private WebPageParams webUriInfo;
    /**
     * Replaced by the service's list in setupShareList and, when a filter is set, narrowed in
     * place there.
     */
    List<SharePlatformInfo> sharePlatformList = new ArrayList();
    /**
     * Names to keep; an empty set means no filtering.
     */
    private HashSet<String> platformFilter = new HashSet<>();
    ShareCallback shareCallback = new ShareCallback() {
        private static transient IpChange $ipChange;

        @Override // com.yc.sdk.business.share.ShareCallback
        public void onCancel() {
            if (AndroidInstantRuntime.support($ipChange, "2442")) {
                $ipChange.ipc$dispatch("2442", new Object[]{this});
                return;
            }
            ChildUtils.showTips("你取消了分享");
            SharePopDialog.this.pendingPlatform = null;
        }

        @Override // com.yc.sdk.business.share.ShareCallback
        public void onComplete() {
            if (AndroidInstantRuntime.support($ipChange, "2446")) {
                $ipChange.ipc$dispatch("2446", new Object[]{this});
                return;
            }
            SharePopDialog.this.dismiss();
            // Only the study-report page sharing through "复制链接" gets the "复制成功" toast. Every other
            // completed share, including a null pendingPlatform or missing page params, gets
            // "分享成功", and both paths clear pendingPlatform.
            if (SharePopDialog.this.pendingPlatform == null || SharePopDialog.this.webUriInfo == null || !"Page_Xkid_Studyreport_endetail".equals(SharePopDialog.this.webUriInfo.getPageName()) || !"复制链接".equals(SharePopDialog.this.pendingPlatform.platformName)) {
                SharePopDialog.this.pendingPlatform = null;
                ChildUtils.showTips("分享成功");
                return;
            }
            SharePopDialog.this.pendingPlatform = null;
            ChildUtils.showTips("复制成功");
        }

        @Override // com.yc.sdk.business.share.ShareCallback
        public void onError(ShareError shareError) {
            if (AndroidInstantRuntime.support($ipChange, "2451")) {
                $ipChange.ipc$dispatch("2451", new Object[]{this, shareError});
                return;
            }
            // Like onComplete, this dismisses before the toast, whereas onCancel leaves the dialog
            // open so another platform can be chosen.
            SharePopDialog.this.dismiss();
            ChildUtils.showTips("分享失败");
            SharePopDialog.this.pendingPlatform = null;
        }
    };

    public void setWebInfo(WebShareInfo webShareInfo) {
        if (AndroidInstantRuntime.support($ipChange, "2669")) {
            $ipChange.ipc$dispatch("2669", new Object[]{this, webShareInfo});
            return;
        }
        this.webInfo = webShareInfo;
    }

    public void setPlatformFilter(HashSet<String> hashSet) {
        if (AndroidInstantRuntime.support($ipChange, "2667")) {
            $ipChange.ipc$dispatch("2667", new Object[]{this, hashSet});
            return;
        }
        // hashSet must be non-null; its entries are merged into the existing set, so repeated
        // calls accumulate names rather than replace them.
        this.platformFilter.addAll(hashSet);
    }

    /**
     * Only getPageName is read from these params; it turns on the study-report tracking and the
     * copy toast.
     */
    public void setWebUriInfo(WebPageParams webPageParams) {
        if (AndroidInstantRuntime.support($ipChange, "2670")) {
            $ipChange.ipc$dispatch("2670", new Object[]{this, webPageParams});
            return;
        }
        this.webUriInfo = webPageParams;
    }

    public SharePopDialog(Context context) {
        super(context);
        // Window setup runs in the constructor so it applies before show: full width, content
        // height, pinned to the bottom, with the decor padding removed and a transparent
        // background.
        Window window = getWindow();
        if (window != null) {
            window.getDecorView().setPadding(0, 0, 0, 0);
            window.setBackgroundDrawableResource(android.R.color.transparent);
            WindowManager.LayoutParams attributes = window.getAttributes();
            attributes.width = WindowManager.LayoutParams.MATCH_PARENT;
            attributes.height = WindowManager.LayoutParams.WRAP_CONTENT;
            attributes.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
            window.setAttributes(attributes);
        }
        this.mContext = context;
    }

    @Override // androidx.appcompat.app.AppCompatDialog
    protected void onCreate(Bundle bundle) {
        if (AndroidInstantRuntime.support($ipChange, "2666")) {
            $ipChange.ipc$dispatch("2666", new Object[]{this, bundle});
            return;
        }
        // setContentView must come before initView, which looks up its views in this layout.
        super.onCreate(bundle);
        setContentView(R.layout.share_popup_window);
        initView();
    }

    private void initView() {
        if (AndroidInstantRuntime.support($ipChange, "2665")) {
            $ipChange.ipc$dispatch("2665", new Object[]{this});
            return;
        }
        this.cancelView = (ChildTextView) findViewById(R.id.cancel_share);
        // The cancel listener is skipped when the layout has no cancel_share view.
        ChildTextView childTextView = this.cancelView;
        if (childTextView != null) {
            childTextView.setOnClickListener(new View.OnClickListener() {
                private static transient IpChange $ipChange;

                @Override
                public void onClick(View view) {
                    if (AndroidInstantRuntime.support($ipChange, "2932")) {
                        $ipChange.ipc$dispatch("2932", new Object[]{this, view});
                        return;
                    }
                    SharePopDialog.this.dismiss();
                }
            });
        }
        // The show listener is attached in onCreate, before the window appears, so the exposure
        // events also fire on the first show.
        setupShareList();
        setOnShowListener(new DialogInterface.OnShowListener() {
            private static transient IpChange $ipChange;

            @Override
            public void onShow(DialogInterface dialogInterface) {
                int i;
                if (AndroidInstantRuntime.support($ipChange, "2470")) {
                    $ipChange.ipc$dispatch("2470", new Object[]{this, dialogInterface});
                    return;
                }
                // Exposure events are sent only when the page params name the study-report page
                // and webInfo is set; for example, a list of "微信", "微博", "复制链接" sends types 1 and
                // 3, while "微博" maps to 0 and is skipped.
                if (SharePopDialog.this.webUriInfo != null && "Page_Xkid_Studyreport_endetail".equals(SharePopDialog.this.webUriInfo.getPageName()) && SharePopDialog.this.webInfo != null) {
                    for (SharePlatformInfo sharePlatformInfo : SharePopDialog.this.sharePlatformList) {
                        if ("微信".equals(sharePlatformInfo.platformName)) {
                            i = 1;
                        } else if ("微信朋友圈".equals(sharePlatformInfo.platformName)) {
                            i = 2;
                        } else if ("复制链接".equals(sharePlatformInfo.platformName)) {
                            i = 3;
                        } else {
                            i = 0;
                        }
                        if (i > 0) {
                            HashMap hashMap = new HashMap();
                            hashMap.put("url", SharePopDialog.this.webInfo.getWebUrl());
                            hashMap.put("sharetype", String.valueOf(i));
                            // The spm value ends in the share type, for example sharetype_2 for
                            // "微信朋友圈".
                            hashMap.put("spm", "a2h19.Page_Xkid_Studyreport_endetail.sharelayer.sharetype_" + i);
                            UtTracker.sendExposure("Page_Xkid_Studyreport_endetail", "showcontent", hashMap);
                        }
                    }
                }
            }
        });
    }

    private void setupShareList() {
        if (AndroidInstantRuntime.support($ipChange, "2647")) {
            $ipChange.ipc$dispatch("2647", new Object[]{this});
            return;
        }
        ServiceManager.getService(IShare.class).initShareManager();
        this.sharePlatformList = ServiceManager.getService(IShare.class).getSharePlatformList();
        // With a filter, only entries whose name is in it are kept, in the service's order; for
        // example, the filter {"QQ", "微信"} on the full list leaves "微信", "QQ". The narrowing uses
        // clear and addAll on the list object the service returned.
        if (this.sharePlatformList != null && !this.platformFilter.isEmpty()) {
            ArrayList filteredList = new ArrayList();
            for (SharePlatformInfo sharePlatformInfo : this.sharePlatformList) {
                if (this.platformFilter.contains(sharePlatformInfo.platformName)) {
                    filteredList.add(sharePlatformInfo);
                }
            }
            this.sharePlatformList.clear();
            this.sharePlatformList.addAll(filteredList);
        }
        // With nothing to share, a tip is shown and the dialog closes itself.
        if (ListUtil.isEmpty(this.sharePlatformList)) {
            ChildUtils.showTips("没有可分享的应用");
            dismiss();
        }
        this.rvShareList = (ChildRecyclerView) findViewById(R.id.rv_share_list);
        // SingleTypeMapper gives every row the LearnShareItemVH type, which binds the name and
        // icon.
        this.shareListAdapter = new CommonAdapter(this.mContext, new SingleTypeMapper(LearnShareItemVH.class));
        this.shareListAdapter.setOnItemClickListener(new RouteItemClickAdapter() {
            private static transient IpChange $ipChange;

            @Override // com.yc.sdk.base.adapter.RouteItemClickAdapter
            public void onItemClick(BaseAdapterItem baseAdapterItem, int position) {
                int shareType;
                if (AndroidInstantRuntime.support($ipChange, "2540")) {
                    $ipChange.ipc$dispatch("2540", new Object[]{this, baseAdapterItem, position});
                    return;
                }
                if (baseAdapterItem instanceof LearnShareItemVH) {
                    LearnShareItemVH learnShareItemVH = (LearnShareItemVH) baseAdapterItem;
                    // The share request is sent only when a non-empty URL is set; without one, the
                    // tap still records pendingPlatform and the click event.
                    if (!(SharePopDialog.this.webInfo == null || TextUtils.isEmpty(SharePopDialog.this.webInfo.getWebUrl()))) {
                        ServiceManager.getService(IShare.class).shareInfo(learnShareItemVH.getContent(), SharePopDialog.this.webInfo, SharePopDialog.this.shareCallback);
                    }
                    // pendingPlatform is set after the share call; CopyPlatform posts its result
                    // through a Handler, so its onComplete runs later and sees this value.
                    Object content = learnShareItemVH.getContent();
                    if (content instanceof SharePlatformInfo) {
                        SharePopDialog.this.pendingPlatform = (SharePlatformInfo) content;
                        if (SharePopDialog.this.webUriInfo != null && SharePopDialog.this.webInfo != null && "Page_Xkid_Studyreport_endetail".equals(SharePopDialog.this.webUriInfo.getPageName())) {
                            if ("微信".equals(SharePopDialog.this.pendingPlatform.platformName)) {
                                shareType = 1;
                            } else if ("微信朋友圈".equals(SharePopDialog.this.pendingPlatform.platformName)) {
                                shareType = 2;
                            } else if ("复制链接".equals(SharePopDialog.this.pendingPlatform.platformName)) {
                                shareType = 3;
                            } else {
                                shareType = 0;
                            }
                            if (shareType > 0) {
                                HashMap hashMap = new HashMap();
                                hashMap.put("url", SharePopDialog.this.webInfo.getWebUrl());
                                hashMap.put("sharetype", String.valueOf(shareType));
                                hashMap.put("spm", "a2h19.Page_Xkid_Studyreport_endetail.sharelayer.sharetype_" + shareType);
                                UtTracker.utControlClick("Page_Xkid_Studyreport_endetail", "click", hashMap);
                            }
                        }
                    }
                }
            }
        });
        this.rvShareList.addItemDecoration(new RecyclerView.ItemDecoration() {
            private static transient IpChange $ipChange;

            @Override
            public void getItemOffsets(Rect rect, View view, RecyclerView recyclerView, RecyclerView.State state) {
                if (AndroidInstantRuntime.support($ipChange, "2454")) {
                    $ipChange.ipc$dispatch("2454", new Object[]{this, rect, view, recyclerView, state});
                } else if (recyclerView.getChildAdapterPosition(view) != SharePopDialog.this.shareListAdapter.getItemCount() - 1) {
                    rect.right = ScreenUtils.dip2px(11.0f);
                }
            }
        });
        // 0 selects horizontal orientation, and false keeps the items in normal, unreversed order.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this.mContext, 0, false);
        this.rvShareList.setLayoutManager(linearLayoutManager);
        this.rvShareList.setAdapter(this.shareListAdapter);
        this.rvShareList.setNeedEnterAnimator(false);
        // The list is handed to the adapter only when it is non-empty; the empty case has already
        // shown its tip and dismissed the dialog above.
        if (!ListUtil.isEmpty(this.sharePlatformList)) {
            this.shareListAdapter.setList(this.sharePlatformList);
        }
    }
}
