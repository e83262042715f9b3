/*
 * Banner adapter that shows one LearnLevel per page: the level's levelEn label above a two-column
 * grid of guide cells. Each ViewHolder builds its grid, spacing decoration and GuideLevelAdapter
 * once, in its constructor. bind then only swaps the level into that adapter, which rebinds its
 * four cells. bindData's cast to ViewHolder holds because createViewHolder creates no other type.
 */
package com.dalroria.android.adapter;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.yc.foundation.util.ScreenUtils;
import com.yc.sdk.business.learn.LearnLevel;
import com.dalroria.android.R;
import com.dalroria.android.bannerview.BaseBannerAdapter;
import com.dalroria.android.bannerview.BaseViewHolder;

public class ViewPagerLevleAdapter extends BaseBannerAdapter<LearnLevel> {
    private static transient IpChange $ipChange;

    @Override // com.dalroria.android.bannerview.BaseBannerAdapter
    public BaseViewHolder<LearnLevel> createViewHolder(@NonNull ViewGroup viewGroup, View view, int viewType) {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "23122") ? (BaseViewHolder) ipChange.ipc$dispatch("23122", new Object[]{this, viewGroup, view, Integer.valueOf(viewType)}) : new ViewHolder(view);
    }

    @Override // com.dalroria.android.bannerview.BaseBannerAdapter
    protected void bindData(BaseViewHolder<LearnLevel> baseViewHolder, LearnLevel learnLevel, int position, int dataCount) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "23117")) {
            ipChange.ipc$dispatch("23117", new Object[]{this, baseViewHolder, learnLevel, Integer.valueOf(position), Integer.valueOf(dataCount)});
            return;
        }
        ((ViewHolder) baseViewHolder).bind(learnLevel, position);
    }

    @Override // com.dalroria.android.bannerview.BaseBannerAdapter
    public int getLayoutId(int viewType) {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "23125") ? ((Integer) ipChange.ipc$dispatch("23125", new Object[]{this, Integer.valueOf(viewType)})).intValue() : R.layout.child_banner_map_level_item;
    }

    public class ViewHolder extends BaseViewHolder<LearnLevel> {
        private static transient IpChange $ipChange;
        private final GuideLevelAdapter guideAdapter;
        private final TextView indexView;

        public ViewHolder(@NonNull View view) {
            super(view);
            // Tags the page's root view with "grey" under learn_map_grey_key; nothing in this
            // class reads the tag.
            view.setTag(R.id.learn_map_grey_key, "grey");
            RecyclerView recyclerView = (RecyclerView) findViewById(R.id.map_guide_rv);
            this.indexView = (TextView) findViewById(R.id.map_guide_index);
            // With two columns, GuideLevelAdapter's four cells form a 2 by 2 grid.
            recyclerView.setLayoutManager(new GridLayoutManager(view.getContext(), 2));
            recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
                private static transient IpChange $ipChange;

                @Override // androidx.recyclerview.widget.RecyclerView.ItemDecoration
                public void getItemOffsets(@NonNull Rect rect, @NonNull View view, @NonNull RecyclerView recyclerView, @NonNull RecyclerView.State state) {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "23158")) {
                        ipChange.ipc$dispatch("23158", new Object[]{this, rect, view, recyclerView, state});
                        return;
                    }
                    // Even positions form the left column and get a 14 dp right gap; positions 0
                    // and 1 form the top row and get a 14 dp bottom gap. For example, position 0
                    // gets both gaps, position 2 gets only the right gap and position 3 gets
                    // neither. A view with no adapter position yields -1, which passes neither
                    // test.
                    int childAdapterPosition = recyclerView.getChildAdapterPosition(view);
                    if (childAdapterPosition % 2 == 0) {
                        rect.right = ScreenUtils.dip2px(14.0f);
                    }
                    if (childAdapterPosition == 0 || childAdapterPosition == 1) {
                        rect.bottom = ScreenUtils.dip2px(14.0f);
                    }
                }
            });
            // There is one nested adapter per holder, reused across binds, so a recycled page
            // keeps its grid and only its data changes.
            this.guideAdapter = new GuideLevelAdapter();
            recyclerView.setAdapter(this.guideAdapter);
        }

        public void bind(LearnLevel learnLevel, int position) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "23105")) {
                ipChange.ipc$dispatch("23105", new Object[]{this, learnLevel, Integer.valueOf(position)});
                return;
            }
            // levelEn is read without a null check, so this holder must not be bound to a null
            // level.
            this.indexView.setText(learnLevel.levelEn);
            this.guideAdapter.setLearnLevel(learnLevel);
        }
    }
}
