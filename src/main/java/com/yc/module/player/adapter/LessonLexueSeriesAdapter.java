/*
 * Shows lesson videos in a RecyclerView, each row with a title, a cover image, a VIP badge and, on
 * the selected row, a playing overlay with animated indicators. setList replaces the data and
 * redraws every row, while setSelectedPosition moves the highlight by redrawing only the old and
 * new rows. A tap passes the row's position to the registered WordClickListener and sends a
 * tracking event built from the video's ids. reportSelectedVideo sends a similar event, with
 * another event id, for the selected item.
 */
package com.yc.module.player.adapter;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.taobao.uikit.extend.feature.view.TUrlImageView;
import com.yc.foundation.framework.service.ServiceManager;
import com.yc.module.player.R;
import com.yc.module.player.dto.LexueVideoDTO;
import com.yc.sdk.business.service.IUTBase;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class LessonLexueSeriesAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Index of the row drawn as playing; it starts at 0, so the first row is highlighted until
     * setSelectedPosition is called.
     */
    private int selectedPosition;
    /**
     * Owned by the adapter: setList copies the caller's elements in, so later edits to the
     * caller's list show only after another setList.
     */
    private List<LexueVideoDTO> items = new ArrayList<>();
    private Context context;
    private WordClickListener wordClickListener;

    public LessonLexueSeriesAdapter(Context context) {
        this.context = context;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Every viewType gets this same layout and HeaderViewHolder, which the cast in
        // onBindViewHolder depends on.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.lexue_lession_series_video, parent, false);
        return new HeaderViewHolder(view);
    }

    /**
     * Raw list whose elements are read back as LexueVideoDTO; a null argument leaves the adapter
     * empty.
     */
    public void setList(List list) {
        items.clear();
        if (list != null)
            items.addAll(list);
        notifyDataSetChanged();
    }

    public void setSelectedPosition(int pos) {
        // The old row must be notified before selectedPosition is overwritten, or it keeps its
        // overlay; moving from 2 to 5 redraws rows 2 and 5.
        notifyItemChanged(selectedPosition);
        selectedPosition = pos;

        notifyItemChanged(pos);
    }


    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, int position) {
        holder.getItemViewType();

        HeaderViewHolder holder1 = (HeaderViewHolder) holder;
            final LexueVideoDTO dto = items.get(position);
            holder1.title.setText(dto.title);
            holder1.cover.asyncSetImageUrl(dto.thumbUrl);

            holder1.item = dto;
            holder1.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read at tap time, so it stays correct after inserts or
                    // moves; it is NO_POSITION (-1) while the row is being removed. The listener
                    // is called without a null check, so setWordClickListener must run before the
                    // first tap.
                    wordClickListener.OnVideoClick(holder.getAdapterPosition());
                    HashMap<String, String> map = new HashMap<>();
                    // Event 2101 is sent for a tap; reportSelectedVideo sends the same keys under
                    // 2201.
                    map.put("spm", "a2h19.Page_Xkid_Playdetail_lesson.fullplayer.episode_list");

                    map.put("vid", dto.vid);
                    map.put("subjectid", "" + dto.subjectId);
                    map.put("categoryid", "" + dto.categoryId);
                    // The sub_category_id key is left out when the value is null.
                    if (dto.subCategoryId != null)
                        map.put("sub_category_id", "" + dto.subCategoryId);
                    map.put("knowledge_id", "" + dto.knowledgeId);
                    ServiceManager.getService(IUTBase.class).utCustomEvent("Page_Xkid_Playdetail_lesson", 2101, null, null, map);

                }
            });
            holder1.vipView.setVisibility(dto.isVip ? View.VISIBLE : View.GONE);
            // 处理下当前正在播放的类型选择
            if (selectedPosition == position) {
                // Holders are recycled, so both branches are needed: a reused holder from the
                // playing row would otherwise keep its overlay and running animation.
                holder1.playCover.setVisibility(View.VISIBLE);
                holder1.startPlayAnimation();
            } else  {
                holder1.playCover.setVisibility(View.GONE);
                holder1.stopPlayAnimation();
            }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Caches the row's views once per holder so binding needs no lookups; item holds the DTO from
     * the last bind.
     */
    public static class HeaderViewHolder extends RecyclerView.ViewHolder {
        TextView title;
        TUrlImageView cover;
        View vipView;
        View playCover;
        ImageView playStatusA;
        ImageView playStatusB;
        ImageView playStatusC;
        LexueVideoDTO item;

        public HeaderViewHolder(@NonNull View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.tv_name);
            cover = itemView.findViewById(R.id.iv_cover);
            vipView = itemView.findViewById(R.id.fl_vip);
            playCover = itemView.findViewById(R.id.play_cover);
            playStatusA = itemView.findViewById(R.id.play_status_a);
            playStatusB = itemView.findViewById(R.id.play_status_b);
            playStatusC = itemView.findViewById(R.id.play_status_c);
        }

        void startPlayAnimation() {
            startDrawableAnimation(playStatusA);
            startDrawableAnimation(playStatusB);
            startDrawableAnimation(playStatusC);
        }

        void stopPlayAnimation() {
            stopDrawableAnimation(playStatusA);
            stopDrawableAnimation(playStatusB);
            stopDrawableAnimation(playStatusC);
        }

        /**
         * Stopping first makes start() begin again from frame one, because start() does nothing to
         * an animation that is already running.
         */
        private void startDrawableAnimation(ImageView playStatus) {
            // A missing view, or a drawable that is not an AnimationDrawable, is skipped, so rows
            // without these indicators still bind.
            if (playStatus == null) {
                return;
            }
            Drawable drawable = playStatus.getDrawable();
            if (drawable instanceof AnimationDrawable) {
                final AnimationDrawable animationDrawable = (AnimationDrawable) drawable;
                animationDrawable.stop();
                animationDrawable.start();
            }
        }

        private void stopDrawableAnimation(ImageView playStatus) {
            if (playStatus == null) {
                return;
            }
            Drawable drawable = playStatus.getDrawable();
            if (drawable instanceof AnimationDrawable) {
                AnimationDrawable animationDrawable = (AnimationDrawable) drawable;
                animationDrawable.stop();
            }
        }
    }

    public void setWordClickListener(WordClickListener wordClickListener) {
        this.wordClickListener = wordClickListener;
    }

    public void reportSelectedVideo() {
        LexueVideoDTO dto = null;
        // If selectedPosition is outside 0..size-1, for example with an empty list, dto stays null
        // and no event is sent.
        for (int i = 0; i < items.size(); i++) {
            if (i == selectedPosition) {
                dto = items.get(i);
            }
        }

        if (dto != null) {
            HashMap<String, String> map = new HashMap<>();
            map.put("spm", "a2h19.Page_Xkid_Playdetail_lesson.fullplayer.episode_list");

            map.put("vid", dto.vid);
            map.put("subjectid", "" + dto.subjectId);
            map.put("categoryid", "" + dto.categoryId);
            if (dto.subCategoryId != null)
                map.put("sub_category_id", "" + dto.subCategoryId);
            map.put("knowledge_id", "" + dto.knowledgeId);
            ServiceManager.getService(IUTBase.class).utCustomEvent("Page_Xkid_Playdetail_lesson", 2201, null, null, map);
        }
    }

    /**
     * Receives the adapter position of the tapped row.
     */
    public interface WordClickListener {
        void OnVideoClick(int position);
    }
}
