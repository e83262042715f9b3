/*
 * Connects SearchSuggestLastHolder to its layout: the delete text view is looked up by id and
 * stored on the holder, and its clicks call onClear; reset only clears the stored reference.
 */
package com.dalroria.android.Search.Holders;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dalroria.android.R;

public class SearchSuggestLastHolder$$ViewInjector {

    public static void inject(butterknife.ButterKnife.Finder finder, final SearchSuggestLastHolder holder, Object source) {
        android.view.View view;
        // The lookup fails, with this description in its message, if the layout lacks this id.
        view = finder.findRequiredView(source, R.id.searchSuggestDeleteText, "field 'searchSuggestDeleteText' and method 'onClear'");
        holder.searchSuggestDeleteText = (TextView) view;
        view.setOnClickListener(new android.view.View.OnClickListener() {

            @Override
            public void onClick(View p0) {
                holder.onClear();
            }
        });

    }

    public static void reset(SearchSuggestLastHolder holder) {
        holder.searchSuggestDeleteText = null;
    }

}
