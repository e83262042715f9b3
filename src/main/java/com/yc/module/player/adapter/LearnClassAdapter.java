/*
 * Shows a list of words in a RecyclerView. Each row has a square picture, the word, a short
 * definition and a sound icon that reflects whether the word is playing. Callers fill rows with
 * setList, register a WordClickListener, and flip one row's playing flag with setItemPlaying,
 * which rebinds only that row. Each HeaderViewHolder remembers the word object and position it
 * last fully bound. A rebind of the same object at the same position therefore only swaps the
 * sound icon instead of reloading the picture and texts.
 */
package com.yc.module.player.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.uikit.extend.feature.view.TUrlImageView;
import com.yc.module.player.R;
import com.yc.module.player.data.LearnWordDetail;
import com.yc.module.player.data.LearnWordQuery;
import com.yc.sdk.util.ClickAnimator;
import com.youku.player.plugins.playercore.util.DensityUtils;

import java.util.ArrayList;
import java.util.List;

public class LearnClassAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * When the runtime reports that $ipChange supports a method's key, that method forwards to
     * ipc$dispatch and skips its own body.
     */
    private static transient IpChange $ipChange;
    /**
     * The adapter owns this list, but the LearnWordQuery objects in it are shared with the caller,
     * so setItemPlaying changes their playing flag for the caller too.
     */
    private List<LearnWordQuery> items = new ArrayList<>();
    private Context context;
    private WordClickListener listener;

    /**
     * Side in pixels of the square picture and width of the description. It is read only in
     * onCreateViewHolder, so setImageHeight affects rows created afterwards, not rows already
     * created.
     */
    private int imageHeight = 0;

    public LearnClassAdapter(Context ctx) {
        context = ctx;
        // For example, 146dp becomes 438px at a screen density of 3.
        imageHeight = DensityUtils.dpToPx(context, 146.0F);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "1081")) {
            return (RecyclerView.ViewHolder) change.ipc$dispatch("1081", new Object[]{this, parent, viewType});
        }
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.child_player_learn_gendu_word_item,
                parent, false);
        ViewGroup.LayoutParams layoutParams = itemView.findViewById(R.id.gendu_image).getLayoutParams();
        // Forces the picture into an imageHeight by imageHeight square, overriding the size set in
        // the layout.
        layoutParams.width = layoutParams.height = imageHeight;
        itemView.findViewById(R.id.gendu_image).setLayoutParams(layoutParams);

        layoutParams = itemView.findViewById(R.id.description).getLayoutParams();
        layoutParams.width = imageHeight;
        itemView.findViewById(R.id.description).setLayoutParams(layoutParams);

        return new HeaderViewHolder(itemView);
    }

    public void setList(List items) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "1092")) {
            change.ipc$dispatch("1092", new Object[]{this, items});
            return;
        }
        // Clearing before copying means a null argument leaves the adapter empty;
        // notifyDataSetChanged then rebinds every visible row.
        this.items.clear();
        if (items != null) {
            this.items.addAll(items);
        }
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder viewHolder, final int position) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "968")) {
            change.ipc$dispatch("968", new Object[]{this, viewHolder, position});
            return;
        }
        viewHolder.getItemViewType();

        final HeaderViewHolder headerViewHolder = (HeaderViewHolder) viewHolder;
        LearnWordQuery data = items.get(position);

        // 同一个单词只刷新播放状态
        if (headerViewHolder.wordQuery == data && headerViewHolder.boundPosition == position) {
            // Reached when the holder already shows this very object, compared by reference, at
            // this position, as after setItemPlaying's notifyItemChanged; a new list with equal
            // but distinct objects takes the full bind below.
            if (data.playing) {
                headerViewHolder.soundIcon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.child_player_learn_sound_play));

            } else {
                headerViewHolder.soundIcon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.child_player_learn_sound));
            }
            // Returning here keeps the click listener from the earlier full bind, which already
            // holds this same position.
            return;
        }

        headerViewHolder.word.setText(data.word);

        // The loop stops after the first detail. With an empty wordDetailList, no image and no
        // description are shown.
        if (data.wordDetailList.isEmpty()) {
            headerViewHolder.image.setImageDrawable(null);
            headerViewHolder.description.setText("");
        }
        for (LearnWordDetail wordDetail : data.wordDetailList) {
            headerViewHolder.image.asyncSetImageUrl(wordDetail.showImage);
            headerViewHolder.description.setText(wordDetail.partOfSpeech + wordDetail.chineseDefinition);
            break;
        }

        // Stored after the content is set, so the next bind of this item at this position takes
        // the short path above.
        headerViewHolder.wordQuery = data;
        headerViewHolder.boundPosition = position;

        // Replaced on each full bind; it captures this bind's position and reads wordQuery from
        // the holder when the click animation finishes.
        headerViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            private static transient IpChange $ipChange;

            @Override
            public void onClick(View v) {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "855")) {
                    change.ipc$dispatch("855", new Object[]{this, v});
                    return;
                }
                // ClickAnimator plays the animation on itemView and then runs the runnable;
                // listener must already be set through setWordClickListener when a click gets
                // here.
                ClickAnimator.playClickAnimation(new Runnable() {
                    private static transient IpChange $ipChange;

                    @Override
                    public void run() {
                        IpChange change = $ipChange;
                        if (AndroidInstantRuntime.support(change, "853")) {
                            change.ipc$dispatch("853", new Object[]{this});
                            return;
                        }
                        listener.OnVideoClick(position, headerViewHolder.wordQuery);
                    }
                }, headerViewHolder.itemView);
            }
        });

        // Same icon choice as the short path, so both paths keep the sound icon in step with
        // data.playing.
        if (data.playing) {
            headerViewHolder.soundIcon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.child_player_learn_sound_play));
        } else {
            headerViewHolder.soundIcon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.child_player_learn_sound));
        }
    }

    public void setItemPlaying(boolean isPlaying, int position) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "1137")) {
            change.ipc$dispatch("1137", new Object[]{this, isPlaying, position});
            return;
        }
        // A position at or past the end of the list is ignored; otherwise the flag is stored on
        // the shared item and only that row is rebound, which takes the short path in
        // onBindViewHolder.
        if (position < items.size()) {
            items.get(position).playing = isPlaying;
            notifyItemChanged(position);
        }
    }

    public void setImageHeight(int height) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "1090")) {
            change.ipc$dispatch("1090", new Object[]{this, height});
            return;
        }
        this.imageHeight = height;
    }

    @Override
    public int getItemCount() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "890")) {
            return (int) change.ipc$dispatch("890", new Object[]{this});
        }
        return items.size();
    }


    public static class HeaderViewHolder extends RecyclerView.ViewHolder {
        TUrlImageView image;
        TextView word;
        TextView description;
        ImageView soundIcon;

        /**
         * Item last fully bound to this holder; onBindViewHolder compares it by reference and the
         * click listener passes it on.
         */
        public LearnWordQuery wordQuery;

        /**
         * NO_POSITION never equals a bind position, so the first bind of each holder takes the
         * full path.
         */
        private int boundPosition = RecyclerView.NO_POSITION;

        public HeaderViewHolder(@NonNull View itemView) {
            super(itemView);
            this.image = (TUrlImageView) itemView.findViewById(R.id.gendu_image);
            this.word = (TextView) itemView.findViewById(R.id.word);
            this.description = (TextView) itemView.findViewById(R.id.description);
            this.soundIcon = (ImageView) itemView.findViewById(R.id.play_sound);
        }
    }

    public void setWordClickListener(WordClickListener listener) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "1099")) {
            change.ipc$dispatch("1099", new Object[]{this, listener});
            return;
        }
        this.listener = listener;
    }

    public interface WordClickListener {
        void OnVideoClick(int position, LearnWordQuery word);
    }
}
