/*
 * Connects SearchHistorySuggestHolder to its layout: inject finds the suggestion text view, stores
 * it in the holder and sends its clicks to onSuggestClick, while reset clears the stored
 * reference.
 */
package com.dalroria.android.Search.Holders;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dalroria.android.R;

public class SearchHistorySuggestHolder$$ViewInjector {

    public static void inject(butterknife.ButterKnife.Finder finder, final SearchHistorySuggestHolder holder, Object source) {
        android.view.View view;
        // The description string appears only in the error ButterKnife raises when the layout
        // lacks this id.
        view = finder.findRequiredView(source, R.id.searchSuggestText, "field 'searchSuggestText' and method 'goSearch'");
        holder.searchSuggestText = (TextView) view;
        view.setOnClickListener(new android.view.View.OnClickListener() {

            @Override
            public void onClick(View p0) {
                holder.onSuggestClick();
            }
        });

    }

    public static void reset(SearchHistorySuggestHolder holder) {
        holder.searchSuggestText = null;
    }

}
