/*
 * Looks up the two hot-item slot views by id and stores them on SearchHotHolder; a missing id
 * fails at lookup, and reset drops both references.
 */
package com.dalroria.android.Search.Holders;

import butterknife.ButterKnife;

import com.dalroria.android.R;

public class SearchHotHolder$$ViewInjector {

    public static void inject(butterknife.ButterKnife.Finder finder, SearchHotHolder holder, Object source) {
        holder.hotItem1 = finder.findRequiredView(source, R.id.hotItem1, "field 'hotItem1'");
        holder.hotItem2 = finder.findRequiredView(source, R.id.hotItem2, "field 'hotItem2'");
    }

    public static void reset(SearchHotHolder holder) {
        holder.hotItem1 = null;
        holder.hotItem2 = null;
    }

}
