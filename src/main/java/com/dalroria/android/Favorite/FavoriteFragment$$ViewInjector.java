/*
 * Binds the view fields of FavoriteFragment to views looked up by resource id, and clears them
 * again. inject casts each lookup to the field's declared type and stores it. reset sets the same
 * nine fields back to null so the fragment no longer holds those views. ButterKnife.inject on the
 * fragment reaches this class by its name.
 */
package com.dalroria.android.Favorite;

import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dalroria.android.CustomUI.Loading;
import com.dalroria.android.R;

  public class FavoriteFragment$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, FavoriteFragment fragment, Object source) {
      // findRequiredView fails with the quoted field name in its message when the id is absent
      // from source, so a layout missing any of these ids stops injection at that field.
      fragment.mBackBtn = ((ImageView)finder.findRequiredView(source, R.id.backImg, "field 'mBackBtn'"));
      fragment.mScrollView = ((myScrollView)finder.findRequiredView(source, R.id.scroll, "field 'mScrollView'"));
      fragment.mMore = ((TextView)finder.findRequiredView(source, R.id.more_text, "field 'mMore'"));
      fragment.mMoreIcon = ((ImageView)finder.findRequiredView(source, R.id.more, "field 'mMoreIcon'"));
      fragment.mErrorPage = ((FrameLayout)finder.findRequiredView(source, R.id.error_page, "field 'mErrorPage'"));
      fragment.mNullPage = ((ImageView)finder.findRequiredView(source, R.id.iv_blank, "field 'mNullPage'"));
      fragment.allCollectLayout = ((RelativeLayout)finder.findRequiredView(source, R.id.all_collect_layout, "field 'allCollectLayout'"));
      fragment.loading = ((Loading)finder.findRequiredView(source, R.id.loading, "field 'loading'"));
      fragment.playHistoryBackTxt = ((TextView)finder.findRequiredView(source, R.id.playHistoryBackTxt, "field 'playHistoryBackTxt'"));
    }

    public static void reset(FavoriteFragment fragment) {
      fragment.mBackBtn = null;
      fragment.mScrollView = null;
      fragment.mMore = null;
      fragment.mMoreIcon = null;
      fragment.mErrorPage = null;
      fragment.mNullPage = null;
      fragment.allCollectLayout = null;
      fragment.loading = null;
      fragment.playHistoryBackTxt = null;
    }
  }
