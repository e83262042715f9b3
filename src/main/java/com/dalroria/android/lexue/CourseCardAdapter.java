/*
 * Shows a vertically scrolling list of course-category cards, with an optional loading header row
 * above them and an optional footer row (an end marker or a next-page loading row) below them.
 * Each card shows category text and imagery and up to four small course cards taken from either
 * the category's own course list or its selected sub-group. Per-card state is kept beside the data
 * list, indexed by data position: the selected sub-group index and whether the card is collapsed
 * into a loading animation. Adapter positions are data positions shifted by one when the header is
 * shown. Clicks on cards, small courses and filter items are passed to optional listeners, and
 * binding, clicks and filter use each send a custom analytics event through IUTBase.
 */
package com.dalroria.android.lexue;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewOutlineProvider;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.uikit.extend.feature.view.TUrlImageView;
import com.yc.foundation.framework.service.ServiceManager;
import com.yc.foundation.util.AppInfo2;
import com.yc.sdk.business.service.IResourceService;
import com.yc.sdk.business.service.IUTBase;
import com.yc.sdk.util.DrawableAnimationHelper;
import com.dalroria.android.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Card adapter whose rows are one optional header, one row per CourseCategory and one optional
 * footer, in that order; any code converting between adapter and data positions must add or
 * subtract getHeaderCount().
 */
