/*
 * Connects SearchSuggestHolder to its layout: the suggestion text view is stored and its clicks go
 * to onSuggestClick, while the audio icon view is stored without a listener; reset clears both
 * references.
 */
package com.dalroria.android.Search.Holders;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dalroria.android.R;

public class SearchSuggestHolder$$ViewInjector {

    public static void inject(butterknife.ButterKnife.Finder finder, final SearchSuggestHolder holder, Object source) {
        android.view.View view;
        // The description appears only in the error raised when the layout lacks this id.
        view = finder.findRequiredView(source, R.id.searchSuggestText, "field 'searchSuggestText' and method 'goSearch'");
        holder.searchSuggestText = (TextView) view;
        view.setOnClickListener(new android.view.View.OnClickListener() {

            @Override
            public void onClick(View p0) {
                holder.onSuggestClick();
            }
        });

        holder.searchSuggestIcon = (ImageView) finder.findRequiredView(source, R.id.searchsuggestIcon, "field 'searchSuggestIcon'");
    }

    public static void reset(SearchSuggestHolder holder) {
        holder.searchSuggestText = null;
        holder.searchSuggestIcon = null;
    }

}
