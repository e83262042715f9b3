/*
 * Binds one video entry of a playback list to a recycled row view, with a thumbnail, a title and a
 * corner tag chosen from the entry's mark data, and reports its exposure. The fields are set once
 * in afterViewCreated, which must run before bindView, which reads them. bindView resets the tag
 * to the defaults captured there and then picks one tag source in priority order. A click asks the
 * fragment stored as the adapter's tag either to select this row or to scroll to the top. The
 * row's highlight is derived from that fragment's selectedPosition on every bind.
 */
package com.yc.module.player.fragment;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.phenix.request.c_2;
import com.taobao.uikit.extend.feature.view.TUrlImageView;
import com.yc.foundation.framework.service.ServiceManager;
import com.yc.foundation.util.Logger2;
import com.yc.foundation.util.ScreenUtils;
import com.yc.module.player.R;
import com.yc.module.player.constant.PlayDetailTracker;
import com.yc.sdk.base.adapter.CommonAdapter;
import com.yc.sdk.base.card.UtBaseVH;
import com.yc.sdk.business.common.dto.ChildVideoDTO;
import com.yc.sdk.business.service.IUTBase;

import java.util.HashMap;

/**
 * 详情页播放页面 播放列表 item
 */
public class DetailVideoViewHolder extends UtBaseVH<ChildVideoDTO> {
    /**
     * When the runtime reports support for a method's key, each method forwards its arguments here
     * and skips its own body.
     */
    private static transient  IpChange $ipChange;
private static final String TAG = "DetailVideoViewHolder";
    private TUrlImageView mImageView;
    private TUrlImageView mTagImageView;
    private TextView mTagTextView;
    /**
     * Original tag background and text colors, captured once so that every bind can undo a
     * previous item's coloured tag.
     */
    private Drawable mTagDefaultBackground;
    private ColorStateList mTagDefaultTextColors;
    protected TextView mTitleView;

    @Override
    public int itemViewId() {
                    // The forwarded call's result is unboxed and returned in place of the local
                    // layout id.
                    if (AndroidInstantRuntime.support($ipChange, "5436")) {
            return ((Integer) $ipChange.ipc$dispatch("5436", new Object[]{this})).intValue();
        }
        return R.layout.child_detail_videolist_item;
    }

    @Override
    public void afterViewCreated() {
                    if (AndroidInstantRuntime.support($ipChange, "5419")) {
            $ipChange.ipc$dispatch("5419", new Object[]{this});
        } else {
            mImageView = (TUrlImageView) findById(R.id.image_view);
            mTitleView = (TextView) findById(R.id.text_view);
            mImageView.setFadeIn(true);
            mImageView.setPlaceHoldImageResId(R.drawable.child_card_default_image_small);
            mTagImageView = (TUrlImageView) findById(R.id.tag_image);
            mTagTextView = (TextView) findById(R.id.tag_text);
            // Captured before any bind changes them, so these are the layout's own values.
            mTagDefaultBackground = mTagTextView.getBackground();
            mTagDefaultTextColors = mTagTextView.getTextColors();
        }
    }

