/*
 * Renders one share platform entry in the share list as an icon and a title. itemViewId names the
 * item layout, afterViewCreated looks up the image and text views, and bindView fills them from
 * the platform name of the bound SharePlatformInfo. Each method first hands off to the IpChange
 * hook when it supports that method's id.
 */
package com.yc.module.simplebase.share.vh;

import android.text.TextUtils;
import android.widget.ImageView;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.yc.module.common.R;
import com.yc.sdk.base.adapter.BaseAdapterItem;
import com.yc.sdk.base.adapter.CommonAdapter;
import com.yc.sdk.business.share.SharePlatformInfo;
import com.yc.sdk.widget.ChildTextView;

public class ShareItemVH extends BaseAdapterItem<SharePlatformInfo> {
    private static transient IpChange $ipChange;

    private ImageView ivItemImg;
    private ChildTextView tvItemTitle;

    @Override
    protected int itemViewId() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "28536") ? ((Integer) ipChange.ipc$dispatch("28536", new Object[]{this})).intValue() : R.layout.dub_works_share_item;
    }

    @Override
    protected void afterViewCreated() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "28534")) {
            ipChange.ipc$dispatch("28534", new Object[]{this});
            return;
        }
        ivItemImg = (ImageView) findById(R.id.iv_item_img);
        tvItemTitle = (ChildTextView) findById(R.id.tv_item_title);
    }

    @Override
    protected void bindView(SharePlatformInfo sharePlatformInfo, CommonAdapter commonAdapter) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "28535")) {
            ipChange.ipc$dispatch("28535", new Object[]{this, sharePlatformInfo, commonAdapter});
            return;
        }

        // Assumes a non-null item; a null or empty name leaves both the title and the icon
        // unchanged.
        String platformName = sharePlatformInfo.platformName;

        if (!TextUtils.isEmpty(platformName)) {

            tvItemTitle.setText(platformName);

            // Each of the four known names picks its own drawable; any other name is still shown
            // as the title but keeps whatever image the view already had.
            switch (platformName) {
                case "微信":
                    ivItemImg.setImageResource(R.drawable.share_item_wechat);
                    break;
                case "微信朋友圈":
                    ivItemImg.setImageResource(R.drawable.share_item_friend);
                    break;
                case "微博":
                    ivItemImg.setImageResource(R.drawable.share_item_weibo);
                    break;
                case "QQ":
                    ivItemImg.setImageResource(R.drawable.share_item_qq);
                    break;
            }
        }
    }
}
