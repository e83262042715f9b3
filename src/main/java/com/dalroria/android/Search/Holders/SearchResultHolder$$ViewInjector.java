/*
 * Looks up the four result-slot views by id, casts each to SearchResultItemLayout and stores it on
 * SearchResultHolder; reset clears all four.
 */
package com.dalroria.android.Search.Holders;

import butterknife.ButterKnife;

import com.dalroria.android.R;
import com.dalroria.android.Search.SearchResultItemLayout;

public class SearchResultHolder$$ViewInjector {

    public static void inject(butterknife.ButterKnife.Finder finder, SearchResultHolder holder, Object source) {
        // findRequiredView fails if an id is absent, and the cast fails if the view in the layout
        // is not a SearchResultItemLayout.
        holder.resultItem1 = (SearchResultItemLayout) finder.findRequiredView(source, R.id.resultItem1, "field 'resultItem1'");
        holder.resultItem2 = (SearchResultItemLayout) finder.findRequiredView(source, R.id.resultItem2, "field 'resultItem2'");
        holder.resultItem3 = (SearchResultItemLayout) finder.findRequiredView(source, R.id.resultItem3, "field 'resultItem3'");
        holder.resultItem4 = (SearchResultItemLayout) finder.findRequiredView(source, R.id.resultItem4, "field 'resultItem4'");
    }

    public static void reset(SearchResultHolder holder) {
        holder.resultItem1 = null;
        holder.resultItem2 = null;
        holder.resultItem3 = null;
        holder.resultItem4 = null;
    }

}
