/*
 * Binds one row of a settings menu from a MoreSettingItem, choosing the icon, title and an
 * optional badge by the item's type code, 1 to 5. afterViewCreated looks up the views once, styles
 * the badge as a blue rounded pill and installs a click listener. bindView then fills those views
 * on each bind and stores the type that the listener checks. Clicks report the position given to
 * the constructor. For type 2 the badge shows remaining time or a count taken from the
 * IDurationManager service, and the right margin of the view from getView shifts with the badge.
 */
package com.yc.module.player.widget;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.yc.foundation.framework.service.ServiceManager;
import com.yc.foundation.util.ScreenUtils;
import com.yc.module.player.R;
import com.yc.module.player.data.MoreSettingItem;
import com.yc.sdk.base.adapter.BaseAdapterItem;
import com.yc.sdk.base.adapter.CommonAdapter;
import com.yc.sdk.business.service.IDurationManager;
import com.yc.sdk.widget.ChildTextView;

public class MoreSettingVH extends BaseAdapterItem<MoreSettingItem> {
    private static transient /* synthetic */ IpChange $ipChange;
    private ImageView ivItemImg;
    /**
     * Type of the most recent bind; the click listener toggles the icon only when it is 4.
     */
    private int mType;
    /**
     * Fixed at construction and passed unchanged to every click callback.
     */
    private int position;
    private ChildTextView tvItemTips;
    private ChildTextView tvItemTitle;

    public MoreSettingVH(int i) {
        this.position = i;
    }

