/*
 * Lists videos in a RecyclerView, each row with a thumbnail, a title and a corner tag, and
 * highlights the title of one selected row. setList fills the rows and setSelectedPosition moves
 * the highlight. setWordClickListener registers the receiver of clicks, which gets the video bound
 * to the tapped row. Each bind first resets the tag to its defaults, then takes the tag from the
 * first of these that applies: cornerMarkV2, cornerMark, the paid flag, the trailer video type, or
 * nothing. createRunningTagDrawable turns a cornerMarkV2 color into the tag background.
 */
package com.yc.module.player.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.phenix.request.c_2;
import com.taobao.uikit.extend.feature.view.TUrlImageView;
import com.yc.foundation.util.ScreenUtils;
import com.yc.module.player.R;
import com.yc.sdk.business.common.dto.ChildVideoDTO;

import java.util.ArrayList;
import java.util.List;

public class LearnSeriesAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * When the runtime reports that $ipChange supports a method's key, that method forwards to
     * ipc$dispatch and skips its own body.
     */
    private static transient IpChange $ipChange;
    private List<ChildVideoDTO> items = new ArrayList<>();
    private Context context;
    private WordClickListener listener;
    /**
     * Defaults to 0, so the first row is highlighted until setSelectedPosition is called.
     */
    private int selectedPosition;

    public LearnSeriesAdapter(Context ctx) {
        context = ctx;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "1264")) {
            return (RecyclerView.ViewHolder) change.ipc$dispatch("1264", new Object[]{this, parent, viewType});
        }
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.child_player_learn_video,
                parent, false);

        return new HeaderViewHolder(itemView);
    }

    public void setList(List items) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "1266")) {
            change.ipc$dispatch("1266", new Object[]{this, items});
            return;
        }
        // Null clears the list; otherwise the elements are copied into this adapter's own list,
        // and every visible row rebinds.
        this.items.clear();
        if (items != null) {
            this.items.addAll(items);
        }
        notifyDataSetChanged();
    }

    public void setSelectedPosition(int position) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "1267")) {
            change.ipc$dispatch("1267", new Object[]{this, position});
            return;
        }
        // Both the old and the new row are notified, so the old title loses the highlight color
        // and the new one gains it; with equal positions the same row is simply notified twice.
        notifyItemChanged(selectedPosition);
        selectedPosition = position;
        notifyItemChanged(selectedPosition);
    }

    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder viewHolder, final int position) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "1258")) {
            change.ipc$dispatch("1258", new Object[]{this, viewHolder, position});
            return;
        }
        viewHolder.getItemViewType();

        final HeaderViewHolder headerViewHolder = (HeaderViewHolder) viewHolder;
        final ChildVideoDTO data = items.get(position);

        headerViewHolder.title.setText(data.title);
        headerViewHolder.image.asyncSetImageUrl(data.thumbUrl);
        // Kept on the holder so the click listener reports the video bound at click time, not one
        // from an earlier bind of a recycled holder.
        headerViewHolder.videoDto = data;

        headerViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            private static transient IpChange $ipChange;

            @Override
            public void onClick(View v) {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "1152")) {
                    change.ipc$dispatch("1152", new Object[]{this, v});
                    return;
                }
                // listener is used without a check, so setWordClickListener must be called before
                // the first click.
                listener.OnVideoClick(headerViewHolder.videoDto);
            }
        });

        // 角标
        if (data != null) {
            // Reset to the defaults first, because a recycled holder may still carry the previous
            // row's tag image, background or text color.
            headerViewHolder.mTagImageView.setVisibility(View.VISIBLE);
            headerViewHolder.mTagTextView.setBackground(ContextCompat.getDrawable(viewHolder.itemView.getContext(),
                    R.drawable.child_transparent));
            headerViewHolder.mTagTextView.setTextColor(headerViewHolder.mTagDefaultTextColors);
            // True only with non-empty text plus a non-empty color or icon; for example, text
            // "New" with color "PINK" qualifies, while a color with empty text falls through to
            // cornerMark.
            boolean hasCornerMarkV2 = (data.cornerMarkV2 != null)
                    && (!TextUtils.isEmpty(data.cornerMarkV2.color) || !TextUtils.isEmpty(data.cornerMarkV2.icon)) && !TextUtils.isEmpty(data.cornerMarkV2.text);
            if (hasCornerMarkV2) {
                Drawable drawable = createRunningTagDrawable(data.cornerMarkV2.color);
                // A drawable replaces the tag image entirely. When the color is empty or can't be
                // parsed, the drawable is null and the icon URL is shown instead, for example
                // color "" with an icon set.
                if (drawable != null) {
                    headerViewHolder.mTagImageView.setVisibility(View.GONE);
                    headerViewHolder.mTagTextView.setBackground(drawable);
                } else {
                    headerViewHolder.mTagImageView.setVisibility(View.VISIBLE);
                    headerViewHolder.mTagImageView.setImageUrl(data.cornerMarkV2.icon);
                }
                // Dark text only for the "PINK" gradient; every other cornerMarkV2 tag, whether it
                // has a drawable or an icon, gets white text.
                if ("PINK".equals(data.cornerMarkV2.color)) {
                    headerViewHolder.mTagTextView.setTextColor(Color.parseColor("#ff530300"));
                } else {
                    headerViewHolder.mTagTextView.setTextColor(Color.WHITE);
                }
                headerViewHolder.mTagTextView.setText(data.cornerMarkV2.text);
            } else if (data.cornerMark != null) {
                // Applied only when the icon is non-null and the text non-empty; otherwise the
                // tag text and image are cleared.
                if (data.cornerMark.icon != null && !TextUtils.isEmpty(data.cornerMark.text)) {
                    headerViewHolder.mTagImageView.setImageUrl(data.cornerMark.icon);
                    headerViewHolder.mTagTextView.setText(data.cornerMark.text);
                } else {
                    headerViewHolder.mTagTextView.setText("");
                    headerViewHolder.mTagImageView.setImageUrl(c_2.n(R.drawable.child_transparent));
                }
            } else if (data.paid) {
                // Paid videos without any corner mark get the VIP icon and text; the text color
                // stays the default restored above.
                headerViewHolder.mTagImageView.setImageUrl(c_2.n(R.drawable.child_player_tag_vip));
                headerViewHolder.mTagTextView.setText("VIP");
            } else if ("预告片".equals(data.showVideoType)) {
                // Only an exact match of showVideoType against this literal selects the trailer
                // icon and its label.
                headerViewHolder.mTagImageView.setImageUrl(c_2.n(R.drawable.child_player_tag_prevideo));
                headerViewHolder.mTagTextView.setText("预告");
            } else {
                // No tag source applies, so the text, background and image are all cleared.
                headerViewHolder.mTagTextView.setText("");
                headerViewHolder.mTagTextView.setBackground(ContextCompat.getDrawable(viewHolder.itemView.getContext(),
                        R.drawable.child_transparent));
                headerViewHolder.mTagImageView.setImageUrl(c_2.n(R.drawable.child_transparent));
            }
        } else {
            headerViewHolder.mTagImageView.setImageUrl(c_2.n(R.drawable.child_transparent));
        }

        // The selected row gets the highlight title color and every other row the default one;
        // rows are recolored whenever setSelectedPosition notifies them.
        if (selectedPosition == position) {
            headerViewHolder.title.setTextColor(Color.parseColor("#ff1994FF"));
        } else {
            headerViewHolder.title.setTextColor(Color.parseColor("#ff404454"));
        }
    }

    @Override
    public int getItemCount() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "1255")) {
            return (int) change.ipc$dispatch("1255", new Object[]{this});
        }
        return items.size();
    }


    public static class HeaderViewHolder extends RecyclerView.ViewHolder {
        TUrlImageView image;
        TextView title;
        TUrlImageView mTagImageView;
        TextView mTagTextView;
        /**
         * Captured from the layout at construction, so each bind can restore the original tag text
         * color after a cornerMarkV2 tag changed it.
         */
        ColorStateList mTagDefaultTextColors;

        ChildVideoDTO videoDto;

        public HeaderViewHolder(@NonNull View itemView) {
            super(itemView);
            this.title = (TextView) itemView.findViewById(R.id.text_view);
            this.image = (TUrlImageView) itemView.findViewById(R.id.image_view);
            this.mTagImageView = (TUrlImageView) itemView.findViewById(R.id.tag_image);
            this.mTagTextView = (TextView) itemView.findViewById(R.id.tag_text);
            this.mTagDefaultTextColors = this.mTagTextView.getTextColors();
        }
    }

    public void setWordClickListener(WordClickListener listener) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "1280")) {
            change.ipc$dispatch("1280", new Object[]{this, listener});
            return;
        }
        this.listener = listener;
    }

    public interface WordClickListener {
        void OnVideoClick(ChildVideoDTO video);
    }

    private Drawable createRunningTagDrawable(String color) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "1161")) {
            return (Drawable) change.ipc$dispatch("1161", new Object[]{this, color});
        }

        // A null or empty color yields null, which makes onBindViewHolder fall back to the icon.
        if (TextUtils.isEmpty(color)) {
            return null;
        }
        GradientDrawable drawable;
        if ("PINK".equals(color)) {
            // "PINK" gets a fixed two-color gradient from bottom-left to top-right instead of a
            // parsed color.
            int[] colors = new int[]{Color.parseColor("#FFFFBFB2"), Color.parseColor("#FFFFCBA6")};
            drawable = new GradientDrawable(GradientDrawable.Orientation.BL_TR, colors);
            drawable.setShape(GradientDrawable.RECTANGLE);
            final int radius = ScreenUtils.dip2px(8F);

            // Radii come as x,y pairs for top-left, top-right, bottom-right and bottom-left, so
            // only the two bottom corners are rounded, by 8dp converted to pixels.
            drawable.setCornerRadii(new float[] { 0, 0, 0, 0, radius, radius, radius, radius });
        } else {
            int realColor;
            try {
                // Color.parseColor accepts forms such as "#RRGGBB" and some color names; anything
                // else throws, and the method returns null so the icon is used.
                realColor = Color.parseColor(color);
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
                return null;
            }
            final int radius = ScreenUtils.dip2px(8F);
            drawable = new GradientDrawable();
            drawable.setColor(realColor);
            drawable.setShape(GradientDrawable.RECTANGLE);
            drawable.setCornerRadii(new float[] { 0, 0, 0, 0, radius, radius, radius, radius });
        }
        return drawable;
    }
}
