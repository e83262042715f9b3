/*
 * Fills the four view fields of a PlayHistoryHolder from a source view, and clears them again.
 * inject looks up each view by resource ID through the finder, which rejects a missing required
 * view, and casts it to the field's type. reset sets all four back to null.
 */
package com.dalroria.android.PlayHistory.Holders;

import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.dalroria.android.R;

public class PlayHistoryHolder$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final PlayHistoryHolder target, Object source) {
    target.playHistoryImage = (SimpleDraweeView) finder.findRequiredView(source, R.id.playHistoryImage, "field 'playHistoryImage'");
    target.playHistoryTitle = (TextView) finder.findRequiredView(source, R.id.playHistoryTitle, "field 'playHistoryTitle'");
    target.playHistorySubTitle = (TextView) finder.findRequiredView(source, R.id.playHistorySubTitle, "field 'playHistorySubTitle'");
    // The audio icon field is bound to iv_audio_icon, an ID whose name differs from the field's.
    target.playHistoryAudioIcon = (ImageView) finder.findRequiredView(source, R.id.iv_audio_icon, "field 'playHistoryAudioIcon'");
  }

  public static void reset(PlayHistoryHolder target) {
    target.playHistoryImage = null;
    target.playHistoryTitle = null;
    target.playHistorySubTitle = null;
    target.playHistoryAudioIcon = null;
  }
}
