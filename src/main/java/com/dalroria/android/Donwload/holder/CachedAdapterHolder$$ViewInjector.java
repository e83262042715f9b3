/*
 * Binds CachedAdapterHolder's six view fields from the layout and clears them again. inject looks
 * up each id as a required view and casts it to the field's declared type. A layout that lacks an
 * id, or holds a view of another class, therefore fails during inject, and the quoted text names
 * the field in that failure. reset sets every field back to null, so the holder holds no view
 * references afterwards.
 */
package com.dalroria.android.Donwload.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.dalroria.android.R;

public class CachedAdapterHolder$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final CachedAdapterHolder target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.cachedSize, "field 'cachedSize'");
    target.cachedSize = (TextView) view;
    view = finder.findRequiredView(source, R.id.cachedTitle, "field 'cachedTitle'");
    target.cachedTitle = (TextView) view;
    view = finder.findRequiredView(source, R.id.cacheCount, "field 'cacheCount'");
    target.cacheCount = (TextView) view;
    view = finder.findRequiredView(source, R.id.cachedItemSelect, "field 'cachedItemSelect'");
    target.cachedItemSelect = (ImageView) view;
    view = finder.findRequiredView(source, R.id.iv_audio_icon, "field 'audioIcon'");
    target.audioIcon = (ImageView) view;
    view = finder.findRequiredView(source, R.id.cachedImage, "field 'cachedImage'");
    target.cachedImage = (SimpleDraweeView) view;
  }

  public static void reset(CachedAdapterHolder target) {
    target.cachedSize = null;
    target.cachedTitle = null;
    target.cacheCount = null;
    target.cachedItemSelect = null;
    target.audioIcon = null;
    target.cachedImage = null;
  }
}
