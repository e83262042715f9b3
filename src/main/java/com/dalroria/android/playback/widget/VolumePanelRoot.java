/*
 * Root layout of the volume popup: it reports hardware volume key presses through a callback and
 * swaps its background image according to the play type.
 */
package com.dalroria.android.playback.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.draralor.utils.Util;
import com.dalroria.android.R;
import com.dalroria.android.playback.PlaybackActivity;

public class VolumePanelRoot extends FrameLayout {

  public Runnable volumeKeyCallback;
  private PlaybackActivity.PLAYTYPE playType = PlaybackActivity.PLAYTYPE.VIDEO;
  private View bgImageView = null;

  public VolumePanelRoot(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  @Override public boolean dispatchKeyEvent(KeyEvent event) {
    super.dispatchKeyEvent(event);

    int action = event.getAction();
    int keycode = event.getKeyCode();

    // Only key-down events of the three volume keys run the callback, and only after the children
    // have seen the event.
    if ((action == KeyEvent.ACTION_DOWN) && (keycode == KeyEvent.KEYCODE_VOLUME_DOWN || keycode == KeyEvent.KEYCODE_VOLUME_UP || keycode == KeyEvent.KEYCODE_VOLUME_MUTE)) {
      if (volumeKeyCallback != null) {
        volumeKeyCallback.run();
      }
    }
    // Always reports the event as unhandled, so the event keeps going to whatever handles it after
    // this view.
    return false;
  }

  @Override public void onFinishInflate() {
    super.onFinishInflate();
    // The default VIDEO background is applied as soon as the background view is found; the real
    // type is set later by VolumePanel.
    bgImageView = findViewById(R.id.volume_panel_bg_img);
    setVolumePanelType(playType);
  }

  public void setVolumePanelType(PlaybackActivity.PLAYTYPE playType) {
    this.playType = playType;
    // MUSIC gets the audio background; every other type gets the default one.
    if (this.playType == PlaybackActivity.PLAYTYPE.MUSIC && bgImageView != null) {
      Drawable bitmapDrawable = getResources().getDrawable(R.drawable.playback_volume_panel_audio_bg);
      bgImageView.setBackground(bitmapDrawable);
    } else{
      Drawable bitmapDrawable = getResources().getDrawable(R.drawable.playback_volume_panel_bg);
      bgImageView.setBackground(bitmapDrawable);
    }
  }

  @Override public void onLayout(boolean changed, int left, int top, int right, int bottom) {
    super.onLayout(changed, left, top, right, bottom);
    // The inner background view gets 3.5 dp of padding on every side, reapplied on every layout
    // pass.
    int avr = Util.dip2px(3.5f);
    View view = findViewById(R.id.volume_panel_bg);
    view.setPadding(avr, avr, avr, avr);
  }
}
