/*
 * Feeds a RecyclerView with an info panel at position 0, one card per entry at positions 1..n, and
 * an end footer at n+1 when there is at least one card. With no cards, only the panel row exists.
 * Every conversion between adapter position and list index therefore shifts by one. Review cards,
 * marked by non-empty gameIds, are styled by their game status, and other cards by their learning
 * status. Whether all non-review cards are completed is recomputed from the list and decides both
 * the review-card lock and the position getResumePosition returns.
 */
package com.dalroria.android.lexue;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.taobao.uikit.extend.feature.view.TUrlImageView;
import com.dalroria.android.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 第二个Tab的卡片Adapter（用于RecyclerView）
 *
 */
public class SecondTabCardAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    
    @NonNull
    private final LayoutInflater inflater;
    /**
     * The adapter's own copy of the cards, indexed by data position (adapter position minus 1); it
     * is replaced wholesale by setData and changed in place only by replaceItem.
     */
    @NonNull
    private List<LeXueCourseCard> data;
    @Nullable
    private OnCardClickListener cardClickListener;
    @NonNull
    private final Context context;

    public interface OnCardClickListener {
        void onCardClick(int position, @NonNull LeXueCourseCard card, boolean allCompleted);
    }
    /**
     * The panel shows only when title, description and image URL are all non-empty; otherwise
     * bindPanel collapses it.
     */
    @Nullable
    private String panelTitle;
    @Nullable
    private String panelDesc;
    @Nullable
    private String panelImageUrl;

    public void setOnCardClickListener(@Nullable OnCardClickListener listener) {
        this.cardClickListener = listener;
    }

    public SecondTabCardAdapter(@NonNull Context context, @NonNull List<LeXueCourseCard> cards) {
        this.context = context;
        // Copies the list, so later changes to the caller's list do not reach the adapter until
        // setData is called.
        this.data = new ArrayList<>(cards);
        this.inflater = LayoutInflater.from(context);
    }

    public void setData(@NonNull List<LeXueCourseCard> newData) {
        this.data = new ArrayList<>(newData);
        // A full refresh, since the footer and the all-completed state may change along with the
        // cards.
        notifyDataSetChanged();
    }

    public int getDataSize() {
        return data.size();
    }

    @Nullable
    public LeXueCourseCard getItem(int position) {
        if (position >= 0 && position < data.size()) {
            return data.get(position);
        }
        return null;
    }

    /**
     * 替换指定位置的卡片数据并刷新对应位置
     */
    public void replaceItem(int dataIndex, @NonNull LeXueCourseCard card) {
        if (dataIndex >= 0 && dataIndex < data.size()) {
            data.set(dataIndex, card);
            // 注意：Adapter 位置 0 是信息面板，数据位置对应的是 data.get(position - 1)
            // 所以 Adapter 中的位置 = dataIndex + 1
            notifyItemChanged(dataIndex + 1);
            // 完成状态变化可能影响最后一张卡片，需一并刷新
            if (getItemCount() > 1) {
                // With n cards the count is n+2, so count-2 is n, the adapter position of the last
                // card; with 4 cards, position 4 is rebound.
                notifyItemChanged(getItemCount() - 2);
            }
        }
    }

    public void setPanelInfo(@Nullable String title,
                             @Nullable String description,
                             @Nullable String imageUrl) {
        this.panelTitle = title;
        this.panelDesc = description;
        this.panelImageUrl = imageUrl;
        notifyItemChanged(0);
    }

    @Override
    public int getItemViewType(int position) {
        // 0 is the panel, 1 a card and 2 the end footer; onCreateViewHolder maps the same numbers
        // to layouts.
        if (position == 0) {
            return 0;
        }
        // The footer sits right after the last card, at data.size()+1; with an empty list there is
        // no footer.
        if (!data.isEmpty() && position == data.size() + 1) {
            return 2;
        }
        return 1;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == 0) {
            View panelView = inflater.inflate(R.layout.item_info_panel, parent, false);
            return new PanelViewHolder(panelView);
        }
        if (viewType == 2) {
            View footerView = inflater.inflate(R.layout.item_course_tab_end, parent, false);
            return new EndViewHolder(footerView);
        }
        View cardView = inflater.inflate(R.layout.item_second_tab_card, parent, false);
        return new CardViewHolder(cardView);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof PanelViewHolder) {
            bindPanel((PanelViewHolder) holder);
            return;
        }
        if (holder instanceof CardViewHolder) {
            CardViewHolder cardHolder = (CardViewHolder) holder;
            boolean allCompleted = isAllCompleted();
            // position=0是信息面板，所以需要position-1
            bindCard(cardHolder, data.get(position - 1), allCompleted);
            cardHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reads the holder's current position at click time rather than the bound
                    // position, so the index stays right after rows shift; NO_POSITION means the
                    // holder has no position now and the click is dropped.
                    int adaptive = cardHolder.getAdapterPosition();
                    if (adaptive == RecyclerView.NO_POSITION) {
                        return;
                    }
                    // 点击位置需要-1转换为data索引
                    int dataIndex = adaptive - 1;
                    if (dataIndex >= 0 && dataIndex < data.size()) {
                        if (cardClickListener != null) {
                            // The completion flag is recomputed here, so the listener gets the
                            // state at click time, not at bind time.
                            cardClickListener.onCardClick(dataIndex, data.get(dataIndex), isAllCompleted());
                        }
                    }
                }
            });
            return;
        }
    }

    private void bindPanel(@NonNull PanelViewHolder holder) {
        // A single missing value hides the whole panel; params are only rewritten when not already
        // 0×0, so rebinding a collapsed panel does not request a new layout.
        if (TextUtils.isEmpty(panelTitle) || TextUtils.isEmpty(panelDesc) || TextUtils.isEmpty(panelImageUrl)) {
            holder.itemView.setVisibility(View.GONE);
            // 隐藏时设置宽度为0，避免占位
            ViewGroup.LayoutParams params = holder.itemView.getLayoutParams();
            if (params != null && (params.width != 0 || params.height != 0)) {
                params.width = 0;
                params.height = 0;
                holder.itemView.setLayoutParams(params);
            }
            return;
        }
        holder.itemView.setVisibility(View.VISIBLE);
        // 显示时恢复正常尺寸
        ViewGroup.LayoutParams params = holder.itemView.getLayoutParams();
        // Restores only when a dimension is zero, which happens after an earlier collapse.
        if (params != null && (params.width == 0 || params.height == 0)) {
            params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            params.height = ViewGroup.LayoutParams.MATCH_PARENT;
            holder.itemView.setLayoutParams(params);
        }
        holder.tvTitle.setText(panelTitle);
        holder.panelDescView.setText(panelDesc);
        holder.decoImage.setImageUrl(panelImageUrl);
    }

    private void bindCard(@NonNull CardViewHolder holder, @NonNull LeXueCourseCard card, boolean allCompleted) {
        // UT上报：记录卡片内容
        java.util.HashMap<String, String> await = new java.util.HashMap<>();
        await.put("spm", "a2h19.Page_Xkid_Lexue_subject.knowledge.click");
        await.put("subjectid", "" + card.subjectId);
        await.put("categoryid", "" + card.categoryId);
        if (card.subCategoryId != null) {
            await.put("sub_category_id", "" + card.subCategoryId);
        }
        await.put("knowledge_id", "" + card.knowledgeId);

        // 复习题:当 gameIds 不为空时显示复习题样式
        if (!TextUtils.isEmpty(card.gameIds)) {
            // 显示复习题样式
            holder.tvName.setText(card.name);

            // A missing or empty status falls back to "去挑战", and that same text then picks the
            // button background below.
            String status = TextUtils.isEmpty(card.gameStatus) ? "去挑战" : card.gameStatus;
            holder.actionText.setText(status);

            // 使用description作为图片URL
            ((TUrlImageView) holder.coverImage).setImageUrl(card.description);

            // VIP图标显示
            holder.vipBadge.setVisibility(View.VISIBLE);

            // 游戏锁定/解锁状态:动态根据全部完成状态设置
            holder.gameLock.setVisibility(allCompleted ? View.GONE : View.VISIBLE);

            // 复习题隐藏继续按钮
            holder.continueBadge.setVisibility(View.GONE);

            // UT上报:添加复习题相关字段
            await.put("review_game_id", "" + card.gameIds);

            // 根据按钮文字设置不同的背景色
            switch (status) {
                // "去挑战" and "挑战中" share the normal button; any other text than the three listed
                // leaves the container's background as it was.
                case "去挑战":
                    holder.actionContainer.setBackgroundResource(R.drawable.lexue_btn);
                    break;
                case "挑战中":
                    holder.actionContainer.setBackgroundResource(R.drawable.lexue_btn);
                    break;
                case "已完成":
                    holder.actionContainer.setBackgroundResource(R.drawable.lexue_btn_complete);
                    break;
                default:
                    break;
            }
            // UT上报：卡片内容
            com.yc.sdk.business.service.IUTBase utBaseService =
                com.yc.foundation.framework.service.ServiceManager.getService(com.yc.sdk.business.service.IUTBase.class);
            // The return skips the ordinary-card path below, which would otherwise send the same
            // event a second time.
            utBaseService.utCustomEvent("Page_Xkid_Lexue_subject", 2201, null, null, await);
            return;
        }
        
        com.yc.sdk.business.service.IUTBase utBaseService =
            com.yc.foundation.framework.service.ServiceManager.getService(com.yc.sdk.business.service.IUTBase.class);
        utBaseService.utCustomEvent("Page_Xkid_Lexue_subject", 2201, null, null, await);
        // Cleared explicitly because a recycled holder may last have shown a locked review card.
        holder.gameLock.setVisibility(View.GONE);

        // 不是复习题，使用正常样式
        if (!TextUtils.isEmpty(card.description) && holder.coverImage instanceof TUrlImageView) {
            ((TUrlImageView) holder.coverImage).setImageUrl(card.description);
        } else if (card.selectedIconRes != 0) {
            holder.coverImage.setImageResource(card.selectedIconRes);
        }

        // VIP图标显示
        holder.vipBadge.setVisibility(card.isVip ? View.VISIBLE : View.GONE);
        
        holder.tvName.setText(card.name);
        
        // 按钮文字和背景色根据学习状态变化
        switch (card.learningStatus) {
            // Only CONTINUE shows the continue badge; COMPLETED uses the completed drawable, and
            // every other status gets the start style.
            case COMPLETED:
                holder.actionText.setText(R.string.btn_completed);
                holder.actionContainer.setBackgroundResource(R.drawable.lexue_btn_detail_complete);
                holder.continueBadge.setVisibility(View.GONE);
                break;
            case CONTINUE:
                holder.actionText.setText(R.string.btn_continue);
                holder.actionContainer.setBackgroundResource(R.drawable.lexue_btn_detail);
                holder.continueBadge.setVisibility(View.VISIBLE);
                break;
            case START:
            default:
                holder.actionText.setText(R.string.btn_start);
                holder.actionContainer.setBackgroundResource(R.drawable.lexue_btn_detail);
                holder.continueBadge.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Returns an adapter position to resume at: the footer when every non-review card is
     * completed, otherwise the first CONTINUE card, else the first START card, else 0 (the panel).
     * Review cards and null entries are skipped. For example, statuses [COMPLETED, START,
     * CONTINUE] give a continue index of 3 and a start index of 2, so 3 is returned.
     */
    public int getResumePosition() {
        if (isAllCompleted()) {
            // With n cards there are n+2 rows, so this is n+1, the footer.
            return getItemCount() - 1;
        }
        int continueIndex = -1;
        int startIndex = -1;
        for (int i = 0; i < data.size(); i++) {
            LeXueCourseCard card = data.get(i);
            if (card == null) {
                continue;
            }
            if (!TextUtils.isEmpty(card.gameIds)) {
                continue;
            }
            // 位置0是信息面板，这里需要 +1 偏移
            int resolvedIndex = i + 1;
            if (continueIndex < 0 && card.learningStatus == SmallCourse.LearningStatus.CONTINUE) {
                continueIndex = resolvedIndex;
            }
            if (startIndex < 0 && card.learningStatus == SmallCourse.LearningStatus.START) {
                startIndex = resolvedIndex;
            }
        }
        if (continueIndex >= 0) {
            return continueIndex;
        }
        if (startIndex >= 0) {
            return startIndex;
        }
        return 0;
    }

    /**
     * 检查所有卡片是否都已完成
     */
    private boolean isAllCompleted() {
        // True only if at least one non-null, non-review card exists and every such card is
        // COMPLETED; an empty list, or one with only review cards, gives false and keeps review
        // cards locked.
        boolean hasTraining = false;
        for (LeXueCourseCard item : data) {
            if (item == null) {
                continue;
            }
            if (!TextUtils.isEmpty(item.gameIds)) {
                continue;
            }
            hasTraining = true;
            if (item.learningStatus != SmallCourse.LearningStatus.COMPLETED) {
                return false;
            }
        }
        return hasTraining;
    }

    @Override
    public int getItemCount() {
        if (data == null) {
            return 1;
        }
        // An empty list gives 1 (the panel only, no footer); n cards give n plus one header plus
        // one footer, so 3 cards give 5.
        return data.isEmpty() ? 1 : data.size() + HEADER_COUNT + 1;
    }

    /**
     * Views of one card row, found once by id at creation so that binding does no lookups.
     */
    static final class CardViewHolder extends RecyclerView.ViewHolder {
        @NonNull
        final ImageView coverImage;
        @NonNull
        final View vipBadge;
        @NonNull
        final TextView tvName;
        @NonNull
        final TextView actionText;
        @NonNull
        final View gameLock;
        final View continueBadge;
        final View actionContainer;

        CardViewHolder(@NonNull View itemView) {
            super(itemView);
            coverImage = itemView.findViewById(R.id.iv_cover);
            vipBadge = itemView.findViewById(R.id.fl_vip);
            tvName = itemView.findViewById(R.id.tv_name);
            actionText = itemView.findViewById(R.id.tv_btn);
            gameLock = itemView.findViewById(R.id.game_lock);
            continueBadge = itemView.findViewById(R.id.tv_btn_continue);
            actionContainer = itemView.findViewById(R.id.tv_btn_container);
        }
    }

    static final class PanelViewHolder extends RecyclerView.ViewHolder {
        @NonNull
        final TextView tvTitle;
        @NonNull
        final TextView panelDescView;
        @NonNull
        final TUrlImageView decoImage;

        PanelViewHolder(@NonNull View itemView) {
            super(itemView);
            tvTitle = itemView.findViewById(R.id.tv_panel_title);
            panelDescView = itemView.findViewById(R.id.tv_panel_desc);
            decoImage = itemView.findViewById(R.id.iv_panel_deco);
        }
    }

    /**
     * Footer row; onBindViewHolder binds nothing to it, so it shows whatever item_course_tab_end
     * contains.
     */
    static final class EndViewHolder extends RecyclerView.ViewHolder {
        EndViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }

    /**
     * Number of rows ahead of the first card (the panel); getItemCount adds it, while the other
     * position conversions in this class write the same offset as 1.
     */
    private static final int HEADER_COUNT = 1;
}
