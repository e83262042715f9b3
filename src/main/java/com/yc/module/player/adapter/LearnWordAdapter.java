/*
 * Shows a learn-words panel as one RecyclerView list of mixed rows: a learn-mode switch, a
 * collapsible level picker, word cards, and fixed tip, empty and error rows. Callers fill the list
 * through setList or setError, and each row object's class decides its view type, layout and
 * binding. The adapter does not change its own state on clicks; it forwards every tap, reload and
 * exposure event to the WordClickListener, and the caller answers with calls such as setLearnMode
 * or setItemPlaying. setListener must run before any row is clicked or reported, because every
 * handler calls the listener directly.
 */
package com.yc.module.player.adapter;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.gridlayout.widget.GridLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.taobao.uikit.extend.feature.view.TUrlImageView;
import com.youku.player.plugins.playercore.util.DensityUtils;
import com.yc.module.player.R;
import com.yc.module.player.data.LearnWordQuery;
import com.yc.module.player.data.VipLevelList;
import com.yc.sdk.util.ClickAnimator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class LearnWordAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Marker row with no data; getItemViewType maps it to type 0, which renders the switch.
     */
    public static class ModeItem {//总模式开关
    }

    public static class ModeViewHolder extends RecyclerView.ViewHolder {//记单词开关

        ImageView modeIcon;
        /**
         * Copy of the adapter's learnMode taken at the last bind; the click handler and the
         * exposure report both read it.
         */
        boolean mode;

        public ModeViewHolder(@NonNull View itemView) {
            super(itemView);
            modeIcon = itemView.findViewById(R.id.learn_mode);
        }
    }

    /**
     * Marker placed last by setList; it renders a static layout with no binding.
     */
    public static class TipItem {
    }

    public static class TipViewHolder extends RecyclerView.ViewHolder {

        public TipViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }

    /**
     * Marker that setList inserts when the incoming list is null or empty.
     */
    public static class EmptyItem {
    }

    public static class EmptyViewHolder extends RecyclerView.ViewHolder {//暂无数据

        public EmptyViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }

    /**
     * Marker row with no own type check: getItemViewType sends it, like any class it does not
     * know, to type 4, the error layout.
     */
    public static class ErrorItem {
    }

    public static class ErrorViewHolder extends RecyclerView.ViewHolder {//加载失败

        public ErrorViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }

    public static class HeaderViewHolder extends RecyclerView.ViewHolder {
        ImageView toggleButton;
        View toggleContent;
        GridLayout gridLayout;
        TextView firstLevelView;
        TextView secondLevelView;
        TextView thirdLevelView;
        TextView fourthLevelView;
        TextView levelDetailText;
        /**
         * Back-reference used to reach the adapter's listener and its reportLevelExposure.
         */
        private LearnWordAdapter adapter;

        public HeaderViewHolder(@NonNull View itemView, LearnWordAdapter adapter) {
            super(itemView);
            this.adapter = adapter;
            levelDetailText = itemView.findViewById(R.id.card_level_detail);
            toggleButton = itemView.findViewById(R.id.card_level_btn);
            toggleContent = itemView.findViewById(R.id.card_level_btn_content);
            gridLayout = itemView.findViewById(R.id.card_grid);
            firstLevelView = itemView.findViewById(R.id.card_grid_l0);
            secondLevelView = itemView.findViewById(R.id.card_grid_l1);
            thirdLevelView = itemView.findViewById(R.id.card_grid_l2);
            fourthLevelView = itemView.findViewById(R.id.card_grid_l3);
        }

        /**
         * Filled by bindLevelItems and read by the slot click handlers; a slot hidden on a later
         * bind keeps its old id.
         */
        long firstLevelId;
        long secondLevelId;
        long thirdLevelId;
        long fourthLevelId;

        /**
         * Starts false on each new holder, so the grid state comes from the layout until the first
         * toggle.
         */
        boolean expanded;

        public boolean isExpanded() {
            return expanded;
        }

        /**
         * Runs on taps on the button, its container or the detail text, all wired in
         * bindLevelClicks.
         */
        public void toggleExpanded() {
            // Handle expansion/collapse logic
            expanded = !expanded;

            // The listener hears the new state before the icon and grid change.
            adapter.listener.OnLevelSwitch(expanded);
            // Update UI accordingly

            if (expanded) {
                toggleButton.setImageDrawable(ContextCompat.getDrawable(
                        levelDetailText.getContext(),
                        R.drawable.child_player_btn_more_open));
                gridLayout.setVisibility(View.VISIBLE);
                // Exposure for the level slots is sent on each expand, not on collapse.
                adapter.reportLevelExposure(this);
                // Deferred to the next message on the current looper so the grid, just made
                // visible, has a parent with a measured width.
                new Handler().post(new Runnable() {
                    @Override
                    public void run() {
                        View parentView = (View) gridLayout.getParent();
                        int parentWidth = parentView.getMeasuredWidth();
                        int layoutHeight = parentView.getHeight();
                        // The grid is measured with unlimited width and at most the parent's
                        // height, which gives its natural single-row width.
                        int SPEC = View.MeasureSpec.makeMeasureSpec(layoutHeight, View.MeasureSpec.AT_MOST);
                        int UNSPEC = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
                        gridLayout.measure(UNSPEC, SPEC);
                        int newLayoutWidth = gridLayout.getMeasuredWidth();
                        // Only when that natural width overflows the parent do the four slots get
                        // a fixed width, which makes them wrap two per row.
                        if (newLayoutWidth > parentWidth) {
                            // Two columns with a 9dp gap, e.g. parent 700px at density 3 gives
                            // (700 - 27) / 2 = 336px per slot.
                            int childWidth = ((parentWidth - DensityUtils.dpToPx(levelDetailText.getContext(), 9.0F)) / 2);

                            ViewGroup.LayoutParams layoutParams = firstLevelView.getLayoutParams();
                            layoutParams.width = childWidth;
                            firstLevelView.setLayoutParams(layoutParams);

                            ViewGroup.LayoutParams layoutParams2 = secondLevelView.getLayoutParams();
                            layoutParams2.width = childWidth;
                            secondLevelView.setLayoutParams(layoutParams2);

                            ViewGroup.LayoutParams layoutParams3 = thirdLevelView.getLayoutParams();
                            layoutParams3.width = childWidth;
                            thirdLevelView.setLayoutParams(layoutParams3);

                            ViewGroup.LayoutParams layoutParams4 = fourthLevelView.getLayoutParams();
                            layoutParams4.width = childWidth;
                            fourthLevelView.setLayoutParams(layoutParams4);
                        }
                    }
                });
            } else {
                toggleButton.setImageDrawable(ContextCompat.getDrawable(
                        levelDetailText.getContext(),
                        R.drawable.child_player_btn_more_close));
                // GONE removes the grid from layout, so the row shrinks when collapsed.
                gridLayout.setVisibility(View.GONE);
            }
        }
    }

    public static class ItemViewHolder extends RecyclerView.ViewHolder {
        TextView wordText;
        TextView descriptionText;
        TUrlImageView wordImage;
        ImageView soundIcon;

        /**
         * Id of the word last bound; bindItem compares it to skip a full rebind, and click
         * handlers read it when the tap happens.
         */
        long wordId;

        public ItemViewHolder(@NonNull View itemView) {
            super(itemView);
            wordText = itemView.findViewById(R.id.word_content);
            descriptionText = itemView.findViewById(R.id.word_description);
            wordImage = itemView.findViewById(R.id.word_image);
            soundIcon = itemView.findViewById(R.id.word_sound);
        }
    }

    private Context context;
    /**
     * Mixed row objects whose classes pick the view type; setList and setError replace them
     * wholesale.
     */
    private List<Object> items = new ArrayList<>();
    /**
     * Null until setListener; every click handler and exposure report dereferences it.
     */
    private WordClickListener listener;
    /**
     * State shown by the mode row; it reaches the icon only through setLearnMode, which triggers a
     * rebind.
     */
    private boolean learnMode;

    public LearnWordAdapter(Context context) {
        this.context = context;
    }

    /**
     * Checks run in order, e.g. a VipLevelList gives 1, a LearnWordQuery gives 2, and an ErrorItem
     * or any other class falls through to 4.
     */
    @Override
    public int getItemViewType(int position) {
        if (items.get(position) instanceof ModeItem) {
            return 0;
        } else if (items.get(position) instanceof VipLevelList) {
            return 1;
        } else if (items.get(position) instanceof LearnWordQuery) {
            return 2;
        } else if (items.get(position) instanceof TipItem) {
            return 3;
        }
        else if (items.get(position) instanceof EmptyItem) {
            return 5;
        }
        return 4;
    }

    /**
     * Click listeners are attached once here, not in onBindViewHolder, and read holder fields when
     * clicked, so they follow whatever data was bound last.
     */
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        switch (viewType) {
            case 0: {
                View headerView = inflater.inflate(R.layout.child_player_learn_mode,parent, false);
                ModeViewHolder holder = new ModeViewHolder(headerView);
                bindModeClick(holder);
                return holder;
            }
            case 1: {
                View headerView = inflater.inflate(R.layout.child_player_learn_config,parent, false);
                HeaderViewHolder holder = new HeaderViewHolder(headerView, this);
                bindLevelClicks(holder);
                return holder;
            }
            case 2: {
                View headerView = inflater.inflate(R.layout.child_player_learn_item,parent, false);
                ItemViewHolder holder = new ItemViewHolder(headerView);
                bindItemClicks(holder);
                return holder;
            }
            case 3: {
                View headerView = inflater.inflate(R.layout.child_player_learn_tip,parent, false);
                return new TipViewHolder(headerView);
            }
            case 4: {
                View headerView = inflater.inflate(R.layout.child_player_learn_error, parent, false);
                ImageView reloadButton = headerView.findViewById(R.id.reload);
                // The reload tap only notifies the listener; the caller must supply new rows
                // through setList or setError.
                reloadButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        listener.OnReload();
                    }
                });
                return new ErrorViewHolder(headerView);
            }
            case 5: {
                View headerView = inflater.inflate(R.layout.child_player_learn_empty, parent, false);
                return new EmptyViewHolder(headerView);
            }
            default:
                throw new IllegalArgumentException("Invalid view type: " + viewType);
        }
    }

    /**
     * The raw list is copied into items, so later changes to the caller's list don't reach the
     * adapter without another call.
     */
    public void setList(List list) {
        items.clear();
        if (list != null)
            items.addAll(list);
        // E.g. null or an empty list gives [EmptyItem, TipItem]; three words give the three words
        // then TipItem.
        if (items.isEmpty()) {
            items.add(new EmptyItem());
        }
        items.add(new TipItem());
        notifyDataSetChanged();
    }

    /**
     * Ignores positions at or past the end and rows that are not words.
     */
    public void setItemPlaying(boolean isPlaying, int position) {
        if (position < items.size() && items.get(position) instanceof LearnWordQuery) {
            ((LearnWordQuery) items.get(position)).playing = isPlaying;
            // The rebind reaches bindItem with the same wordId, so only the sound icon is redrawn.
            notifyItemChanged(position);
        }
    }

    /**
     * Replaces every row, tip included, with the single error row, until the next setList.
     */
    public void setError() {
        items.clear();
        items.add(new ErrorItem());
        notifyDataSetChanged();
    }

    /**
     * Matches by comparing the string form of each word's numeric id, e.g. "42" matches wordId 42.
     */
    public int findPositionByWordId(String wordId) {
        for (int i = 0; i < items.size(); i++) {
            Object item = items.get(i);
            if (item instanceof LearnWordQuery) {
                LearnWordQuery word = (LearnWordQuery) item;
                if (wordId.equals(String.valueOf(word.wordId))) {
                    return i;
                }
            }
        }
        // No match returns 0, the same value as a match on the first row.
        return 0; // Word not found
    }

    /**
     * Only row 0 is redrawn, so the icon updates only when the ModeItem sits at position 0.
     */
    public void setLearnMode(boolean learnMode) {
        this.learnMode = learnMode;
        //change mode
        notifyItemChanged(0);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Types 3, 4 and 5 are static layouts and need no binding.
        switch (holder.getItemViewType()) {
            case 0:
                bindModeIcon((ModeViewHolder) holder);
                break;
            case 1:
                bindLevelItems((HeaderViewHolder) holder, (VipLevelList) items.get(position));
                break;
            case 2:
                bindItem((ItemViewHolder) holder, (LearnWordQuery) items.get(position));
                break;
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public void setListener(WordClickListener listener) {
        this.listener = listener;
    }

    /**
     * Callbacks for every user action and exposure; the adapter keeps no state of its own in
     * response to them.
     */
    public interface WordClickListener {
        void OnLearnModeClick(boolean isLearnModeOn);

        void OnLevelClick(long levelId);

        void OnLevelSwitch(boolean isExpanded);

        void OnWordClick(long wordId, int position);

        void OnWordPlayClick(long wordId, int position);

        void OnExposure(String itemId, HashMap<String, String> params);

        void OnReload();
    }

    /**
     * The tap asks for the opposite of the bound mode; the icon changes only after the caller
     * calls setLearnMode.
     */
    private void bindModeClick(ModeViewHolder holder) {
        holder.modeIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.OnLearnModeClick(!holder.mode);
            }
        });
    }

    /**
     * Three touch targets share one toggle listener, and each of the four slots reports its own
     * id, read from the holder at click time.
     */
    public void bindLevelClicks(HeaderViewHolder holder) {
        View.OnClickListener toggleListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                holder.toggleExpanded();
            }
        };
        holder.toggleButton.setOnClickListener(toggleListener);
        holder.toggleContent.setOnClickListener(toggleListener);
        holder.levelDetailText.setOnClickListener(toggleListener);
        holder.firstLevelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.OnLevelClick(holder.firstLevelId);
            }
        });

        holder.secondLevelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.OnLevelClick(holder.secondLevelId);
            }
        });
        holder.thirdLevelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.OnLevelClick(holder.thirdLevelId);
            }
        });
        holder.fourthLevelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.OnLevelClick(holder.fourthLevelId);
            }
        });
    }

    private void bindModeIcon(ModeViewHolder holder) {
        // Stores learnMode into the holder and branches on the stored value, so the click handler
        // and exposure report see the drawn state.
        if (holder.mode = learnMode) {
            holder.modeIcon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.learn_open));
        } else {
            holder.modeIcon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.learn_close));
        }
    }

    /**
     * Only the first four levels are shown; extra levels are ignored. With fewer levels, the
     * unused views are hidden.
     */
    public static void bindLevelItems(HeaderViewHolder holder, VipLevelList vipLevels) {
        holder.firstLevelView.setVisibility(vipLevels.levels.size() > 0 ? View.VISIBLE : View.GONE);
        if (vipLevels.levels.size() > 0) {
            VipLevelList.VipLevel level = vipLevels.levels.get(0);
            // Label is description, a middle dot, and count followed by 词, e.g. description "入门"
            // with count 300 gives "入门 · 300词".
            String text = level.description + " · " + level.count + "词";
            holder.firstLevelView.setText(text);
            holder.firstLevelView.setSelected(level.selected);
            // Selected slots get white text and their label is copied to the detail line; if
            // several are selected the last wins, and if none is, the detail line keeps its
            // earlier text.
            if (level.selected) {
                holder.levelDetailText.setText(text);
                holder.firstLevelView.setTextColor(Color.parseColor("#ffFFFFFF"));
            } else {
                holder.firstLevelView.setTextColor(Color.parseColor("#ff222222"));
            }
            holder.firstLevelId = level.levelId;
        }

        holder.secondLevelView.setVisibility(vipLevels.levels.size() > 1 ? View.VISIBLE : View.GONE);
        if (vipLevels.levels.size() > 1) {
            VipLevelList.VipLevel level = vipLevels.levels.get(1);
            String text = level.description + " · " + level.count + "词";
            holder.secondLevelView.setText(text);
            holder.secondLevelView.setSelected(level.selected);
            if (level.selected) {
                holder.levelDetailText.setText(text);
                holder.secondLevelView.setTextColor(Color.parseColor("#ffFFFFFF"));
            } else {
                holder.secondLevelView.setTextColor(Color.parseColor("#ff222222"));
            }
            holder.secondLevelId = level.levelId;
        }
        holder.thirdLevelView.setVisibility(vipLevels.levels.size() > 2 ? View.VISIBLE : View.GONE);
        if (vipLevels.levels.size() > 2) {
            VipLevelList.VipLevel level = vipLevels.levels.get(2);
            String text = level.description + " · " + level.count + "词";
            holder.thirdLevelView.setText(text);
            holder.thirdLevelView.setSelected(level.selected);
            if (level.selected) {
                holder.levelDetailText.setText(text);
                holder.thirdLevelView.setTextColor(Color.parseColor("#ffFFFFFF"));
            } else {
                holder.thirdLevelView.setTextColor(Color.parseColor("#ff222222"));
            }
            holder.thirdLevelId = level.levelId;
        }
        holder.fourthLevelView.setVisibility(vipLevels.levels.size() > 3 ? View.VISIBLE : View.GONE);
        if (vipLevels.levels.size() > 3) {
            VipLevelList.VipLevel level = vipLevels.levels.get(3);
            String text = level.description + " · " + level.count + "词";
            holder.fourthLevelView.setText(text);
            holder.fourthLevelView.setSelected(level.selected);
            if (level.selected) {
                holder.levelDetailText.setText(text);
                holder.fourthLevelView.setTextColor(Color.parseColor("#ffFFFFFF"));
            } else {
                holder.fourthLevelView.setTextColor(Color.parseColor("#ff222222"));
            }
            holder.fourthLevelId = level.levelId;
        }
    }

    /**
     * Both handlers read holder.wordId and getAdapterPosition at tap time, so a recycled holder
     * reports its current word; the position can be RecyclerView.NO_POSITION if the row was
     * removed.
     */
    private void bindItemClicks(ItemViewHolder holder) {
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The click animation runs first and the listener is called from its completion
                // runnable.
                ClickAnimator.playClickAnimation(
                        new Runnable() {
                            @Override
                            public void run() {
                                listener.OnWordClick(holder.wordId, holder.getAdapterPosition());
                            }
                        }, ((ItemViewHolder) holder).itemView);
            }
        });
        holder.soundIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.OnWordPlayClick(holder.wordId, holder.getAdapterPosition());
            }
        });
    }

    /**
     * A full rebind happens only when the holder's wordId differs from the incoming word;
     * otherwise only the playing state is refreshed.
     */
    private void bindItem(ItemViewHolder holder, LearnWordQuery wordQuery) {
        if (holder.wordId == wordQuery.wordId) {//same word: only refresh the sound icon
            if (wordQuery.playing)
                holder.soundIcon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.child_player_learn_sound_play));
            else
                holder.soundIcon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.child_player_learn_sound));
            return;
        }
        // Only the first detail entry is shown; its part of speech and Chinese definition are
        // joined with no separator.
        holder.wordText.setText(wordQuery.word);
        // A word with no details shows no image and no description.
        if (!wordQuery.wordDetailList.isEmpty()) {
            holder.wordImage.asyncSetImageUrl(wordQuery.wordDetailList.get(0).showImage);
            holder.descriptionText.setText(wordQuery.wordDetailList.get(0).partOfSpeech + wordQuery.wordDetailList.get(0).chineseDefinition);
        } else {
            // Clearing the image and text stops a recycled holder from keeping the previous word's
            // content.
            holder.wordImage.setImageDrawable(null);
            holder.descriptionText.setText("");
        }
        // Set after the content so the next bind of this same word takes the short path.
        holder.wordId = wordQuery.wordId;
        if (wordQuery.playing)
            holder.soundIcon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.child_player_learn_sound_play));
        else
            holder.soundIcon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.child_player_learn_sound));
    }

    /**
     * Sends one exposure event per holder type; any other holder type sends nothing.
     */
    public void reportExposure(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ModeViewHolder) {
            // Event id carries the mode held in the holder from its last bind, with no parameters.
            listener.OnExposure("halfplayer." + (((ModeViewHolder) holder).mode ? "switch_open" : "switch_close"), null);
        } else if (holder instanceof HeaderViewHolder) {
            HashMap<String, String> params = new HashMap<>();
            // Parameter value is "true" or "false" from the holder's expanded flag.
            params.put("selectlevel_state", String.valueOf(((HeaderViewHolder) holder).isExpanded()));
            listener.OnExposure("halfplayer.selectlevel", params);
            // Slot exposure follows the grid's current visibility, not the expanded flag.
            if(((HeaderViewHolder) holder).gridLayout.getVisibility()==View.VISIBLE){
                reportLevelExposure((HeaderViewHolder) holder);
            }
        } else if (holder instanceof ItemViewHolder) {
            HashMap<String, String> params = new HashMap<>();
            params.put("wordid", String.valueOf(((ItemViewHolder) holder).wordId));
            // Event id embeds the row position, e.g. position 3 gives "halfplayer.wordcard_3" with
            // wordid as parameter.
            listener.OnExposure("halfplayer.wordcard_" + position, params);
        }
    }

    /**
     * Reports only the slots that show a bound level.
     */
    private void reportLevelExposure(HeaderViewHolder holder) {
        // One map is reused and cleared between events, so a listener that keeps a reference sees
        // its contents change.
        HashMap<String, String> params = new HashMap<>();
        if (holder.firstLevelView.getVisibility() == View.VISIBLE) {
            params.put("level", String.valueOf(holder.firstLevelId));
            // E.g. level id 12 gives event "halfplayer.selectlevel_12" with level "12".
            listener.OnExposure("halfplayer.selectlevel_" + holder.firstLevelId, params);
        }
        if (holder.secondLevelView.getVisibility() == View.VISIBLE) {
            params.clear();
            params.put("level", String.valueOf(holder.secondLevelId));
            listener.OnExposure("halfplayer.selectlevel_" + holder.secondLevelId, params);
        }
        if (holder.thirdLevelView.getVisibility() == View.VISIBLE) {
            params.clear();
            params.put("level", String.valueOf(holder.thirdLevelId));
            listener.OnExposure("halfplayer.selectlevel_" + holder.thirdLevelId, params);
        }
        if (holder.fourthLevelView.getVisibility() == View.VISIBLE) {
            params.clear();
            params.put("level", String.valueOf(holder.fourthLevelId));
            listener.OnExposure("halfplayer.selectlevel_" + holder.fourthLevelId, params);
        }
    }
}
