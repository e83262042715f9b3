/*
 * List item whose view type 32 makes HomePageAdapter create a GuidePage4CardViewHolder.
 */
package com.dalroria.android.HomePage;

import com.dalroria.android.Adapter.BaseItemInfo;

public class GuidePage4ListData extends BaseItemInfo<GuidePage4List> {
    @Override
    public int getViewType() {
        return 32;
    }
}