public class CourseCardAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Static hook read at the top of most methods here: when AndroidInstantRuntime.support accepts
     * it for the method's key string, the call is forwarded to ipc$dispatch with the same
     * arguments and the method's own body is skipped, returning the dispatched result where there
     * is one.
     */
    private static transient IpChange $ipChange;

    public interface OnSmallCourseClickListener {
        /**
         * Called when a small course card is clicked.
         *
         * @param cardPosition     index of the course within the card's course list
         * @param category         the category this card belongs to
         * @param course           the course data for the clicked card
         * @param subCategoryId    the sub-category ID of the currently selected sub-group
         *                         (null if the category has no sub-categories)
         * @param allCoursesDone   whether every non-game course in the list is completed
         */
        void onSmallCourseClick(int cardPosition, @NonNull CourseCategory category,
                                @NonNull SmallCourse course, @Nullable Long subCategoryId,
                                boolean allCoursesDone);
    }

    public interface OnSubGroupSelectedListener {
        /**
         * Called when a sub-group is selected in the filter dropdown, or when its courses need reloading.
         *
         * @param category the category whose sub-group changed
         * @param position data position of the card
         * @param subGroupIndex the selected sub-group index
         */
        void onSubGroupSelected(@NonNull CourseCategory category, int position, int subGroupIndex);
    }

    /**
     * Notified when the card body, titles, image, category text or jump button of a card is
     * tapped; subCategoryId is null when the category has no sub-categories.
     */
    public interface OnJumpSecondPageClickListener {
        void onJumpSecondPageClick(@NonNull CourseCategory category,@Nullable Long subCategoryId);
    }


    /**
     * Used only to read display density for dp-to-pixel conversion.
     */
    @NonNull
    private final Context context;

    /**
     * The adapter's own copy of the categories; selectedSubGroupIndexes must stay the same length
     * and order, so replace or grow it only through setData, appendData or prependData.
     */
    @NonNull
    private List<CourseCategory> data;

    @NonNull
    private final LayoutInflater inflater;

    @Nullable
    private OnSmallCourseClickListener smallCourseClickListener;

    @Nullable
    private OnSubGroupSelectedListener subGroupSelectedListener;

    /**
     * True while the end-marker footer is shown; never true together with showNextLoading, since
     * each setter clears the other flag when turning its own on.
     */
    private boolean showEnd = false;

    /**
     * True while the next-page loading footer is shown.
     */
    private boolean showNextLoading = false;

    /**
     * When true, adapter position 0 is the header loading row and every data row moves down by
     * one.
     */
    private boolean showHeader = false;

    /** Data positions whose cards show the loading animation instead of their small courses. */
    @NonNull
    private final Set<Integer> collapsedPositions = new HashSet<>();

    /** Currently selected sub-group index for each card. */
    @NonNull
    private final List<Integer> selectedSubGroupIndexes = new ArrayList<>();

    /**
     * Receives taps from the jump-related views bound in onBindViewHolder.
     */
    @Nullable
    private OnJumpSecondPageClickListener jumpSecondPageListener;

    public CourseCardAdapter(@NonNull Context context,
                             @NonNull List<CourseCategory> data,
                             @Nullable OnSmallCourseClickListener listener) {
        this.context = context;
        // The list is copied, so later changes to the caller's list cannot put the adapter out of
        // step with the notifications it has sent.
        this.data = new ArrayList<>(data);
        this.inflater = LayoutInflater.from(context);
        this.smallCourseClickListener = listener;
        // Starts each card's selected sub-group at its category's initialIndex.
        initSelectedIndexes(this.data.size());
    }

    /** Set the listener for sub-group selection changes. */
    public void setSubGroupSelectedListener(@Nullable OnSubGroupSelectedListener listener) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "5017")) {
            change.ipc$dispatch("5017", new Object[]{this, listener});
            return;
        }
        this.subGroupSelectedListener = listener;
    }

    public void setJumpSecondPageClickListener(@Nullable OnJumpSecondPageClickListener jumpSecondPageClickListener) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "5012")) {
            change.ipc$dispatch("5012", new Object[]{this, jumpSecondPageClickListener});
            return;
        }
        this.jumpSecondPageListener = jumpSecondPageClickListener;
    }

    @Nullable
    public CourseCategory getItem(int position) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "4851")) {
            return (CourseCategory) change.ipc$dispatch("4851", new Object[]{this, Integer.valueOf(position)});
        }
        // Takes an adapter position, not a data index: with the header shown, position 0 yields
        // dataIndex -1 and returns null, position 1 maps to data item 0, and the footer position
        // falls past the end and also returns null.
        int dataIndex = position - getHeaderCount();
        if (dataIndex >= 0 && dataIndex < data.size()) {
            return data.get(dataIndex);
        }
        return null;
    }

    public int getDataSize() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "4844")) {
            return ((Integer) change.ipc$dispatch("4844", new Object[]{this})).intValue();
        }
        return data.size();
    }

    public boolean containsCategory(long categoryId) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "4787")) {
            return ((Boolean) change.ipc$dispatch("4787", new Object[]{this, Long.valueOf(categoryId)})).booleanValue();
        }
        // Linear scan over all categories; entries that are null or have a null categoryId are
        // skipped.
        for (CourseCategory c : data) {
            // categoryId is a boxed Long, so it is unboxed for the == against the primitive
            // argument only after the null check.
            if (c != null && c.categoryId != null && c.categoryId == categoryId) {
                return true;
            }
        }
        return false;
    }

    @Nullable
    public CourseCategory getDataItem(int position) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "4839")) {
            return (CourseCategory) change.ipc$dispatch("4839", new Object[]{this, Integer.valueOf(position)});
        }
        if (position < 0 || position >= data.size()) {
            return null;
        }
        return data.get(position);
    }

    /**
     * Replaces one category by data index; the selected sub-group index and collapsed flag stored
     * for that index are left as they were, and getSubGroupIndex falls back to 0 if the new item
     * has fewer sub-categories.
     */
    public void updateItem(int position, @NonNull CourseCategory item) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "4984")) {
            change.ipc$dispatch("4984", new Object[]{this, Integer.valueOf(position), item});
            return;
        }
        if (position < 0 || position >= data.size()) {
            return;
        }
        data.set(position, item);
        // The change is reported at the adapter position, so it lands on the right row when the
        // header is showing.
        notifyItemChanged(position + getHeaderCount());
    }

    private int getHeaderCount() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "4982")) {
            return ((Integer) change.ipc$dispatch("4982", new Object[]{this})).intValue();
        }
        return showHeader ? 1 : 0;
    }

    public boolean isHeaderVisible() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "4957")) {
            return ((Boolean) change.ipc$dispatch("4957", new Object[]{this})).booleanValue();
        }
        return showHeader;
    }

    /**
     * Swaps in a new course list for one sub-group of the category at the given data index,
     * rebuilding the CourseCategory and refreshing its row; out-of-range or null entries are
     * ignored.
     */
    public void updateSubGroupCourses(int position, int subGroupIndex, @NonNull List<SmallCourse> newCourses) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "5170")) {
            change.ipc$dispatch("5170", new Object[]{this, Integer.valueOf(position), Integer.valueOf(subGroupIndex), newCourses});
            return;
        }
        if (position < 0 || position >= data.size()) {
            return;
        }
        CourseCategory old = data.get(position);
        if (old == null) {
            return;
        }
        // A category with no sub-categories rejects every index, so this method never touches
        // plain-course categories.
        if (subGroupIndex < 0 || subGroupIndex >= old.subCategories.size()) {
            return;
        }

        // Build updated sub-categories list with the new courses for the target sub-group
        List<CourseCategory.SubCategory> updatedSubs = new ArrayList<>(old.subCategories.size());
        // Defaults to the old card text, but since subGroupIndex is in range the loop always
        // overwrites these with the chosen sub-group's title, subTitle and coverImage.
        String newSubTitle = old.subTitle;
        String newBadgeText = old.badgeText;
        String newCoverImage = old.coverImage;
        for (int i = 0; i < old.subCategories.size(); i++) {
            CourseCategory.SubCategory sub = old.subCategories.get(i);
            if (i == subGroupIndex) {
                updatedSubs.add(new CourseCategory.SubCategory(
                        sub.title, newCourses, sub.subCategoryId, sub.subTitle, sub.coverImage));
                newSubTitle = sub.title;
                newBadgeText = sub.subTitle;
                newCoverImage = sub.coverImage;
            } else {
                // Other sub-groups are reused as-is; only the target one is rebuilt with
                // newCourses.
                updatedSubs.add(sub);
            }
        }

        // All remaining fields, including the category-level courses list and initialIndex, are
        // carried over unchanged.
        CourseCategory updated = new CourseCategory(
                old.subjectId, old.categoryTitle, newSubTitle, newBadgeText,
                old.bgRes, old.bgResSelected, old.iconRes, old.iconResAlt,
                old.courses, newCoverImage, old.categoryId, updatedSubs, old.initialIndex, old.sortOrder);
        // selectedSubGroupIndexes is not updated here, so the displayed sub-group is whatever was
        // already selected for this position.
        data.set(position, updated);
        notifyItemChanged(position + getHeaderCount());
    }

    /**
     * Shows or hides the end-marker footer; turning it on also turns the next-loading footer off,
     * so at most one footer row exists.
     */
    public void setShowEnd(boolean showEnd) {
        int i = 0;
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "5020")) {
            change.ipc$dispatch("5020", new Object[]{this, Boolean.valueOf(showEnd)});
        } else if (this.showEnd != showEnd) {
            // Taken before the flags change; the footer always sits right after the last data row,
            // e.g. 5 items with a header give footer position 6.
            int footerPosition = this.data.size() + getHeaderCount();
            // Whether a footer row existed before this call decides between insert, remove and
            // change.
            boolean hadFooter = this.showNextLoading || this.showEnd;
            if (showEnd) {
                this.showNextLoading = false;
            }
            this.showEnd = showEnd;
            // With no data getItemCount returns 0 and no footer row exists, so the flag is stored
            // but nothing is notified.
            if (!this.data.isEmpty()) {
                if (this.showNextLoading || this.showEnd) {
                    i = 1;
                }
                // Worked cases: no footer before and one after gives an insert; a footer before
                // and none after gives a removal; a loading footer replaced by the end footer
                // keeps one row and gives a change.
                if (!hadFooter || i == 0) {
                    if (i != 0) {
                        notifyItemInserted(footerPosition);
                    } else {
                        notifyItemRemoved(footerPosition);
                    }
                } else {
                    notifyItemChanged(footerPosition);
                }
            }
        }
    }

    /**
     * Same transitions as setShowEnd for the loading footer; turning it on clears showEnd so the
     * two footers never coexist.
     */
    public void setShowNextLoading(boolean b) {
        int i = 0;
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "5023")) {
            change.ipc$dispatch("5023", new Object[]{this, Boolean.valueOf(b)});
        } else if (this.showNextLoading != b) {
            int footerPosition = this.data.size() + getHeaderCount();
            boolean hadFooter = this.showNextLoading || this.showEnd;
            if (b) {
                this.showEnd = false;
            }
            this.showNextLoading = b;
            if (!this.data.isEmpty()) {
                if (this.showNextLoading || this.showEnd) {
                    i = 1;
                }
                if (!hadFooter || i == 0) {
                    if (i != 0) {
                        notifyItemInserted(footerPosition);
                    } else {
                        notifyItemRemoved(footerPosition);
                    }
                } else {
                    notifyItemChanged(footerPosition);
                }
            }
        }
    }

    /**
     * Adds or removes the header at adapter position 0, shifting every data and footer row by one;
     * like the footers, nothing is notified while the data list is empty, because getItemCount is
     * then 0.
     */
    public void setShowHeader(boolean b) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "5030")) {
            change.ipc$dispatch("5030", new Object[]{this, Boolean.valueOf(b)});
        } else if (this.showHeader != b) {
            this.showHeader = b;
            if (!this.data.isEmpty()) {
                if (b) {
                    notifyItemInserted(0);
                } else {
                    notifyItemRemoved(0);
                }
            }
        }
    }

    /**
     * Takes a data index; a collapsed card shows its loading animation in place of its small cards
     * and empty view.
     */
    public void setCollapsed(int position, boolean collapsed) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "5004")) {
            change.ipc$dispatch("5004", new Object[]{this, Integer.valueOf(position), Boolean.valueOf(collapsed)});
        } else if (position >= 0 && position < this.data.size()) {
            // Set.add and Set.remove report whether the set changed, so repeating the same state
            // sends no redundant row update.
            boolean changed = collapsed ? this.collapsedPositions.add(position) : this.collapsedPositions.remove(position);
            if (changed) {
                notifyItemChanged(position + getHeaderCount());
            }
        }
    }

    /**
     * Replaces all categories and resets the header, footers, collapsed cards and selected
     * sub-groups, then rebinds the whole list.
     */
    public void setData(@NonNull List<CourseCategory> data) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "5007")) {
            change.ipc$dispatch("5007", new Object[]{this, data});
            return;
        }
        this.data = new ArrayList<>(data);
        this.showEnd = false;
        this.showNextLoading = false;
        this.showHeader = false;
        this.collapsedPositions.clear();
        initSelectedIndexes(this.data.size());
        notifyDataSetChanged();
    }

    /**
     * Adds categories after the existing ones; an empty list is ignored so no zero-length insert
     * is reported.
     */
    public void appendData(@NonNull List<CourseCategory> newData) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "4772")) {
            change.ipc$dispatch("4772", new Object[]{this, newData});
        } else if (!newData.isEmpty()) {
            // Computed before addAll so it points at the first new row; any footer simply moves
            // down past the inserted range.
            int start = this.data.size() + getHeaderCount();
            this.data.addAll(newData);
            for (CourseCategory c : newData) {
                // Keeps selectedSubGroupIndexes the same length as data; a null category starts at
                // index 0.
                this.selectedSubGroupIndexes.add(c != null ? c.initialIndex : 0);
            }
            notifyItemRangeInserted(start, newData.size());
        }
    }

    /**
     * Adds categories before the existing ones, shifting every stored per-card index so existing
     * cards keep their state.
     */
    public void prependData(@NonNull List<CourseCategory> newData) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "4979")) {
            change.ipc$dispatch("4979", new Object[]{this, newData});
        } else if (!newData.isEmpty()) {
            this.data.addAll(0, newData);
            int i = 0;
            // Inserting each index at i, in order, puts the new entries at the front in the same
            // order as newData.
            while (i < newData.size()) {
                CourseCategory c = newData.get(i);
                this.selectedSubGroupIndexes.add(i, c != null ? c.initialIndex : 0);
                i++;
            }
            // Collapsed data indexes move by the prepended count, e.g. {0, 2} with 3 new items
            // becomes {3, 5}.
            Set<Integer> adjusted = new HashSet<>(this.collapsedPositions.size());
            for (Integer p : this.collapsedPositions) {
                if (p != null) {
                    adjusted.add(p + newData.size());
                }
            }
            this.collapsedPositions.clear();
            this.collapsedPositions.addAll(adjusted);
            // The inserted range begins after the header row, if one is shown.
            notifyItemRangeInserted(getHeaderCount(), newData.size());
        }
    }

    /**
     * Rebuilds the per-card selected indexes from each category's initialIndex; count must not
     * exceed data.size().
     */
    private void initSelectedIndexes(int count) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "4986")) {
            change.ipc$dispatch("4986", new Object[]{this, Integer.valueOf(count)});
            return;
        }
        this.selectedSubGroupIndexes.clear();
        for (int i = 0; i < count; i++) {
            CourseCategory c = this.data.get(i);
            this.selectedSubGroupIndexes.add(c != null ? c.initialIndex : 0);
        }
    }

    /**
     * View types: 1 end footer, 2 next-loading footer, 3 header; any other value, including 0 from
     * getItemViewType, creates a course card.
     */
    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "4966")) {
            return (RecyclerView.ViewHolder) change.ipc$dispatch("4966", new Object[]{this, parent, Integer.valueOf(viewType)});
        } else if (viewType == 1) {
            return new CourseEndViewHolder(this.inflater.inflate(R.layout.item_course_end, parent, false));
        } else {
            if (viewType == 2) {
                return new NextLoadingViewHolder(this.inflater.inflate(R.layout.item_course_next_loading, parent, false));
            }
            if (viewType == 3) {
                // The header reuses the next-loading layout and binds the same loading image.
                return new HeaderLoadingViewHolder(this.inflater.inflate(R.layout.item_course_next_loading, parent, false));
            }
            return new CourseCardViewHolder(this.inflater.inflate(R.layout.item_course_card, parent, false));
        }
    }

    /**
     * Example with the header on, 5 categories and the end footer: position 0 gives 3, positions 1
     * to 5 give 0, position 6 gives 1.
     */
    @Override
    public int getItemViewType(int position) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "4922")) {
            return ((Integer) change.ipc$dispatch("4922", new Object[]{this, Integer.valueOf(position)})).intValue();
        } else if (this.showHeader && position == 0) {
            return 3;
        } else {
            // The row after the last category is only counted by getItemCount when a footer flag
            // is set, so reaching 0 here for that position does not occur.
            if (position - getHeaderCount() == this.data.size()) {
                if (this.showEnd) {
                    return 1;
                }
                if (this.showNextLoading) {
                    return 2;
                }
            }
            return 0;
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "4958")) {
            change.ipc$dispatch("4958", new Object[]{this, holder, Integer.valueOf(position)});
            return;
        }
        // The end footer has nothing to bind.
        if (holder instanceof CourseEndViewHolder) {
            return;
        }
        if (holder instanceof NextLoadingViewHolder) {
            showLoadingView(((NextLoadingViewHolder) holder).loadingImage);
            return;
        } else if (holder instanceof HeaderLoadingViewHolder) {
            showLoadingView(((HeaderLoadingViewHolder) holder).loadingImage);
            return;
        } else {
            final CourseCardViewHolder vh = (CourseCardViewHolder) holder;
            // Only card rows reach this point, so the data index is within the list.
            final int dataPosition = position - getHeaderCount();
            final CourseCategory category = this.data.get(dataPosition);
            // A collapsed card runs its loading animation; the small-card area is hidden further
            // below.
            if (this.collapsedPositions.contains(dataPosition)) {
                vh.cardLoadingImage.setVisibility(View.VISIBLE);
                showLoadingView(vh.cardLoadingImage);
            } else {
                // Holders are recycled, so the animation from a previously collapsed card is
                // stopped and its image hidden.
                DrawableAnimationHelper.stopAnimation(vh.cardLoadingImage.getDrawable());
                vh.cardLoadingImage.setVisibility(View.GONE);
            }
            // A zero resource clears the icon rather than leaving a recycled image behind.
            if (category.bgRes != 0) {
                vh.unionIcon.setImageResource(category.bgRes);
            } else {
                vh.unionIcon.setImageDrawable(null);
            }
            vh.categoryText.setText(category.categoryTitle);
            int selectedBgRes = category.bgResSelected;
            vh.cardBody.setClipToOutline(true);
            vh.courseTitleText.setText(category.subTitle);
            int badgeRes = category.iconResAlt;
            vh.courseDescText.setText(category.badgeText);
            // The decorative image is loaded from coverImage only when iconRes is non-zero;
            // otherwise it is cleared.
            if (category.iconRes != 0) {
                vh.decoImage.asyncSetImageUrl(category.coverImage);
            } else {
                vh.decoImage.setImageUrl(null);
            }
            // Small cards are rebuilt from scratch on every bind, each freshly inflated, so no
            // state carries over between binds.
            vh.smallCardsContainer.removeAllViews();
            // Both values follow the selected sub-group when the category has sub-categories, else
            // the category's own courses and a null id.
            Long subCategoryId = getSubCategoryId(category, dataPosition);
            List<SmallCourse> effectiveCourses = getSmallCourses(category, dataPosition);
            // Three states: collapsed hides both the cards and the empty view, an empty course
            // list shows the empty view, otherwise cards are shown.
            if (this.collapsedPositions.contains(dataPosition)) {
                vh.smallCardsContainer.setVisibility(View.GONE);
                vh.emptyView.setVisibility(View.GONE);
            } else if (effectiveCourses.isEmpty()) {
                vh.smallCardsContainer.setVisibility(View.GONE);
                vh.emptyView.setVisibility(View.VISIBLE);
                // The refresh button in the empty view asks the sub-group listener to reload the
                // currently selected sub-group.
                View refreshButton = vh.emptyView.findViewById(R.id.lexue_refresh);
                if (refreshButton != null) {
                    refreshButton.setOnClickListener(new View.OnClickListener() {
                        private static transient IpChange $ipChange;

                        @Override
                        public void onClick(View v) {
                            IpChange change = $ipChange;
                            if (AndroidInstantRuntime.support(change, "3852")) {
                                change.ipc$dispatch("3852", new Object[]{this, v});
                                return;
                            }
                            // The row is resolved at click time, so the click still reaches the
                            // right category after inserts or prepends; -1 means the holder is no
                            // longer laid out.
                            int pos = vh.getAdapterPosition();
                            if (pos != -1) {
                                int dp = pos - CourseCardAdapter.this.getHeaderCount();
                                if (dp >= 0 && dp < CourseCardAdapter.this.data.size()) {
                                    CourseCategory c = (CourseCategory) CourseCardAdapter.this.data.get(dp);
                                    if (c != null && CourseCardAdapter.this.subGroupSelectedListener != null) {
                                        // Categories without sub-categories have nothing to reload
                                        // here, so the click does nothing.
                                        if (c.subCategories.isEmpty()) {
                                            return;
                                        }
                                        CourseCardAdapter.this.subGroupSelectedListener.onSubGroupSelected(c, dp, CourseCardAdapter.this.getSubGroupIndex(c, dp));
                                    }
                                }
                            }
                        }
                    });
                }
            } else {
                vh.smallCardsContainer.setVisibility(View.VISIBLE);
                vh.emptyView.setVisibility(View.GONE);
                // Picks which four courses to show: the first CONTINUE course, else the first
                // START course, else the last four.
                int preferredStart = -1;
                int startStart = -1;
                int i = 0;
                while (i < effectiveCourses.size()) {
                    SmallCourse course = effectiveCourses.get(i);
                    // Game courses, those with non-empty gameIds, are never used to choose the
                    // window.
                    if (TextUtils.isEmpty(course.gameIds)) {
                        if (SmallCourse.LearningStatus.CONTINUE == course.status && -1 == preferredStart) {
                            preferredStart = i;
                        }
                        if (SmallCourse.LearningStatus.START == course.status && -1 == startStart) {
                            startStart = i;
                        }
                    }
                    i++;
                }
                // Example with 10 courses: first CONTINUE at 8 gives 8, then clamping below moves
                // it to 6 so indexes 6 to 9 show; first START at 2 with no CONTINUE shows 2 to 5;
                // neither gives 6.
                int windowStart = preferredStart >= 0 ? preferredStart : startStart >= 0 ? startStart : effectiveCourses.size() > 4 ? effectiveCourses.size() - 4 : 0;
                // With more than four courses the window is pulled back so it always holds four;
                // with four or fewer it always starts at 0 and shows them all.
                if (effectiveCourses.size() > 4) {
                    if (effectiveCourses.size() - windowStart < 4) {
                        windowStart = effectiveCourses.size() - 4;
                    }
                } else {
                    windowStart = 0;
                }
                // subList is a view of effectiveCourses, used only within this bind.
                List<SmallCourse> windowCourses = effectiveCourses.subList(windowStart, Math.min(windowStart + 4, effectiveCourses.size()));
                // Computed over the whole list, not just the visible window, and passed to every
                // small card.
                boolean isAllCompleted = isAllCompleted(effectiveCourses);
                int windowIndex = 0;
                while (windowIndex < windowCourses.size()) {
                    View cardView = this.inflater.inflate(R.layout.item_small_course_card, vh.smallCardsContainer, false);
                    // windowStart + windowIndex is the course's index in the whole effective list, not in
                    // the visible window. The click listener reports this index as cardPosition.
                    bindSmallCourseCard(windowStart + windowIndex, cardView, category, windowCourses.get(windowIndex), subCategoryId, isAllCompleted);
                    vh.smallCardsContainer.addView(cardView);
                    windowIndex++;
                }
            }
            // Bound after the small cards so the filter label shows the same sub-group that
            // supplied the courses.
            bindFilterTrigger(vh, category, dataPosition);
            View.OnClickListener jumpClickListener = new View.OnClickListener() {

                private static transient IpChange $ipChange;

                @Override
                public void onClick(View v) {
                    IpChange change = $ipChange;
                    if (AndroidInstantRuntime.support(change, "6560")) {
                        change.ipc$dispatch("6560", new Object[]{this, v});
                        return;
                    }
                    // Resolved at click time for the same reason as the refresh button.
                    int adapterPosition = vh.getAdapterPosition();
                    if (adapterPosition != -1) {
                        int dataPosition = adapterPosition - CourseCardAdapter.this.getHeaderCount();
                        if (dataPosition >= 0 && dataPosition < CourseCardAdapter.this.data.size()) {
                            CourseCategory currentCategory = CourseCardAdapter.this.data.get(dataPosition);
                            if (currentCategory != null && CourseCardAdapter.this.jumpSecondPageListener != null) {
                                CourseCardAdapter.this.jumpSecondPageListener.onJumpSecondPageClick(currentCategory, CourseCardAdapter.this.getSubCategoryId(currentCategory, dataPosition));

                                // Event 2101 is sent after the jump listener is called, with
                                // subject id, category id and, when present, the sub-category id.
                                HashMap<String,String> properties=new HashMap<>();
                                properties.put("spm","a2h19.Page_Xkid_Lexue_main.categorycard.click");
                                properties.put("subjectid",category.subjectId+"");
                                properties.put("categoryid",category.categoryId+"");
                                if(subCategoryId!=null){
                                    properties.put("sub_category_id",subCategoryId+"");
                                }

                                ServiceManager.getService(IUTBase.class).utCustomEvent("Page_Xkid_Lexue", 2101,null, null, properties);
                            }
                        }
                    }
                }
            };
            // The same listener serves all six tappable areas of the card.
            vh.jumpButton.setOnClickListener(jumpClickListener);
            vh.courseTitleText.setOnClickListener(jumpClickListener);
            vh.courseDescText.setOnClickListener(jumpClickListener);
            vh.decoImage.setOnClickListener(jumpClickListener);
            vh.categoryText.setOnClickListener(jumpClickListener);
            vh.cardBody.setOnClickListener(jumpClickListener);
            // Event 2201 is sent on every bind, so every rebind from notifyItemChanged (sub-group
            // selection, collapse, updates) sends it again.
            HashMap<String, String> properties = new HashMap<>();
            properties.put("spm", "a2h19.Page_Xkid_Lexue_main.categorycard.click");
            properties.put("subjectid", category.subjectId + "");
            properties.put("categoryid", category.categoryId + "");
            if (subCategoryId != null) {
                properties.put("sub_category_id", subCategoryId + "");
            }
            ServiceManager.getService(IUTBase.class).utCustomEvent("Page_Xkid_Lexue", 2201,null, null, properties);
        }
    }

    @Nullable
    private Long getSubCategoryId(@NonNull CourseCategory category, int position) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "4994")) {
            return (Long) change.ipc$dispatch("4994", new Object[]{this, category, Integer.valueOf(position)});
        } else if (category.subCategories.isEmpty()) {
            return null;
        } else {
            return category.subCategories.get(getSubGroupIndex(category, position)).subCategoryId;
        }
    }

    @NonNull
    private List<SmallCourse> getSmallCourses(@NonNull CourseCategory category, int position) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "4999")) {
            return (List) change.ipc$dispatch("4999", new Object[]{this, category, Integer.valueOf(position)});
        } else if (category.subCategories.isEmpty()) {
            return category.courses;
        } else {
            return category.subCategories.get(getSubGroupIndex(category, position)).courses;
        }
    }

    /**
     * True only when there is at least one non-game course and every non-null non-game course is
     * COMPLETED; an empty list or a list of only games gives false.
     */
    private static boolean isAllCompleted(@NonNull List<SmallCourse> courses) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "4953")) {
            return ((Boolean) change.ipc$dispatch("4953", new Object[]{courses})).booleanValue();
        }
        boolean anyNonEmpty = false;

        for (SmallCourse c : courses) {
            if (c != null) {
                // Game courses are skipped; they neither block nor count toward completion.
                if (TextUtils.isEmpty(c.gameIds)) {
                    if (c.status != SmallCourse.LearningStatus.COMPLETED) {
                        return false;
                    }
                    anyNonEmpty = true;
                }

            }
        }
        return anyNonEmpty;
    }

    /**
     * Returns the stored selection for a data index, falling back to initialIndex when no entry
     * exists, and always a valid index into subCategories or 0.
     */
    private int getSubGroupIndex(@NonNull CourseCategory category, int position) {
        int idx;
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "4780")) {
            return ((Integer) change.ipc$dispatch("4780", new Object[]{this, category, Integer.valueOf(position)})).intValue();
        } else if (position < this.selectedSubGroupIndexes.size()) {
            idx = this.selectedSubGroupIndexes.get(position).intValue();
        } else {
            idx = category.initialIndex;
        }
        // Example: stored 3 with 2 sub-categories fails this check and yields 0; with no
        // sub-categories every index fails, so callers check isEmpty first before using the
        // result.
        if (idx >= 0 && idx < category.subCategories.size()) {
            return idx;
        }
        // An out-of-range stored selection is reset to 0 so later lookups and the filter popup
        // agree.
        if (position < this.selectedSubGroupIndexes.size()) {
            this.selectedSubGroupIndexes.set(position, 0);
        }
        return 0;
    }

    /**
     * Shows the filter trigger with the selected sub-group's title, or hides it for categories
     * without sub-categories.
     */
    private void bindFilterTrigger(@NonNull final CourseCardViewHolder vh, @NonNull final CourseCategory category, final int position) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "4773")) {
            change.ipc$dispatch("4773", new Object[]{this, vh, category, Integer.valueOf(position)});
        } else if (category.subCategories.isEmpty()) {
            vh.filterTrigger.setVisibility(View.GONE);
            // The listener is cleared because a recycled holder may still carry one from a
            // category that had sub-groups.
            vh.filterTrigger.setOnClickListener(null);
        } else {
            vh.filterTrigger.setVisibility(View.VISIBLE);
            int selected = getSubGroupIndex(category, position);
            vh.filterLabel.setText(category.subCategories.get(selected).title);
            vh.filterTrigger.setOnClickListener(new View.OnClickListener() {

                private static transient IpChange $ipChange;

                @Override
                public void onClick(View v) {
                    IpChange change = $ipChange;
                    if (AndroidInstantRuntime.support(change, "7167")) {
                        change.ipc$dispatch("7167", new Object[]{this, v});
                        return;
                    }
                    // The category is re-read from data at click time, not taken from the bind, so
                    // the popup reflects the current item.
                    int adapterPosition = vh.getAdapterPosition();
                    if (adapterPosition != -1) {
                        int dataPosition = adapterPosition - CourseCardAdapter.this.getHeaderCount();
                        if (dataPosition >= 0 && dataPosition < CourseCardAdapter.this.data.size()) {
                            CourseCategory category = (CourseCategory) CourseCardAdapter.this.data.get(dataPosition);
                            if (category != null && !category.subCategories.isEmpty()) {
                                CourseCardAdapter.this.showFilterPopup(v, category, dataPosition);
                            }
                        }
                    }
                }
            });
        }
    }

    /**
     * Opens a dropdown listing every sub-group of the category, highlighting the selected one;
     * picking an item stores it, rebinds the card and informs the sub-group listener.
     */
    private void showFilterPopup(@NonNull View anchor, @NonNull final CourseCategory category, final int position) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "5035")) {
            change.ipc$dispatch("5035", new Object[]{this, anchor, category, Integer.valueOf(position)});
            return;
        }
        View popupView = this.inflater.inflate(R.layout.popup_course_filter, (ViewGroup) null, false);
        final LinearLayout container = (LinearLayout) popupView.findViewById(R.id.ll_filter_items);
        // Popup width and height are fixed in dp and converted with the screen density; passing
        // true makes it focusable.
        final PopupWindow pw = new PopupWindow(popupView, dpToPx(152), dpToPx(176), true);
        pw.setOutsideTouchable(true);
        pw.setFocusable(true);
        // A fully transparent background drawable, so only the inflated layout's own background is
        // visible.
        pw.setBackgroundDrawable(new ColorDrawable(0));
        pw.setElevation(dpToPx(8));
        int selected = getSubGroupIndex(category, position);
        for (int i = 0; i < category.subCategories.size(); i++) {
            TextView item = (TextView) this.inflater.inflate(R.layout.item_course_filter,
            container, false);
            item.setText(category.subCategories.get(i).title);
            // The selected sub-group's row gets the highlight color; all other rows share the
            // normal color.
            item.setTextColor((i != selected ? 0xFF4D361F : 0xFFFFA318));
            // Only rows after the first get a top margin, giving spacing between rows but none
            // above the list.
            if (i > 0) {
                LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) item.getLayoutParams();
                if (lp == null) {
                    lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                }
                lp.topMargin = dpToPx(14);
                item.setLayoutParams(lp);
            }
            // Captured per row so each click listener reports its own sub-group.
            final Long subCategoryId=category.subCategories.get(i).subCategoryId;
            final int subGroupIndex = i;
            item.setOnClickListener(new View.OnClickListener() {


                private static transient IpChange $ipChange;

                @Override
                public void onClick(View v) {
                    IpChange change = $ipChange;
                    if (AndroidInstantRuntime.support(change, "6856")) {
                        change.ipc$dispatch("6856", new Object[]{this, v});
                        return;
                    }
                    // Guarded because position was captured when the popup opened and the list may
                    // have shrunk since.
                    if (position < CourseCardAdapter.this.selectedSubGroupIndexes.size()) {
                        CourseCardAdapter.this.selectedSubGroupIndexes.set(position, Integer.valueOf(subGroupIndex));
                    }
                    // The card is rebound before the listener runs, so it already shows the new
                    // sub-group's stored courses while any reload happens.
                    CourseCardAdapter.this.notifyItemChanged(position + CourseCardAdapter.this.getHeaderCount());
                    pw.dismiss();
                    // The listener receives the category currently at that index, not the one
                    // captured when the popup opened.
                    if (CourseCardAdapter.this.subGroupSelectedListener != null && position < CourseCardAdapter.this.data.size()) {
                        CourseCardAdapter.this.subGroupSelectedListener.onSubGroupSelected(CourseCardAdapter.this.data.get(position), position, subGroupIndex);
                    }

                    // Event 2101 records the chosen sub-group together with subject and category
                    // ids.
                    HashMap<String,String> properties=new HashMap<>();
                    properties.put("spm","a2h19.Page_Xkid_Lexue_main.sub_category.select");
                    properties.put("subjectid",category.subjectId+"");
                    properties.put("categoryid",category.categoryId+"");
                    properties.put("sub_category_id",subCategoryId+"");

                    ServiceManager.getService(IUTBase.class).utCustomEvent("Page_Xkid_Lexue", 2101,null, null, properties);
                }
            });
            container.addView(item);
        }
        // Event 2201 is sent each time the popup is opened, listing all offered sub-group ids.
        HashMap<String, String> properties = new HashMap<>();
        properties.put("spm", "a2h19.Page_Xkid_Lexue_main.sub_category.selectlist");
        String subCategoryIds = "";
        properties.put("subjectid", category.subjectId + "");
        properties.put("categoryid", category.categoryId + "");
        for (CourseCategory.SubCategory sub : category.subCategories) {
            // Ids are joined with a trailing comma, e.g. sub-groups 11 and 12 give "11,12,".
            subCategoryIds = subCategoryIds + sub.subCategoryId + ",";
        }
        properties.put("sub_category_id_lis", subCategoryIds);
        ServiceManager.getService(IUTBase.class).utCustomEvent("Page_Xkid_Lexue", 2201,null, null, properties);
        // Dropped 4 dp below the anchor, aligned to its end edge.
        pw.showAsDropDown(anchor, 0, dpToPx(4), Gravity.END);
    }

    /**
     * Rounds dp times screen density, e.g. 4 dp at density 2.75 gives 11 px.
     */
    private int dpToPx(int dp) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "4794")) {
            return ((Integer) change.ipc$dispatch("4794", new Object[]{this, Integer.valueOf(dp)})).intValue();
        }
        return Math.round(dp * this.context.getResources().getDisplayMetrics().density);
    }

    /**
     * Makes the image visible, installs the loading drawable from IResourceService and starts its
     * animation; shared by both loading rows and collapsed cards.
     */
    private static void showLoadingView(@NonNull TUrlImageView loadingImage) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "5167")) {
            change.ipc$dispatch("5167", new Object[]{loadingImage});
            return;
        }
        loadingImage.setVisibility(View.VISIBLE);
        ServiceManager.getService(IResourceService.class).setLoadingViewDrawable(loadingImage, AppInfo2.getApplication().getResources());
        DrawableAnimationHelper.startAnimation(loadingImage.getDrawable());
    }

    @Override
    public int getItemCount() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "4881")) {
            return ((Integer) change.ipc$dispatch("4881", new Object[]{this})).intValue();
        } else if ((this.data == null ? 0 : this.data.size()) == 0) {
            return 0;
        } else {
            // Example: 5 categories with the header and next-loading footer give 5 + 1 + 1 = 7
            // rows.
            int count = data.size() + (showHeader ? 1 : 0);
            return count + ((showEnd || showNextLoading) ? 1 : 0);
        }
    }

    /**
     * Fills one freshly inflated small card: game courses get a challenge-style button, others a
     * start, continue or completed button based on status.
     */
    private void bindSmallCourseCard(final int cardPosition, @NonNull View cardView,
            @NonNull final CourseCategory category,
            @NonNull final SmallCourse course,
            @Nullable final Long subCategoryId,
            final boolean allCoursesDone) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "4774")) {
            change.ipc$dispatch("4774", new Object[]{this, Integer.valueOf(cardPosition), cardView, category, course, subCategoryId, Boolean.valueOf(allCoursesDone)});
            return;
        }
        ImageView cover = (ImageView) cardView.findViewById(R.id.iv_cover);
        View vipBadge = cardView.findViewById(R.id.fl_vip);
        View game_lock=cardView.findViewById(R.id.game_lock);
        TextView name = (TextView) cardView.findViewById(R.id.tv_name);
        TextView btn = (TextView) cardView.findViewById(R.id.tv_btn);
        View bcontinue=cardView.findViewById(R.id.tv_btn_continue);
        View btn_container=cardView.findViewById(R.id.tv_btn_container);
        // cardPosition is the index in the whole effective course list, not in the four-card
        // window.
        cardView.setOnClickListener(new View.OnClickListener() {

            private static transient IpChange $ipChange;

            @Override
            public void onClick(View v) {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "3945")) {
                    change.ipc$dispatch("3945", new Object[]{this, v});
                } else if (CourseCardAdapter.this.smallCourseClickListener != null) {
                    CourseCardAdapter.this.smallCourseClickListener.onSmallCourseClick(cardPosition, category, course, subCategoryId, allCoursesDone);
                }
            }
        });
        // Shared event fields; game cards add review_game_id, and both kinds send event 2201 once
        // per bind.
        HashMap<String, String> properties_default = new HashMap<>();
        properties_default.put("spm", "a2h19.Page_Xkid_Lexue_main.learn_knowledge.click");
        properties_default.put("subjectid", category.subjectId + "");
        properties_default.put("categoryid", category.categoryId + "");
        if (subCategoryId != null) {
            properties_default.put("sub_category_id", subCategoryId + "");
        }
        properties_default.put("knowledge_id", course.knowledgeId + "");
        // A non-empty gameIds marks a game course, which is bound here and returns before the
        // status-based button logic.
        if (!TextUtils.isEmpty(course.gameIds)) {
            name.setText(course.name);
            // An empty gameStatus falls back to the same fixed text that the first switch case
            // matches.
            String gameStatus=TextUtils.isEmpty(course.gameStatus)?"去挑战":course.gameStatus;
            btn.setText(gameStatus);
            ((TUrlImageView)cover).setImageUrl(course.coverImage);
            // The VIP badge is always shown on game courses and the continue marker always hidden.
            vipBadge.setVisibility(View.VISIBLE);
            bcontinue.setVisibility(View.GONE);
            // Matching is on the exact status text; any other text leaves the button background as
            // inflated from the layout.
            switch (gameStatus) {
                case "去挑战":
                    btn_container.setBackgroundResource(R.drawable.lexue_btn);
                    break;
                case "挑战中":
                    btn_container.setBackgroundResource(R.drawable.lexue_btn);
                    break;
                case "已完成":
                    btn_container.setBackgroundResource(R.drawable.lexue_btn_complete);
                    break;
            }
            // The lock shows until every non-game course in the list is completed.
            if(game_lock!=null){
                game_lock.setVisibility(allCoursesDone?View.GONE:View.VISIBLE);
            }
            properties_default.put("review_game_id", course.gameIds + "");
            ServiceManager.getService(IUTBase.class).utCustomEvent("Page_Xkid_Lexue", 2201,null, null, properties_default);
            return;
        }
        ServiceManager.getService(IUTBase.class).utCustomEvent("Page_Xkid_Lexue", 2201,null, null, properties_default);

        // The cover URL is used only when non-empty and the view is a TUrlImageView; otherwise a
        // non-zero placeholder resource is shown, else the inflated default stays.
        if (cover != null) {
            if (!TextUtils.isEmpty(course.coverImage) && (cover instanceof TUrlImageView)) {
                ((TUrlImageView) cover).setImageUrl(course.coverImage);
            } else if (course.placeholderRes != 0) {
                cover.setImageResource(course.placeholderRes);
            }
        }
        if (vipBadge != null) {
            vipBadge.setVisibility(course.isVip ? View.VISIBLE : View.GONE);
        }
        name.setText(course.name);
        // COMPLETED and CONTINUE get their own text and background; every other status, including
        // START, shows the start button, and only CONTINUE shows the continue marker.
        switch (course.status) {
            case COMPLETED:
                btn.setText(R.string.btn_completed);
                btn_container.setBackgroundResource(R.drawable.lexue_btn_complete);
                bcontinue.setVisibility(View.GONE);
                return;
            case CONTINUE:
                btn.setText(R.string.btn_continue);
                btn_container.setBackgroundResource(R.drawable.lexue_btn);
                bcontinue.setVisibility(View.VISIBLE);
                return;
            default:
                btn.setText(R.string.btn_start);
                btn_container.setBackgroundResource(R.drawable.lexue_btn);
                bcontinue.setVisibility(View.GONE);
                return;
        }
    }

    /**
     * Footer row shown when showEnd is set; it has no bound data.
     */
    static final class CourseEndViewHolder extends RecyclerView.ViewHolder {
        CourseEndViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }

    /**
     * Footer row shown while the next page loads; its image runs the loading animation on bind.
     */
    static final class NextLoadingViewHolder extends RecyclerView.ViewHolder {
        @NonNull
        final TUrlImageView loadingImage;

        NextLoadingViewHolder(@NonNull View itemView) {
            super(itemView);
            this.loadingImage = (TUrlImageView) itemView.findViewById(R.id.iv_next_loading);
        }
    }

    /**
     * Header row built from the next-loading layout, so it looks up the same image id.
     */
    static final class HeaderLoadingViewHolder extends RecyclerView.ViewHolder {
        @NonNull
        final TUrlImageView loadingImage;

        HeaderLoadingViewHolder(@NonNull View itemView) {
            super(itemView);
            this.loadingImage = (TUrlImageView) itemView.findViewById(R.id.iv_next_loading);
        }
    }

    /**
     * Caches the views of a course card once per holder so binds avoid repeated lookups.
     */
    static final class CourseCardViewHolder extends RecyclerView.ViewHolder {
        @NonNull
        final ImageView unionIcon;
        @NonNull
        final TextView categoryText;
        @NonNull
        final TextView courseTitleText;
        @NonNull
        final TextView courseDescText;
        @NonNull
        final TUrlImageView decoImage;
        @NonNull
        final LinearLayout smallCardsContainer;
        @NonNull
        final View emptyView;
        @NonNull
        final TUrlImageView cardLoadingImage;
        @NonNull
        final LinearLayout filterTrigger;
        @NonNull
        final TextView filterLabel;
        @NonNull
        final View jumpButton;

        final View cardBody;

        CourseCardViewHolder(@NonNull View itemView) {
            super(itemView);
            this.unionIcon = (ImageView) itemView.findViewById(R.id.iv_union);
            this.categoryText = (TextView) itemView.findViewById(R.id.tv_category);
            this.courseTitleText = (TextView) itemView.findViewById(R.id.tv_course_title);
            this.courseDescText = (TextView) itemView.findViewById(R.id.tv_course_desc);
            this.decoImage = (TUrlImageView) itemView.findViewById(R.id.iv_deco);
            // The decorative container is optional in the layout; when present it is clipped to
            // its bounds.
            View decoContainer = itemView.findViewById(R.id.deco_container);
            if (decoContainer != null) {
                decoContainer.setOutlineProvider(ViewOutlineProvider.BOUNDS);
                decoContainer.setClipToOutline(true);
            }
            this.smallCardsContainer = (LinearLayout) itemView.findViewById(R.id.ll_small_cards);
            this.emptyView = itemView.findViewById(R.id.empty_knowledge);
            this.cardLoadingImage = (TUrlImageView) itemView.findViewById(R.id.iv_card_loading);
            this.filterTrigger = (LinearLayout) itemView.findViewById(R.id.ll_filter_trigger);
            this.filterLabel = (TextView) itemView.findViewById(R.id.tv_filter_label);
            this.jumpButton = itemView.findViewById(R.id.jump_second_page);
            this.cardBody = itemView.findViewById(R.id.fl_card_body);
        }
    }
}
