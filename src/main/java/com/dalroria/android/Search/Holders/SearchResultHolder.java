/*
 * Lays out one row of four search results. At bind time it gives the four slot views a common
 * width and puts a 30px right margin on the first three. It then passes each of the row bean's
 * four items to its slot, together with that item's overall index in the result list.
 */
package com.dalroria.android.Search.Holders;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.draralor.utils.DeviceInfo;
import com.draralor.utils.Util;
import com.dalroria.android.Adapter.BaseHolder;
import com.dalroria.android.Adapter.BaseItemInfo;
import com.dalroria.android.R;
import com.dalroria.android.Search.Beans.SearchRowBean;
import com.dalroria.android.Search.SearchResultItemLayout;

import java.util.List;

public class SearchResultHolder extends BaseHolder<SearchRowBean> {

    @InjectView(R.id.resultItem1)
    public SearchResultItemLayout resultItem1;

    @InjectView(R.id.resultItem2)
    public SearchResultItemLayout resultItem2;

    @InjectView(R.id.resultItem3)
    public SearchResultItemLayout resultItem3;

    @InjectView(R.id.resultItem4)
    public SearchResultItemLayout resultItem4;

    // four items per row, three right margins of 30px between them
    private int itemWidth = ((DeviceInfo.WIDTH > DeviceInfo.HEIGHT ? DeviceInfo.WIDTH : DeviceInfo.HEIGHT)
            - (Util.dip2px(66.0F) + 90)) / 4;

    public SearchResultHolder(View rootView) {
        super(rootView);
    }

    @Override
    public String getContentId() {
        return null;
    }

    @Override
    public void initView() {
        ButterKnife.inject(this, rootView);
    }

    @Override
    public void bindData(SearchRowBean object) {

        // itemWidth is fixed when the holder is built: with a 1920px long side and dip2px(66.0F)
        // at 99, it is (1920 - 189) / 4 = 432. The first three slots share one LayoutParams
        // object, so changing its margins changes all three; the fourth slot gets its own, with no
        // margin.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(itemWidth, LinearLayout.LayoutParams.WRAP_CONTENT);
        resultItem4.setLayoutParams(new LinearLayout.LayoutParams(itemWidth, LinearLayout.LayoutParams.WRAP_CONTENT));

        layoutParams.setMargins(0, 0, 30, 0);
        resultItem1.setLayoutParams(layoutParams);
        resultItem2.setLayoutParams(layoutParams);
        resultItem3.setLayoutParams(layoutParams);

        // The flat index is the row position times four plus the slot, so the third slot of row 2
        // gets 2 * 4 + 2 = 10.
        resultItem1.bindData(object.item0, getAdapterPosition() * 4 + 0);
        resultItem2.bindData(object.item1, getAdapterPosition() * 4 + 1);
        resultItem3.bindData(object.item2, getAdapterPosition() * 4 + 2);
        resultItem4.bindData(object.item3, getAdapterPosition() * 4 + 3);
    }

    @Override
    public List<BaseItemInfo> getDataList() {
        return null;
    }


}
