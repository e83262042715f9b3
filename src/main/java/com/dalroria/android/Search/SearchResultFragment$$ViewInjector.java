/*
 * Binds SearchResultFragment's four view fields from source by id and routes clicks on the retry
 * image to onRetryClick. reset nulls the same fields.
 */
package com.dalroria.android.Search;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.dalroria.android.EndlessRecyleView.RefreshLayout;
import com.dalroria.android.EndlessRecyleView.DalroRiaEndlessRecyleView;
import com.dalroria.android.R;

public class SearchResultFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final SearchResultFragment target, Object source) {
    // findRequiredView fails with the quoted field name when the id is missing from source, so
    // every bound view must exist in the inflated layout.
    target.refreshSearch = (RefreshLayout) finder.findRequiredView(source, R.id.refreshSearch, "field 'refreshSearch'");
    target.recyclerViewSearchResult = (DalroRiaEndlessRecyleView) finder.findRequiredView(source, R.id.recyclerViewSearchResult, "field 'recyclerViewSearchResult'");
    View view;
    // A single lookup serves both the field assignment and the click listener, which calls
    // onRetryClick on the captured target.
    view = finder.findRequiredView(source, R.id.searchResultRetry, "field 'searchResultRetry' and method 'onRetryClick'");
    target.searchResultRetry = (ImageView) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View clickedView
        ) {
          target.onRetryClick();
        }
      });
    target.searchResultErrorPage = (RelativeLayout) finder.findRequiredView(source, R.id.searchResultErrorPage, "field 'searchResultErrorPage'");
  }

  public static void reset(SearchResultFragment target) {
    target.refreshSearch = null;
    target.recyclerViewSearchResult = null;
    target.searchResultRetry = null;
    target.searchResultErrorPage = null;
  }
}
