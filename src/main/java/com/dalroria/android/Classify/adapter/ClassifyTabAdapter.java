/*
 * Drives a row of category tabs and keeps it in step with a ViewPager. Tab holders receive the
 * click listener and this adapter, and they read selectedPosition when bound to decide how to draw
 * themselves. When a page is selected, the adapter sends a tracking event for that tab. If the
 * page actually changed, it also scrolls the tab list to it, rebinds the old and new tabs through
 * updateSelection and plays a sound.
 */
package com.dalroria.android.Classify.adapter;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.draralor.utils.UTUtils;
import com.draralor.utils.Util;
import com.dalroria.android.Adapter.BaseHolder;
import com.dalroria.android.Adapter.DalroRiaBaseAdapter;
import com.dalroria.android.R;
import com.dalroria.android.Utils.AudioUtils;
import com.dalroria.android.Utils.Utils;
import com.dalroria.android.DalroRiaApplication;
import com.dalroria.android.vo.NodeVo;

import java.util.HashMap;

public class ClassifyTabAdapter extends DalroRiaBaseAdapter implements ViewPager.OnPageChangeListener {

    private OnTabClickListener tabClickListener;
    private RecyclerView recyclerView;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        return this.createHolder(parent, viewType);
    }

    public ClassifyTabAdapter(Activity activity, RecyclerView recyclerView, OnTabClickListener onTabClickListener) {
        super(activity);
        this.tabClickListener = onTabClickListener;
        this.recyclerView = recyclerView;
    }

    /**
     * Only view type 1 yields a holder; any other type returns null.
     */
    public BaseHolder createHolder(final ViewGroup parent, int viewType) {
        ClassifyTabHolder result = null;
        if (viewType == 1) {
            View v = inflater.inflate(R.layout.item_classify_tab, parent, false);
            result = new ClassifyTabHolder(v, tabClickListener,this);
        }
        return result;
    }

    /**
     * Both start at -1 so that no tab draws as selected until the first updateSelection.
     */
    public int selectedPosition = -1;
    public int previousPosition = -1;

    /**
     * Rebinding both positions lets the new tab draw as selected and the old one as plain, because
     * each holder compares its own position with selectedPosition.
     */
    public void updateSelection(int currentPosition, int previousIndex) {
        selectedPosition = currentPosition;
        previousPosition = previousIndex;

        notifyItemChanged(selectedPosition);
        notifyItemChanged(previousPosition);
    }

    @Override
    public void onPageScrolled(int pos, float positionOffset, int positionOffsetPixels) {

    }

    /**
     * Tracks the page that was shown last, starting at 0 before any selection event.
     */
    private int currentPage = 0;
    @Override
    public void onPageSelected(int pos) {
        // The offline warning does not stop the rest of the method.
        if (!Util.isNetworkAvailable()) {
            Utils.showToastRes(R.string.none_network);
            AudioUtils.playResource(activity, R.raw.audio_no_internet);
        }

        if (dataList != null && dataList.get(pos)!= null && dataList.get(pos).getData()!=null) {
            NodeVo nodeVo = (NodeVo)dataList.get(pos).getData();
            HashMap<String, String> properties = new HashMap<>();
            properties.put("type", nodeVo.name);
            properties.put("nodeId", "" + nodeVo.id);
            UTUtils.sendControlHitWithProperties("page_xxykwarehouse", nodeVo.parentId+ ".tab",
                    "a2h19.8261761." + nodeVo.parentId + ".tab", properties);

            // If currentPage is 0 and page 2 is selected, the tab list scrolls to tab 2, tabs 2
            // and 0 are rebound, and currentPage becomes 2. Selecting page 2 again only resends
            // the tracking event.
            if (pos != currentPage) {
                recyclerView.getLayoutManager().scrollToPosition(pos);
                updateSelection(pos, currentPage);
                currentPage = pos;
                DalroRiaApplication.soundPlayer.loadSound(R.raw.press_object, 2);
            }
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }


}
