/*
 * Binds and clears the annotated view fields of SearchResultItemLayout for ButterKnife. inject
 * looks up each view by id in source and stores it on the target; reset sets the same five fields
 * back to null.
 */
package com.dalroria.android.Search;

import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.dalroria.android.R;

public class SearchResultItemLayout$$ViewInjector {
  /**
   * Each lookup is required, so a layout lacking one of these ids makes the finder fail, with the
   * quoted field name in its message.
   */
  public static void inject(ButterKnife.Finder finder, final com.dalroria.android.Search.SearchResultItemLayout target, Object source) {
    target.searchImage = (com.facebook.drawee.view.SimpleDraweeView) finder.findRequiredView(source, R.id.searchImage, "field 'searchImage'");
    target.title = (TextView) finder.findRequiredView(source, R.id.title, "field 'title'");
    target.viewCount = (TextView) finder.findRequiredView(source, R.id.viewCount, "field 'viewCount'");
    target.iv_audio_icon = (ImageView) finder.findRequiredView(source, R.id.iv_audio_icon, "field 'iv_audio_icon'");
    target.searchResultItemLayout = finder.findRequiredView(source, R.id.searchResultItemLayout, "field 'searchResultItemLayout'");
  }

  public static void reset(com.dalroria.android.Search.SearchResultItemLayout target) {
    target.searchImage = null;
    target.title = null;
    target.viewCount = null;
    target.iv_audio_icon = null;
    target.searchResultItemLayout = null;
  }
}
