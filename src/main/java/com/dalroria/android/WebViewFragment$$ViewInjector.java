/*
 * Looks up each of WebViewFragment's title-bar, WebView and error-page views by id in source and
 * stores them in the fragment's public fields. It also attaches click listeners to the back,
 * refresh, more and retry buttons that call the matching fragment methods. The listeners capture
 * target, so once inject has run a tap goes straight to the fragment. reset nulls every field that
 * inject sets.
 */
package com.dalroria.android;

import android.view.View;

import butterknife.ButterKnife;

public class WebViewFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.dalroria.android.WebViewFragment target, Object source) {
    View view;
    // findRequiredView fails with the given description when an id is absent, so the layout must
    // contain all nine views looked up here.
    target.webView = (android.webkit.WebView) finder.findRequiredView(source, R.id.webView, "field 'webView'");
    view = (View) finder.findRequiredView(source, R.id.webViewTitleBack, "field 'webViewTitleBack' and method 'back'");
    target.webViewTitleBack = (android.widget.ImageView) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.back();
        }
      });
    target.webViewTitle = (android.widget.TextView) finder.findRequiredView(source, R.id.webViewTitle, "field 'webViewTitle'");
    target.webViewTitleRel = (View) finder.findRequiredView(source, R.id.webViewTitleRel, "field 'webViewTitleRel'");
    // This field is bound to the id driver, not to a webView-prefixed id.
    target.webViewDriver = (View) finder.findRequiredView(source, R.id.driver, "field 'webViewDriver'");
    view = (View) finder.findRequiredView(source, R.id.webViewRefresh, "field 'webViewRefresh' and method 'refresh'");
    target.webViewRefresh = (android.widget.ImageView) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.refresh();
        }
      });
    view = (View) finder.findRequiredView(source, R.id.webViewMore, "field 'webViewMore' and method 'more'");
    target.webViewMore = (android.widget.ImageView) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.more();
        }
      });
    target.webViewErrorPage = (android.widget.RelativeLayout) finder.findRequiredView(source, R.id.webViewErrorPage, "field 'webViewErrorPage'");
    view = (View) finder.findRequiredView(source, R.id.webViewRetry, "field 'webViewRetry' and method 'retryClick'");
    target.webViewRetry = (android.widget.ImageView) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          // The retry button's listener calls retry(), which hides the error page and reloads the
          // recorded url.
          target.retry();
        }
      });
  }

  /**
   * Only the fragment's references are cleared; the click listeners stay attached to the views
   * themselves.
   */
  public static void reset(com.dalroria.android.WebViewFragment target) {
    target.webView = null;
    target.webViewTitleBack = null;
    target.webViewTitle = null;
    target.webViewTitleRel = null;
    target.webViewDriver = null;
    target.webViewRefresh = null;
    target.webViewMore = null;
    target.webViewErrorPage = null;
    target.webViewRetry = null;
  }
}
