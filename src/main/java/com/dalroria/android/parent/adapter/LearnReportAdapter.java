/*
 * Shows a learning report in a RecyclerView as one flat list of mixed objects: week headings,
 * levels with a strip of IP images, lessons with a three-star score, and a trailing load-more
 * marker. getItemViewType maps each item class to a type number from 0 to 3, onCreateViewHolder
 * inflates the matching layout and wires its clicks, and onBindViewHolder fills the holder from
 * the item at that position. Lesson and level clicks go to IAdapterCallback, and binding the last
 * position calls onLoad so the caller can fetch the next page and pass it to appendList. setList,
 * appendList, addLoadMore and removeLoadMore edit the shared items list and report each exact
 * change to RecyclerView.
 */
package com.dalroria.android.parent.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.uikit.extend.feature.view.TUrlImageView;
import com.youku.arch.v3.util.DensityUtil2;
import com.dalroria.android.R;

import java.util.ArrayList;
import java.util.List;

public class LearnReportAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static transient /* synthetic */ IpChange $ipChange;
    private Context context;
    private IAdapterCallback callback;
    /**
     * Items in display order; WeekItem, LevelItem, ContentItem and LoadMoreItem are the classes
     * getItemViewType recognises, and any other class maps to type 4, which onCreateViewHolder
     * rejects.
     */
    private ArrayList<Object> items = new ArrayList<>();

    /**
     * Receives user actions and paging requests; onLoad fires every time the last position is
     * bound, including rebinds after scrolling back, so it can be called more than once for the
     * same page.
     */
    public interface IAdapterCallback {
        void onContentClick(ContentItem contentItem);

        void onIpClick(int levelContainerPosition, ArrayList<IpItem> ipReportDTOList, long week, long levelId);

        void onLoad();
    }

    public static class WeekItem {
        public String weekName;
    }

    public static class WeekViewHolder extends RecyclerView.ViewHolder {
        public TextView weekText;

        public WeekViewHolder(@NonNull View itemView) {
            super(itemView);
            this.weekText = (TextView) itemView.findViewById(R.id.week);
        }
    }

    /**
     * ipList decides both which images the row shows and, through its size, whether the row can be
     * clicked at all.
     */
    public static class LevelItem {
        public ArrayList<IpItem> ipList = new ArrayList<>();
        public String level;
        public long levelId;
        public long ok;
    }

    public static class LevelViewHolder extends RecyclerView.ViewHolder {
        /**
         * Copied from the bound LevelItem on each bind, so a click listener on a recycled holder
         * reports the level it currently shows.
         */
        public ArrayList<IpItem> ipList;
        public ConstraintLayout ipContainer;
        public View learnReportButton;
        public TextView levelText;
        public long levelId;
        public long ok;

        public LevelViewHolder(@NonNull View itemView) {
            super(itemView);
            this.levelText = (TextView) itemView.findViewById(R.id.level);
            this.learnReportButton = itemView.findViewById(R.id.learn_report_button);
            this.ipContainer = (ConstraintLayout) itemView.findViewById(R.id.ip_container);
        }
    }


    public static class ContentItem {
        public String detailUrl;
        public String image;

        public String ipImage;
        public String ipName;

        public String lessonName;
        public long lessonId;
        public String phaseName;
        /**
         * Number of filled stars read by bindContentItem: zero or less shows three gray stars, and
         * three or more fills all three.
         */
        public int score;
        public String time;
        public String uid;
        public long levelId;
        public int mpValue;
    }

    /**
     * Marker with no data; addLoadMore keeps at most one of it, and only in the last slot of
     * items.
     */
    public static class LoadMoreItem {
    }

    public static class LoadViewHolder extends RecyclerView.ViewHolder {
        public LoadViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }

    public static class ContentViewHolder extends RecyclerView.ViewHolder {
        public TUrlImageView image;
        public TextView sceneText;
        public TextView titleText;
        public TextView time;
        public ImageView star1, star2, star3;
        /**
         * Set on every bind; the single click listener attached in onCreateViewHolder reads it at
         * click time, so a recycled holder reports the lesson it currently shows.
         */
        public ContentItem lessonItem;

        public ContentViewHolder(@NonNull View itemView) {
            super(itemView);
            image = (TUrlImageView) itemView.findViewById(com.yc.childpbplayer.R.id.image);
            sceneText = (TextView) itemView.findViewById(R.id.scene);
            titleText = (TextView) itemView.findViewById(com.yc.childpbplayer.R.id.title);
            time = (TextView) itemView.findViewById(com.yc.childpbplayer.R.id.time);
            star1 = (ImageView) itemView.findViewById(R.id.star_1);
            star2 = (ImageView) itemView.findViewById(R.id.star_2);
            star3 = (ImageView) itemView.findViewById(R.id.star_3);
        }
    }

    public static class ErrorViewHolder extends RecyclerView.ViewHolder {
        protected ErrorViewHolder() {
            super(null);
        }
    }

    public static class IpItem {
        public String ipName;
        public String ipImage;
        public long ipId;
    }

    public LearnReportAdapter(Context context, IAdapterCallback callback) {
        this.context = context;
        this.callback = callback;
    }

    @Override
    public int getItemViewType(int position) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "30647")) {
            return ((Integer) ipChange.ipc$dispatch("30647", new Object[]{this, Integer.valueOf(position)})).intValue();
        }
        // These numbers must match the cases in onCreateViewHolder and onBindViewHolder; a class
        // not listed here falls through to 4.
        if (items.get(position) instanceof WeekItem) {
            return 0;
        }
        if (items.get(position) instanceof LevelItem) {
            return 1;
        }
        if (items.get(position) instanceof ContentItem) {
            return 2;
        }
        if (items.get(position) instanceof LoadMoreItem) {
            return 3;
        }
        return 4;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "30668")) {
            return (RecyclerView.ViewHolder) ipChange.ipc$dispatch("30668", new Object[]{this, parent, Integer.valueOf(viewType)});
        }
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        switch (viewType) {
            case 0: {
                View itemView = inflater.inflate(R.layout.learn_report_item_week, parent, false);
                return new WeekViewHolder(itemView);
            }
            case 1: {
                View itemView = inflater.inflate(R.layout.learn_report_item_level, parent, false);
                LevelViewHolder viewHolder = new LevelViewHolder(itemView);
                initLevelHolder(viewHolder);
                return viewHolder;
            }
            case 2: {
                View itemView = inflater.inflate(R.layout.learn_report_item_content, parent, false);
                ContentViewHolder contentViewHolder = new ContentViewHolder(itemView);
                setContentClickListener(contentViewHolder);
                return contentViewHolder;
            }
            case 3: {
                View itemView = inflater.inflate(R.layout.learn_report_load, parent, false);
                return new LoadViewHolder(itemView);
            }
            default:
                // Type 4, which getItemViewType returns for an unrecognised item class, ends here
                // with an exception instead of producing a holder.
                throw new IllegalArgumentException("");
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "30665")) {
            ipChange.ipc$dispatch("30665", new Object[]{this, holder, Integer.valueOf(position)});
            return;
        }
        // Type 3, the load-more row, has nothing to bind, so only the onLoad check below applies
        // to it.
        int viewType = holder.getItemViewType();
        switch (viewType) {
            case 0: {
                bindWeekItem((WeekViewHolder) holder, (WeekItem) items.get(position));
                break;
            }

            case 1: {
                bindLevelItem((LevelViewHolder) holder, (LevelItem) items.get(position));
                break;
            }

            case 2: {
                bindContentItem((ContentViewHolder) holder, (ContentItem) items.get(position));
                break;
            }
        }
        // Reaching the end asks the caller for more, whether the last item is a marker or real
        // data; with 20 items, binding position 19 calls onLoad.
        if (position + 1 == items.size()) {
            callback.onLoad();
        }
    }

    @Override
    public int getItemCount() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "30646")) {
            return ((Integer) ipChange.ipc$dispatch("30646", new Object[]{this})).intValue();
        }
        return items.size();
    }

    private void bindContentItem(ContentViewHolder holder, ContentItem item) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "30653")) {
            ipChange.ipc$dispatch("30653", new Object[]{this, holder, item});
            return;
        }
        holder.lessonItem = item;

        holder.image.asyncSetImageUrl(item.image);
        holder.sceneText.setText(item.phaseName);
        holder.titleText.setText(item.lessonName);
        holder.time.setText(item.time);
        // Each star gets a drawable on every bind, so recycled holders never keep stale stars;
        // score 2 fills star1 and star2 and leaves star3 gray.
        if (item.score > 0) {
            holder.star1.setImageDrawable(ContextCompat.getDrawable(holder.image.getContext(), R.drawable.child_player_learn_gendu_star_normal));
        } else {
            holder.star1.setImageDrawable(ContextCompat.getDrawable(holder.image.getContext(), R.drawable.child_player_learn_gendu_star_gray));
        }
        if (item.score > 1) {
            holder.star2.setImageDrawable(ContextCompat.getDrawable(holder.image.getContext(), R.drawable.child_player_learn_gendu_star_normal));
        } else {
            holder.star2.setImageDrawable(ContextCompat.getDrawable(holder.image.getContext(), R.drawable.child_player_learn_gendu_star_gray));
        }
        if (item.score > 2) {
            holder.star3.setImageDrawable(ContextCompat.getDrawable(holder.image.getContext(), R.drawable.child_player_learn_gendu_star_normal));
        } else {
            holder.star3.setImageDrawable(ContextCompat.getDrawable(holder.image.getContext(), R.drawable.child_player_learn_gendu_star_gray));
        }
    }

    private void bindLevelItem(final LevelViewHolder holder, LevelItem item) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "30659")) {
            ipChange.ipc$dispatch("30659", new Object[]{this, holder, item});
            return;
        }
        holder.levelText.setText(item.level);
        LayoutInflater inflater = LayoutInflater.from(holder.levelText.getContext());
        final int space = DensityUtil2.dp2px(10.0F);

        // A recycled holder still has the previous level's images, so the container is emptied
        // before the strip is rebuilt.
        holder.ipContainer.removeAllViews();
        // Images are added from the last IP to the first, each with a right margin of 10dp times
        // its distance from the end; with three IPs, index 2 gets 0, index 1 gets 10dp and index 0
        // gets 20dp, and index 0 is added last.
        for (int i = item.ipList.size() - 1; i >= 0; i--) {
            TUrlImageView urlImageView = (TUrlImageView) inflater.inflate(R.layout.learn_report_item_level_ip, holder.ipContainer, false);
            holder.ipContainer.addView(urlImageView);
            urlImageView.asyncSetImageUrl(item.ipList.get(i).ipImage);
            ConstraintLayout.LayoutParams lp = (ConstraintLayout.LayoutParams) urlImageView.getLayoutParams();
            lp.rightMargin = (item.ipList.size() - i - 1) * space;
            urlImageView.setLayoutParams(lp);
        }

        holder.ipList = item.ipList;
        holder.ok = item.ok;
        holder.levelId = item.levelId;

        // With zero or one IP the row shows neither the button nor the strip and has no click
        // target; with two or more, both the button and the strip share one listener.
        if (item.ipList.size() <= 1) {
            holder.learnReportButton.setVisibility(View.GONE);
            holder.ipContainer.setOnClickListener(null);
            holder.ipContainer.setVisibility(View.GONE);
        } else {
            holder.learnReportButton.setVisibility(View.VISIBLE);
            View.OnClickListener listener = new View.OnClickListener() {
                private static transient IpChange $ipChange;

                @Override
                public void onClick(View view) {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "30641")) {
                        ipChange.ipc$dispatch("30641", new Object[]{this, view});
                        return;
                    }
                    // The adapter position is read at click time, so items inserted above still
                    // give the correct index; RecyclerView reports NO_POSITION if the holder is no
                    // longer bound.
                    callback.onIpClick(holder.getAdapterPosition(), holder.ipList, holder.ok, holder.levelId);
                }
            };
            holder.learnReportButton.setOnClickListener(listener);
            holder.ipContainer.setOnClickListener(listener);
            holder.ipContainer.setVisibility(View.VISIBLE);
        }
    }

    private void bindWeekItem(WeekViewHolder holder, WeekItem item) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "30663")) {
            ipChange.ipc$dispatch("30663", new Object[]{this, holder, item});
            return;
        }
        holder.weekText.setText(item.weekName);
    }

    private void setContentClickListener(final ContentViewHolder holder) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "30656")) {
            ipChange.ipc$dispatch("30656", new Object[]{this, holder});
            return;
        }
        // The listener is attached once per holder at creation, not on each bind, and reads the
        // holder's lessonItem when clicked.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            private static transient IpChange $ipChange;

            @Override
            public void onClick(View view) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "30609")) {
                    ipChange.ipc$dispatch("30609", new Object[]{this, view});
                    return;
                }
                callback.onContentClick(holder.lessonItem);
            }
        });
    }

    /**
     * Replaces everything, including any load-more marker, and redraws the whole list instead of
     * reporting single changes.
     */
    public void setList(List list) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "30669")) {
            ipChange.ipc$dispatch("30669", new Object[]{this, list});
            return;
        }
        items.clear();
        items.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * New items go after the current last item, so a load-more marker still in place ends up
     * before them; with 10 items and 5 appended, positions 10 to 14 are reported as inserted.
     */
    public void appendList(List list) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "30643")) {
            ipChange.ipc$dispatch("30643", new Object[]{this, list});
            return;
        }
        int pos = items.size();
        items.addAll(list);
        notifyItemRangeInserted(pos, list.size());
    }

    public void addLoadMore() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "30670")) {
            ipChange.ipc$dispatch("30670", new Object[]{this});
            return;
        }
        // Adds the marker only if the last item is not already one, so repeated calls leave a
        // single marker at the end.
        if (!items.isEmpty() && items.get(items.size() - 1) instanceof LoadMoreItem) {
            return;
        }

        items.add(new LoadMoreItem());
        notifyItemInserted(items.size() - 1);
    }

    public void removeLoadMore() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "30651")) {
            ipChange.ipc$dispatch("30651", new Object[]{this});
            return;
        }
        // Only a marker in the last slot is removed; an empty list or a real last item is left as
        // it is.
        if (!items.isEmpty() && items.get(items.size() - 1) instanceof LoadMoreItem) {
            int pos = items.size() - 1;
            items.remove(pos);
            notifyItemRemoved(pos);
        }
    }

    /**
     * Returns the adapter's own list, so changes made through it reach the display only when the
     * caller also notifies the adapter.
     */
    public ArrayList getItems() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "30649")) {
            return (ArrayList) ipChange.ipc$dispatch("30649", new Object[]{this});
        }
        return items;
    }

    /**
     * Returns an item only for lessons and levels; weeks, load markers and positions at or past
     * the end give null, while a negative pos reaches ArrayList.get and throws.
     */
    public Object getItemAt(int pos) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "30644")) {
            return ipChange.ipc$dispatch("30644", new Object[]{this, Integer.valueOf(pos)});
        }
        if (pos < items.size()) {
            Object item = items.get(pos);
            if (item instanceof ContentItem) {
                return item;
            } else if (item instanceof LevelItem) {
                return item;
            }
        }
        return null;
    }

    private void initLevelHolder(LevelViewHolder holder) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "30661")) {
            ipChange.ipc$dispatch("30661", new Object[]{this, holder});
        }
    }
}
