/*
 * List item wrapping RecommendIpList data that reports view type 31 for every instance.
 */
package com.dalroria.android.HomePage;

import com.dalroria.android.Adapter.BaseItemInfo;

public class RecommendListData extends BaseItemInfo<RecommendIpList> {

    @Override
    public int getViewType() {
        return 31;
    }
}
