/*
 * Adapter row for one SharePlatformInfo in the share dialog's horizontal list. It inflates
 * dub_works_share_item and caches the icon and title views once after creation. On each bind it
 * shows the platform name and picks a drawable by matching that name. The adapter framework calls
 * itemViewId, then afterViewCreated, then bindView, so the cached fields are set before any bind
 * uses them.
 */
package com.dalroria.android.share;

import android.text.TextUtils;
import android.widget.ImageView;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.yc.sdk.base.adapter.BaseAdapterItem;
import com.yc.sdk.base.adapter.CommonAdapter;
import com.yc.sdk.business.share.SharePlatformInfo;
import com.yc.sdk.widget.ChildTextView;
import com.dalroria.android.R;

public class LearnShareItemVH extends BaseAdapterItem<SharePlatformInfo> {
    private static transient IpChange $ipChange;
    private ImageView ivItemImg;
    private ChildTextView tvItemTitle;

    @Override
    protected int itemViewId() {
        if (AndroidInstantRuntime.support($ipChange, "2644")) {
            return ((Integer) $ipChange.ipc$dispatch("2644", new Object[]{this})).intValue();
        }
        return R.layout.dub_works_share_item;
    }

    @Override
    protected void afterViewCreated() {
        if (AndroidInstantRuntime.support($ipChange, "2553")) {
            $ipChange.ipc$dispatch("2553", new Object[]{this});
            return;
        }
        // The views are looked up once here, so bindView does not search the view tree on each
        // bind.
        this.ivItemImg = (ImageView) findById(R.id.iv_item_img);
        this.tvItemTitle = (ChildTextView) findById(R.id.tv_item_title);
    }

    @Override
    protected void bindView(SharePlatformInfo sharePlatformInfo, CommonAdapter commonAdapter) {
        if (AndroidInstantRuntime.support($ipChange, "2555")) {
            $ipChange.ipc$dispatch("2555", new Object[]{this, sharePlatformInfo, commonAdapter});
            return;
        }
        // A null or empty name leaves both the title and the icon untouched.
        String platformName = sharePlatformInfo.platformName;
        if (!TextUtils.isEmpty(platformName)) {
            this.tvItemTitle.setText(platformName);
            int iconIndex = -1;
            // The name is first turned into an index and the index then into a drawable; for
            // example, "微博" gives 2 and share_item_weibo. A name outside the five cases keeps -1,
            // so the title is set but the ImageView keeps whatever image it already held.
            switch (platformName) {
                case "QQ":
                    iconIndex = 3;
                    break;
                case "微信":
                    iconIndex = 0;
                    break;
                case "微博":
                    iconIndex = 2;
                    break;
                case "复制链接":
                    iconIndex = 4;
                    break;
                case "微信朋友圈":
                    iconIndex = 1;
                    break;
                default:
                    break;
            }
            if (iconIndex == 0) {
                this.ivItemImg.setImageResource(R.drawable.share_item_wechat);
            } else if (iconIndex == 1) {
                this.ivItemImg.setImageResource(R.drawable.share_item_friend);
            } else if (iconIndex == 2) {
                this.ivItemImg.setImageResource(R.drawable.share_item_weibo);
            } else if (iconIndex == 3) {
                this.ivItemImg.setImageResource(R.drawable.share_item_qq);
            } else if (iconIndex == 4) {
                this.ivItemImg.setImageResource(R.drawable.learn_share_item_copy);
            }
        }
    }
}