    @Override
    public void bindView(final ChildVideoDTO item, CommonAdapter adapter) {
                    if (AndroidInstantRuntime.support($ipChange, "5424")) {
            $ipChange.ipc$dispatch("5424", new Object[]{this, item, adapter});
        } else {
            // The adapter's tag must be a DetailVideoListFragment, or the cast throws before
            // anything is bound.
            final DetailVideoListFragment fragment = (DetailVideoListFragment) adapter.getTag();
            // The highlight is set even when item is null, so an empty row still reflects the
            // fragment's selection.
            view.setSelected(fragment.selectedPosition == getViewPosition());

            if (item != null) {
                mTitleView.setText(item.title);
                mImageView.setImageUrl(item.thumbUrl);

                // The row's position is stored on the view as its tag so it travels with the view.
                view.setTag(viewPosition);
                view.setOnClickListener(new View.OnClickListener() {
                    private static transient IpChange $ipChange;

                    @Override
                    public void onClick(View view) {
                                            if (AndroidInstantRuntime.support($ipChange, "5409")) {
                            $ipChange.ipc$dispatch("5409", new Object[]{this, view});
                            return;
                        }

                        // A row other than the selected one asks the fragment to update its
                        // selection and then reports this holder's content. Tapping the row that
                        // is already selected only scrolls the list back to position 0.
                        if (fragment.selectedPosition != viewPosition) {
                            // 更新选中状态
                            fragment.updateSelectAndScroll();
                            fragment.onVideoClicked(content);
                        } else {
                            //scroll to top
                            fragment.scrollToPosition(0);
                        }
                    }
                });

                // The newer mark counts only with non-empty text and at least one of color or
                // icon. For example, color "PINK" with text set gives true, and text alone gives
                // false.
                boolean hasCornerMarkV2 = item.cornerMarkV2 != null && (!TextUtils.isEmpty(item.cornerMarkV2.color) || !TextUtils.isEmpty(item.cornerMarkV2.icon)) && !TextUtils.isEmpty(item.cornerMarkV2.text);

                // Recycled rows may carry the previous item's hidden image, drawable or color, so
                // all three are restored before a branch is chosen.
                mTagImageView.setVisibility(View.VISIBLE);
                mTagTextView.setBackground(mTagDefaultBackground);
                mTagTextView.setTextColor(mTagDefaultTextColors);

                if (hasCornerMarkV2) {
                    // A null drawable means the color is empty or unparsable. The tag then falls
                    // back to the mark's icon, keeping the default background.
                    Drawable drawable = createRunningTagDrawable(item.cornerMarkV2.color);
                    if (drawable != null) {
                        mTagImageView.setVisibility(View.GONE);
                        mTagTextView.setBackground(drawable);
                    } else {
                        mTagImageView.setVisibility(View.VISIBLE);
                        mTagImageView.setImageUrl(item.cornerMarkV2.icon);
                    }

                    // PINK needs a dark text color over its light gradient, and every other color
                    // gets white text.
                    if ("PINK".equals(item.cornerMarkV2.color)) {
                        mTagTextView.setTextColor(Color.parseColor("#ff530300"));
                    } else {
                        mTagTextView.setTextColor(Color.WHITE);
                    }

                    mTagTextView.setText(item.cornerMarkV2.text);
                } else if (item.cornerMark != null) {
                    // An old mark with a null icon or empty text blanks the tag rather than
                    // showing half of it.
                    if (item.cornerMark.icon != null && !TextUtils.isEmpty(item.cornerMark.text)) {
                        mTagImageView.setImageUrl(item.cornerMark.icon);
                        mTagTextView.setText(item.cornerMark.text);
                    } else {
                        mTagTextView.setText("");
                        mTagTextView.setBackground(getDrawable(R.drawable.child_transparent));
                        mTagImageView.setImageUrl(c_2.n(R.drawable.child_transparent));
                    }
                } else if (item.paid) {
                    mTagImageView.setImageUrl(c_2.n(R.drawable.child_player_tag_vip));
                    mTagTextView.setText("VIP");
                } else if ("预告片".equals(item.showVideoType)) {
                    mTagImageView.setImageUrl(c_2.n(R.drawable.child_player_tag_prevideo));
                    mTagTextView.setText("预告");
                } else {
                    mTagTextView.setText("");
                    mTagTextView.setBackground(getDrawable(R.drawable.child_transparent));
                    mTagImageView.setImageUrl(c_2.n(R.drawable.child_transparent));
                }
            } else {
                // With no item, every visible part is cleared so nothing from the previous binding
                // remains.
                mImageView.setImageDrawable(null);
                mTitleView.setText("");
                mTagTextView.setText("");
                mTagTextView.setBackground(getDrawable(R.drawable.child_transparent));
                mTagImageView.setImageUrl(c_2.n(R.drawable.child_transparent));
            }
        }
    }

    @Override
    public void reportExpose() {
                    if (AndroidInstantRuntime.support($ipChange, "5440")) {
            $ipChange.ipc$dispatch("5440", new Object[]{this});
            return;
        }

        Logger2.debug(TAG, "reportExpose @" + hashCode());

        // content is the item last bound to this holder, so bindView must have run first.
        ChildVideoDTO item = content;
        // The log shows a one-based index, while the reported position stays zero-based: row 0
        // logs "index:1" and sends "0".
        Logger2.debug(TAG, "utExposure item index:" + (getViewPosition() + 1) + " vid:" + item.videoId);
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("spm", PlayDetailTracker.pagePlayDetail + ".exp_video");
        map.put("vid", item.videoId);
        map.put("scm", "20140670.api.Xkid_Playdetail.exp_video");
        map.put("position", getViewPosition() + "");
        map.put("showid", item.showId);
        ServiceManager.getService(IUTBase.class).utSendExposure(getPageName(), "showcontent", map);
    }

    /**
     * Builds a rectangular tag background with only its bottom two corners rounded by 8dp, or
     * returns null when no background can be made from the color.
     */
    private Drawable createRunningTagDrawable(String color) {
                    if (AndroidInstantRuntime.support($ipChange, "5432")) {
            return (Drawable) $ipChange.ipc$dispatch("5432", new Object[]{this, color});
        }

        if (TextUtils.isEmpty(color)) {
            return null;
        }

        // PINK is the only value mapped to a gradient, running from the bottom-left to the
        // top-right corner.
        if ("PINK".equals(color)) {// 粉色
            int[] colors = {Color.parseColor("#FFFFBFB2"), Color.parseColor("#FFFFCBA6")}; // 由左下到右上渐变
            GradientDrawable drawable = new GradientDrawable(GradientDrawable.Orientation.BL_TR, colors);
            drawable.setShape(GradientDrawable.RECTANGLE);
            final int cornerRadius = ScreenUtils.dip2px(8.0F);
            // Radii come in pairs for top-left, top-right, bottom-right and bottom-left, so the
            // top corners stay square.
            drawable.setCornerRadii(new float[]{0, 0, 0, 0, cornerRadius, cornerRadius, cornerRadius, cornerRadius});
            return drawable;
        } else {
            // Any other string goes through Color.parseColor, which accepts "#RRGGBB", "#AARRGGBB"
            // or a known color name.
            int colorInt = 0;
            try {
                colorInt = Color.parseColor(color);
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
                return null;
            }
            final int cornerRadius = ScreenUtils.dip2px(8.0F);
            GradientDrawable drawable = new GradientDrawable();
            drawable.setColor(colorInt);
            drawable.setShape(GradientDrawable.RECTANGLE);
            drawable.setCornerRadii(new float[]{0, 0, 0, 0, cornerRadius, cornerRadius, cornerRadius, cornerRadius});
            return drawable;
        }
    }
}
