/*
 * Shows a dialog listing the available share platforms in a horizontal row, with a cancel button
 * that dismisses it. onCreate inflates the layout and calls initView, which wires the cancel
 * button and then initShareList, which asks the IShare service for the platform list and binds
 * each entry through ShareItemVH. Tapping an entry passes that item's content, the stored
 * WebShareInfo and the ShareCallback to IShare.shareInfo, but only when the web info has a
 * non-empty URL. Apart from the constructor, each method first checks the IpChange hook and, when
 * it supports that method's id, hands the call to it and skips the body.
 */
package com.yc.module.simplebase.share;

import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.appcompat.app.AppCompatDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.yc.foundation.framework.service.ServiceManager;
import com.yc.foundation.util.ListUtil;
import com.yc.foundation.util.ScreenUtils;
import com.yc.module.common.R;
import com.yc.module.simplebase.share.vh.ShareItemVH;
import com.yc.sdk.base.adapter.BaseAdapterItem;
import com.yc.sdk.base.adapter.CommonAdapter;
import com.yc.sdk.base.adapter.RouteItemClickAdapter;
import com.yc.sdk.base.adapter.SingleTypeMapper;
import com.yc.sdk.business.share.IShare;
import com.yc.sdk.business.share.ShareCallback;
import com.yc.sdk.business.share.SharePlatformInfo;
import com.yc.sdk.business.share.WebShareInfo;
import com.yc.sdk.util.ChildUtils;
import com.yc.sdk.widget.ChildRecyclerView;
import com.yc.sdk.widget.ChildTextView;

import java.util.List;

/**
 * 分享弹窗
 */
public class SharePopDialog extends AppCompatDialog {
    private static transient IpChange $ipChange;

    /**
     * Set in onCreate from getContext and used to build the adapter and layout manager, so it
     * stays null until the dialog is created.
     */
    private Context mContext;
    private ChildTextView cancelButton;
    private ChildRecyclerView rvShareList;
    private CommonAdapter shareListAdapter;

    /**
     * Read from the share service in initShareList; when null or empty there is nothing to share
     * and the adapter is never filled.
     */
    List<SharePlatformInfo> sharePlatformList;
    /**
     * Page to share; a tap reaches the share service only when this is non-null and has a
     * non-empty URL, otherwise the tap does nothing.
     */
    private WebShareInfo webInfo;
    ShareCallback shareCallback;

    /**
     * Protected, so only subclasses or classes in this package can create the dialog; its views
     * are built later, in onCreate.
     */
    protected SharePopDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "28526")) {
            ipChange.ipc$dispatch("28526", new Object[]{this, savedInstanceState});
        } else {
            super.onCreate(savedInstanceState);
            mContext = getContext();
            // Inflated before initView, because every view is then looked up by id.
            setContentView(R.layout.share_popup_window);
            initView();
        }
    }

    private void initView() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "28524")) {
            ipChange.ipc$dispatch("28524", new Object[]{this});
            return;
        }
        cancelButton = (ChildTextView) findViewById(R.id.cancel_share);
        if (cancelButton != null) {
            cancelButton.setOnClickListener(new View.OnClickListener() {
                private static transient IpChange $ipChange;

                @Override
                public void onClick(View v) {
                    IpChange ipChange2 = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange2, "28502")) {
                        ipChange2.ipc$dispatch("28502", new Object[]{this, v});
                    } else {
                        dismiss();
                    }
                }
            });
        }

        initShareList();
    }

    private void initShareList() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "28522")) {
            ipChange.ipc$dispatch("28522", new Object[]{this});
            return;
        }
        // The share manager is initialised on each dialog creation, before the platform list is
        // read from the same service.
        ServiceManager.getService(IShare.class).initShareManager();
        sharePlatformList = ServiceManager.getService(IShare.class).getSharePlatformList();
        // dismiss does not leave this method, so the list view, adapter and decoration below are
        // still built; the empty-list check at the end keeps the adapter unfilled.
        if (ListUtil.isEmpty(sharePlatformList)) {
            ChildUtils.showTips("没有可分享的应用");
            dismiss();
        }

        rvShareList = (ChildRecyclerView) findViewById(R.id.rv_share_list);
        shareListAdapter = new CommonAdapter(mContext, new SingleTypeMapper(ShareItemVH.class));
        shareListAdapter.setOnItemClickListener(new RouteItemClickAdapter() {
            private static transient IpChange $ipChange;

            @Override
            public void onItemClick(BaseAdapterItem adapterItem, int position) {
                IpChange ipChange2 = $ipChange;
                if (AndroidInstantRuntime.support(ipChange2, "28504")) {
                    ipChange2.ipc$dispatch("28504", new Object[]{this, adapterItem, position});
                    return;
                }
                // Only share items react; the tapped item's bound content is passed as the
                // platform choice.
                if (adapterItem instanceof ShareItemVH) {
                    ShareItemVH shareItemVH = (ShareItemVH) adapterItem;
                    if (webInfo != null && !TextUtils.isEmpty(webInfo.getWebUrl())) {
                        ServiceManager.getService(IShare.class).shareInfo(shareItemVH.getContent(), webInfo, shareCallback);
                    }
                }
            }
        });
        rvShareList.addItemDecoration(new RecyclerView.ItemDecoration() {
            private static transient IpChange $ipChange;

            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                IpChange ipChange2 = $ipChange;
                if (AndroidInstantRuntime.support(ipChange2, "28508")) {
                    ipChange2.ipc$dispatch("28508", new Object[]{this, outRect, view, parent, state});
                } else {
                    int position = parent.getChildAdapterPosition(view);
                    // Every item except the last gets an 11dp right gap: with four platforms,
                    // positions 0 to 2 get the gap and position 3 does not, so no trailing space
                    // follows the row.
                    if (position != shareListAdapter.getItemCount() - 1) {
                        outRect.right = ScreenUtils.dip2px(11.0f);
                    }
                }
            }
        });
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false);
        rvShareList.setLayoutManager(layoutManager);
        rvShareList.setAdapter(shareListAdapter);
        rvShareList.setNeedEnterAnimator(false);

        if (!ListUtil.isEmpty(sharePlatformList))
            shareListAdapter.setList(sharePlatformList);
    }
}
