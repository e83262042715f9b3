/*
 * Adapter for an endlessly scrolling home gallery: it reports Integer.MAX_VALUE rows and wraps
 * each position modulo the item count plus one. Offset 0 of every cycle is a history header, bound
 * to historyItems through HomeHistoryHolder. Offsets 1 onward map to RecVo items bound through
 * HomeHolder. Two view types keep recycled views matched to their holder kind.
 */
package com.dalroria.android.HomePage;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.dalroria.android.HomePage.holder.HomeBaseHoder;
import com.dalroria.android.HomePage.holder.HomeHistoryHolder;
import com.dalroria.android.HomePage.holder.HomeHolder;
import com.dalroria.android.PlayHistory.NetBeans.HistoryItemBean;
import com.dalroria.android.R;
import com.dalroria.android.vo.home.RecVo;

import java.util.ArrayList;
import java.util.List;

public class HomeAdapter extends BaseAdapter{

    Activity activity = null;

    private List<RecVo> items;
    /**
     * Number of leading header slots in each cycle; getItemAt subtracts it to turn an offset into
     * a list index.
     */
    private int headerOffset = 1;
    private ArrayList<HistoryItemBean> historyItems = new ArrayList<HistoryItemBean>();

    public HomeAdapter(Activity activity, List<RecVo> items) {
        this.activity = activity;
        setItems(items);
    }

    public void setItems(List<RecVo> items) {
        // Null or empty lists are ignored, keeping the previous items.
        if (null != items && items.size() > 0) {
            this.items = items;
        }
    }

    private int getDataSize() {
        return null == items ? 0 : items.size();
    }

    public int getWrappedCount() {
        // One extra slot per cycle holds the history header, so 3 items give a cycle of 4.
        return getDataSize() + 1;
    }

    public RecVo getItemAt(int position) {
        // With 3 items, position 9 gives offset 1 and index 0, while position 8 gives offset 0 and
        // returns null for the header.
        int offset = position % getWrappedCount();
        int index = offset - headerOffset;
        if (this.items!=null && index >= 0 && index<this.items.size()) {
            return this.items.get(index);
        } else {
            return null;
        }
    }


    public void setHistoryItems(ArrayList<HistoryItemBean> items) {
        this.historyItems = items;
    }

    @Override
    public int getCount() {
        // No items gives an empty list; otherwise the huge count lets scrolling continue through
        // repeated cycles.
        return null == items ? 0 : Integer.MAX_VALUE;
    }

    @Override
    public Object getItem(int postion) {
        return null;
    }

    @Override
    public long getItemId(int postion) {
        return 0;
    }

    @Override
    public int getItemViewType(int position){
        // Header type 1 at each cycle start and item type 0 elsewhere; this must agree with
        // getViewTypeCount and with the offset test in getView, so the ListView hands back
        // convertViews of the right kind.
        return position % getWrappedCount() == 0 ? 1 : 0;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    public View getView(int position,View convertView,ViewGroup parent){
        HomeBaseHoder holder = null;
        View rootView = null;

        if (items != null && items.size() >= 0) {

            int offset = position % getWrappedCount();

            if(convertView==null){
                if(offset==0){
                    rootView = LayoutInflater.from(activity).inflate(R.layout.homepage_gallery_history, null);
                    holder = new HomeHistoryHolder(rootView, activity);
                }else{
                    rootView = LayoutInflater.from(activity).inflate(R.layout.main_gallery_item, null);
                    holder = new HomeHolder(rootView, activity);
                }
                // The holder rides on the view tag and is read back from it when the view is
                // recycled.
                rootView.setTag(holder);
            }else{
                rootView = convertView;
            }

            if(null != rootView.getTag() && rootView.getTag() instanceof HomeBaseHoder){
                holder = (HomeBaseHoder)rootView.getTag();
            }

            if (null != holder) {
                if (holder instanceof HomeHolder) {
                    // Offsets 1..n map to indices 0..n-1, so offset 1 binds the first item.
                    int realPosition = offset-1;
                    if (realPosition < items.size()) {
                        holder.bindData(items.get(realPosition), offset);
                    }
                } else if (holder instanceof HomeHistoryHolder) {
                    holder.bindData(historyItems, offset);
                }
            }

        }
            return rootView;
    }
}
