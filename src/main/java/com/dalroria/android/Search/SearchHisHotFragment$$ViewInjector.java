/*
 * Binds the views of SearchHisHotFragment by id from the given source and wires two click
 * handlers. reset clears the same fields again. inject must run before the fragment touches any of
 * these fields. Each lookup passes a description naming the field, plus the method for the two
 * clickable views, for the error raised when the id is absent.
 */
package com.dalroria.android.Search;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dalroria.android.CustomUI.MultipleTextView;
import com.dalroria.android.EndlessRecyleView.DalroRiaEndlessRecyleView;
import com.dalroria.android.R;

public class SearchHisHotFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final SearchHisHotFragment target, Object source) {
    // Each id must exist in the layout held by source, or findRequiredView fails instead of
    // returning null.
    target.hisView = (View) finder.findRequiredView(source, R.id.hisView, "field 'hisView'");
    target.hotView = (View) finder.findRequiredView(source, R.id.hotView, "field 'hotView'");
    target.recyclerViewSearchHot = (DalroRiaEndlessRecyleView) finder.findRequiredView(source, R.id.recyclerViewSearchHot, "field 'recyclerViewSearchHot'");
    target.historyMultipleText = (MultipleTextView) finder.findRequiredView(source, R.id.historyMultipleText, "field 'historyMultipleText'");
    target.historyBlank = (TextView) finder.findRequiredView(source, R.id.iv_history_blank, "field 'historyBlank'");
    target.hotBlank = (TextView) finder.findRequiredView(source, R.id.iv_hot_blank, "field 'hotBlank'");
    View view;
    // The delete icon is stored and also given a listener that calls onClear. The same local
    // variable is reused below for the retry icon.
    view = finder.findRequiredView(source, R.id.searchHistoryDeleteImg, "field 'searchHistoryDeleteImg' and method 'onClear'");
    target.searchHistoryDeleteImg = (ImageView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.onClear();
        }
      });
    target.searchHotTitle = (TextView) finder.findRequiredView(source, R.id.searchHotTitle, "field 'searchHotTitle'");
    target.searchHotErrorPage = (RelativeLayout) finder.findRequiredView(source, R.id.searchHotErrorPage, "field 'searchHotErrorPage'");
    // Taps on the retry icon go to retryClick, which reloads both panels.
    view = finder.findRequiredView(source, R.id.searchHotRetry, "field 'searchHotRetry' and method 'retryClick'");
    target.searchHotRetry = (ImageView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.retryClick();
        }
      });
    target.loading = (RelativeLayout) finder.findRequiredView(source, R.id.loading_layout, "field 'loading'");
  }

  /**
   * Nulls all eleven fields that inject set. The click listeners attached to the views are not
   * removed here.
   */
  public static void reset(SearchHisHotFragment target) {
    target.hisView = null;
    target.hotView = null;
    target.recyclerViewSearchHot = null;
    target.historyMultipleText = null;
    target.historyBlank = null;
    target.hotBlank = null;
    target.searchHistoryDeleteImg = null;
    target.searchHotTitle = null;
    target.searchHotErrorPage = null;
    target.searchHotRetry = null;
    target.loading = null;
  }
}
