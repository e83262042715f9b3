/*
 * Binds the popup's two image buttons and two labels from the inflated view into
 * WebViewPopManager's fields. It wires the copy button to onCopy and the browser button to
 * goSystemBrowser, and reset clears the fields again.
 */
package com.dalroria.android;

import android.view.View;

import butterknife.ButterKnife;

public class WebViewPopManager$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.dalroria.android.WebViewPopManager target, Object source) {
    View view;
    // findRequiredView fails with the given description when an id is missing, so the popup layout
    // must contain all four views.
    view = (View) finder.findRequiredView(source, R.id.webViewMoreCopyImg, "field 'webViewMoreCopyImg' and method 'onCopy'");
    target.webViewMoreCopyImg = (android.widget.ImageView) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.onCopy();
        }
      });
    view = (View) finder.findRequiredView(source, R.id.webViewMoreInSystemImg, "field 'webViewMoreInSystemImg' and method 'goSystemBrowser'");
    target.webViewMoreInSystemImg = (android.widget.ImageView) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.goSystemBrowser();
        }
      });
    target.webViewMoreCopyTxt = (android.widget.TextView) finder.findRequiredView(source, R.id.webViewMoreCopyTxt, "field 'webViewMoreCopyTxt'");
    target.webViewMoreInSystemTxt = (android.widget.TextView) finder.findRequiredView(source, R.id.webViewMoreInSystemTxt, "field 'webViewMoreInSystemTxt'");
  }

  /**
   * Only the references are cleared; the listeners stay on the buttons.
   */
  public static void reset(com.dalroria.android.WebViewPopManager target) {
    target.webViewMoreCopyImg = null;
    target.webViewMoreInSystemImg = null;
    target.webViewMoreCopyTxt = null;
    target.webViewMoreInSystemTxt = null;
  }
}
