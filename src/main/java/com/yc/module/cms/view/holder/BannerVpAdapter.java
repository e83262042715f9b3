/*
 * Turns a list of banner items into an endless carousel for a ViewPager. With two or more items it
 * reports Integer.MAX_VALUE pages and maps each virtual position onto the list by modulo, so the
 * pager can start in the middle and scroll both ways. With fewer items it acts as a plain adapter.
 * Each page is a BannerCardVH: shown holders are tracked by real index, and destroyed ones go to a
 * recycle list.
 */
package com.yc.module.cms.view.holder;

import android.content.Context;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import com.yc.module.cms.dos.ItemDO;
import com.yc.module.cms.dto.ItemDTO;
import com.yc.sdk.base.card.BaseCardVH;
import com.yc.sdk.base.card.UtBaseVH;

import java.util.ArrayList;
import java.util.List;

public class BannerVpAdapter extends PagerAdapter {
    private List<ItemDTO> dataList = new ArrayList<>();
    private Context mContext;
    private UtBaseVH parentCard;
    /**
     * Shown holders, keyed by real list index. Two virtual pages with the same index replace each
     * other here.
     */
    private SparseArray<BannerCardVH> activeHolders = new SparseArray<>();
    private ArrayList<BannerCardVH> recycledHolders = new ArrayList<>();

    BannerVpAdapter(Context context){
        mContext = context;
    }

    public void setData(final List<ItemDTO> data) {
        dataList.clear();
        dataList.addAll(data);
        recycledHolders.clear();
    }

    void setParentCard(final UtBaseVH card) {
        parentCard = card;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        final int realPosition = getRealPosition(position);
        BannerCardVH holder ;
        // A recycled holder is reused only when more than two are waiting, otherwise a new one is
        // built. A reused view is first detached from the container, because it is added again
        // below.
        if (recycledHolders.size() > 2 && (holder = recycledHolders.remove(0)) != null) {
            container.removeView(holder.getView());
        } else {
            holder = new BannerCardVH();
            holder.onCreateView(mContext, container);
            holder.setParent(parentCard);
        }
        activeHolders.put(realPosition, holder);
        final ItemDTO dto = dataList.get(realPosition);
        dto.setExtendType(1001);
        holder.bindData(realPosition, new ItemDO(dto, null), null);//开始绑定数据
        View view = holder.getView();
        // The returned view is the page's key object, which isViewFromObject compares by identity,
        // and the dto travels with it as the view's tag.
        view.setTag(dto);
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
        int realPosition = getRealPosition(position);
        BannerCardVH holder = activeHolders.get(realPosition);
        // The holder is recycled only if it still owns this view. If another page with the same
        // index took its slot, only the view is removed.
        if (holder != null && holder.getView() == object) {
            recycledHolders.add(holder);
            activeHolders.remove(realPosition);
        }
    }

    @Override
    public int getCount() {
        int count = dataList.size();
        // Two or more items report Integer.MAX_VALUE pages. Zero or one item report the true
        // count, so a single banner cannot scroll.
        return count >= 2 ? Integer.MAX_VALUE : count;
    }

    int getRealCount() {
        return dataList.size();
    }

    int getRealPosition(int position) {
        int count = dataList.size();
        if (count >= 2) {
            // Example with 3 items: position 7 maps to 7 % 3 = 1. A negative remainder such as -1
            // is shifted to 2. With fewer than two items the position is returned unchanged.
            position = position % count;
            if (position < 0) {
                position += count;
            }
        }
        return position;
    }

    int getInitPosition() {
        int count = dataList.size();
        int position = 0;
        if (count >= 2) {
            position = Integer.MAX_VALUE / 2;// 从Integer.MAX_VALUE / 2开始，处于中间位置
            // Example with 4 items: Integer.MAX_VALUE / 2 is 1073741823, whose remainder by 4 is
            // 3. The start becomes 1073741820, which maps to real index 0.
            position = position - (position % count); // 对齐到count的倍数，使真实位置从0开始
        }
        return position;
    }

    public BaseCardVH getCardAt(int realPosition) {
        // Returns null for an index whose page is not currently instantiated.
        return activeHolders.get(realPosition);
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        return view == o;
    }

}