    @Override // com.yc.sdk.base.adapter.BaseAdapterItem
    protected int itemViewId() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "22575") ? ((Integer) ipChange.ipc$dispatch("22575", new Object[]{this})).intValue() : R.layout.child_player_more_setting_item;
    }

    @Override // com.yc.sdk.base.adapter.BaseAdapterItem
    protected void afterViewCreated() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "22565")) {
            ipChange.ipc$dispatch("22565", new Object[]{this});
            return;
        }
        this.ivItemImg = (ImageView) findById(R.id.iv_item_img);
        this.tvItemTitle = (ChildTextView) findById(R.id.tv_item_title);
        this.tvItemTips = (ChildTextView) findById(R.id.tv_item_tips);
        // The badge background, colour #2DB1FF with 30 dp corners, is built once here rather than
        // on each bind.
        int parseColor = Color.parseColor("#2DB1FF");
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setColor(parseColor);
        gradientDrawable.setCornerRadius((float) ScreenUtils.dip2px(this.context, 30.0f));
        this.tvItemTips.setBackground(gradientDrawable);
        this.view.setOnClickListener(new View.OnClickListener() {
            private static transient /* synthetic */ IpChange $ipChange;

            @Override
            public void onClick(View view) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "22559")) {
                    ipChange.ipc$dispatch("22559", new Object[]{this, view});
                    return;
                }
                // The listener is notified first; then, for type 4, the icon's selected state is
                // flipped here so the selector drawable changes at once without a rebind.
                if (MoreSettingVH.this.onItemClickListener != null) {
                    MoreSettingVH.this.onItemClickListener.onItemClick(MoreSettingVH.this, MoreSettingVH.this.position);
                }
                if (MoreSettingVH.this.mType == 4) {
                    MoreSettingVH.this.ivItemImg.setSelected(!MoreSettingVH.this.ivItemImg.isSelected());
                }
            }
        });
    }

    @Override // com.yc.sdk.base.adapter.BaseAdapterItem
    protected void bindView(MoreSettingItem moreSettingItem, CommonAdapter commonAdapter) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "22566")) {
            ipChange.ipc$dispatch("22566", new Object[]{this, moreSettingItem, commonAdapter});
            return;
        }
        // Stored before the branches so the click listener always sees the type from the latest
        // bind.
        this.mType = moreSettingItem.type;
        // Types outside 1 to 5 match no branch and leave the views as the previous bind set them.
        if (moreSettingItem.type == 1) {
            // isValid chooses between the downloadable and the unavailable download icon.
            if (moreSettingItem.isValid) {
                this.ivItemImg.setImageResource(R.drawable.child_player_more_setting_download);
            } else {
                this.ivItemImg.setImageResource(R.drawable.child_player_more_setting_un_downloadable);
            }
            this.tvItemTitle.setText("下载");
            this.tvItemTips.setVisibility(View.GONE);
        } else if (moreSettingItem.type == 2) {
            View view = getView();
            this.ivItemImg.setImageResource(R.drawable.child_player_more_setting_time_manager);
            this.tvItemTitle.setText("时长管理");
            long targetTime = ServiceManager.getService(IDurationManager.class).getTargetTime();
            long targetNum = ServiceManager.getService(IDurationManager.class).getTargetNum();
            // A target time takes precedence over a target count; when neither is above zero the
            // badge hides, and the 23 dp margin replaces the 7 dp margin used beside the badge.
            if (targetTime > 0) {
                long currentTime = ServiceManager.getService(IDurationManager.class).getCurrentTime();
                this.tvItemTips.setVisibility(View.VISIBLE);
                this.tvItemTips.setText(getTimeTips(currentTime, targetTime));
                setViewRightMargin(view, 7.0f);
            } else if (targetNum > 0) {
                long currentNum = ServiceManager.getService(IDurationManager.class).getCurrentNum();
                this.tvItemTips.setVisibility(View.VISIBLE);
                this.tvItemTips.setText(getNumTips(currentNum, targetNum));
                setViewRightMargin(view, 7.0f);
            } else {
                this.tvItemTips.setVisibility(View.GONE);
                setViewRightMargin(view, 23.0f);
            }
        } else if (moreSettingItem.type == 3) {
            this.ivItemImg.setImageResource(R.drawable.child_player_more_setting_protect);
            this.tvItemTitle.setText("护眼模式");
            this.tvItemTips.setVisibility(View.GONE);
        } else if (moreSettingItem.type == 4) {
            this.ivItemImg.setImageResource(R.drawable.child_player_icon_loop_selector);
            this.tvItemTitle.setText("单集循环");
            this.tvItemTips.setVisibility(View.GONE);
            // isCheck supplies the selected state at bind time; later clicks toggle it in the
            // listener.
            this.ivItemImg.setSelected(isCheck());
        } else if (moreSettingItem.type == 5) {
            this.ivItemImg.setImageResource(R.drawable.child_player_more_setting_feedback);
            this.tvItemTitle.setText("举报");
            this.tvItemTips.setVisibility(View.GONE);
        }
    }

    /**
     * Writes the right margin straight into the view's existing params, which must be
     * LinearLayout.LayoutParams or the cast throws; a null view is ignored.
     */
    private void setViewRightMargin(View view, float marginDp) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "22577")) {
            ipChange.ipc$dispatch("22577", new Object[]{this, view, Float.valueOf(marginDp)});
        } else if (view != null) {
            ((LinearLayout.LayoutParams) view.getLayoutParams()).rightMargin = ScreenUtils.dip2px(marginDp);
        }
    }

    /**
     * Formats the count as current/target; for example, a current of 3 and a target of 5 give
     * "3/5".
     */
    private String getNumTips(long current, long target) {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "22568") ? (String) ipChange.ipc$dispatch("22568", new Object[]{this, Long.valueOf(current), Long.valueOf(target)}) : current + "/" + target;
    }

    /**
     * Shows the remainder divided by 60 with integer division and marked with an apostrophe: a
     * target of 1800 and a current of 600 give "20'", and a current past the target gives a
     * negative figure.
     */
    private String getTimeTips(long current, long target) {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "22572") ? (String) ipChange.ipc$dispatch("22572", new Object[]{this, Long.valueOf(current), Long.valueOf(target)}) : ((target - current) / 60) + "'";
    }
}
