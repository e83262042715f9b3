/*
 * Binds CachingAdapterHolder's nine view fields from the layout and clears them again. inject
 * looks up each id as a required view and casts it to the field's declared type. A missing id, or
 * a view of a different class than the field expects, fails during inject, and the quoted text
 * names the field. reset sets every field back to null so the holder drops its view references,
 * and it must not be used to draw again until it is injected once more.
 */
package com.dalroria.android.Donwload.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.dalroria.android.R;

public class CachingAdapterHolder$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final CachingAdapterHolder target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.cachingImage, "field 'cachingImage'");
    target.cachingImage = (SimpleDraweeView) view;
    view = finder.findRequiredView(source, R.id.cachingSpeedState, "field 'cachingSpeedState'");
    target.cachingSpeedState = (TextView) view;
    view = finder.findRequiredView(source, R.id.cachingTitle, "field 'cachingTitle'");
    target.cachingTitle = (TextView) view;
    view = finder.findRequiredView(source, R.id.cacheCount, "field 'cacheCount'");
    target.cacheCount = (TextView) view;
    view = finder.findRequiredView(source, R.id.cachingSizeDefinition, "field 'cachingSizeDefinition'");
    target.cachingSizeDefinition = (TextView) view;
    view = finder.findRequiredView(source, R.id.cachingItemSelect, "field 'cachingItemSelect'");
    target.cachingItemSelect = (ImageView) view;
    // The layout id iv_audio_icon feeds the field audioIcon, so the id and field names differ
    // here.
    view = finder.findRequiredView(source, R.id.iv_audio_icon, "field 'audioIcon'");
    target.audioIcon = (ImageView) view;
    view = finder.findRequiredView(source, R.id.cacheProgressBar, "field 'cacheProgressBar'");
    target.cacheProgressBar = (ProgressBar) view;
    view = finder.findRequiredView(source, R.id.cachingOverlayRel, "field 'cachingOverlayRel'");
    target.cachingOverlayRel = (RelativeLayout) view;
  }

  public static void reset(CachingAdapterHolder target) {
    target.cachingImage = null;
    target.cachingSpeedState = null;
    target.cachingTitle = null;
    target.cacheCount = null;
    target.cachingSizeDefinition = null;
    target.cachingItemSelect = null;
    target.audioIcon = null;
    target.cacheProgressBar = null;
    target.cachingOverlayRel = null;
  }
}
