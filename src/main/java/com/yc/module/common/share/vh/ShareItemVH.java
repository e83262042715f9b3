/*
 * Binds one share-platform entry: its name goes into the title, and a known name selects a
 * matching icon. afterViewCreated caches the icon and title views before bindView uses them.
 */
package com.yc.module.common.share.vh;

import android.text.TextUtils;
import android.widget.ImageView;

import com.yc.module.common.R;
import com.yc.sdk.base.adapter.BaseAdapterItem;
import com.yc.sdk.base.adapter.CommonAdapter;
import com.yc.sdk.business.share.SharePlatformInfo;
import com.yc.sdk.widget.ChildTextView;

public class ShareItemVH extends BaseAdapterItem<SharePlatformInfo> {
    private ImageView ivItemImg;
    private ChildTextView tvItemTitle;
    @Override
    protected int itemViewId() {
        return R.layout.dub_works_share_item;
    }

    @Override
    protected void afterViewCreated() {
        ivItemImg = (ImageView) findById(R.id.iv_item_img);
        tvItemTitle = (ChildTextView) findById(R.id.tv_item_title);
    }

    @Override
    protected void bindView(SharePlatformInfo sharePlatformInfo, CommonAdapter ps) {
        String platformName = sharePlatformInfo.platformName;
        // An empty or null name leaves both the title and the icon untouched.
        if (!TextUtils.isEmpty(platformName)) {
            tvItemTitle.setText(platformName);
            // Only these four exact names set an icon. Any other name sets the title but keeps the
            // image already on the view.
            switch (platformName){
                case "QQ":
                    ivItemImg.setImageResource(R.drawable.share_item_qq);
                    break;
                case "微博":
                    ivItemImg.setImageResource(R.drawable.share_item_weibo);
                    break;
                case "微信":
                    ivItemImg.setImageResource(R.drawable.share_item_wechat);
                    break;
                case "微信朋友圈":
                    ivItemImg.setImageResource(R.drawable.share_item_friend);
                    break;
            }
        }
    }
}
