/*
 * Popup with a vertical volume slider and a mute toggle for the music audio stream, shown as a
 * drop-down below an anchor view. The slider moves in 15 steps per system volume level. Dragging
 * it writes progress / 15 to the stream and runs the caller's callback, and opening the popup
 * reads the stream level back into the slider. The content root is a VolumePanelRoot whose
 * background follows the play type passed in.
 */
package com.dalroria.android.playback.widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.media.AudioManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.ToggleButton;

import com.draralor.utils.Logger;
import com.draralor.utils.Util;
import com.dalroria.android.R;
import com.dalroria.android.playback.PlaybackActivity;

public class VolumePanel extends PopupWindow {
  private static final String logTag = VolumePanel.class.getSimpleName();

  private Context context;
  private AudioManager audioManager;

  private ToggleButton muteButton;
  private VerticalSeekBar volumeSeekBar;

  /**
   * Uses the video play type by default.
   */
  public VolumePanel(Context context, Runnable callback) {
    this(context, callback, PlaybackActivity.PLAYTYPE.VIDEO);
  }

  public VolumePanel(Context context, final Runnable callback, PlaybackActivity.PLAYTYPE playType) {
    super(context);
    this.context = context;
    audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);

    LayoutInflater inflater = LayoutInflater.from(context);

    setAnimationStyle(0);
    setWidth(Util.dip2px(41));
    setHeight(Util.dip2px(143));
    setFocusable(true);
    setBackgroundDrawable(new ColorDrawable(0x00000000));

    VolumePanelRoot volumePanelRoot = (VolumePanelRoot) inflater.inflate(R.layout.playback_volume_panel, null);
    setContentView(volumePanelRoot);
    volumePanelRoot.setVolumePanelType(playType);
    muteButton = (ToggleButton) getContentView().findViewById(R.id.playback_volume_panel_volume_icon);
    muteButton.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        Logger.debug(logTag, "mBtnMute onClick");
        // The toggle only closes the panel; its checked state is set by the slider listener and by
        // refreshVolume.
        VolumePanel.this.dismiss();
      }
    });
    volumeSeekBar = (VerticalSeekBar) getContentView().findViewById(R.id.playback_volume_panel_seekbar);
    // seek bar steps per volume level
    final int scale = 15;
    volumeSeekBar.setKeyProgressIncrement(scale);
    volumeSeekBar.setMax(audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC) * scale);
    volumeSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
      @Override public void onStopTrackingTouch(SeekBar seekBar) {

      }

      @Override public void onStartTrackingTouch(SeekBar seekBar) {

      }

      @Override public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        Logger.debug(logTag, "VolumePanel onProgressChanged progress = " + progress + " fromUser = " + fromUser);
        // Integer division floors, so progress 100 sets level 6, and any progress below 15 sets
        // level 0, which also checks the mute toggle. The callback runs for programmatic changes
        // as well as user drags.
        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, progress / scale, 0);
        muteButton.setChecked(progress / scale == 0);
        if (callback != null) {
          callback.run();
        }
      }
    });
  }

  @Override public void showAsDropDown(View anchor, int xoff, int yoff) {
    super.showAsDropDown(anchor, xoff, yoff);
    // Called after showing, so the bar matches the stream's current level each time the panel
    // opens.
    refreshVolume();
  }

  public void refreshVolume() {
    int cur = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
    int scale = 15;
    Logger.debug(logTag, "updateVolumeView cur = " + cur * scale + " scale = " + scale + " max = " + volumeSeekBar.getMax());
    // Level 6 becomes progress 90. If that moves the bar, the listener fires and writes back level
    // 90 / 15 = 6, then runs the callback.
    volumeSeekBar.setProgress(cur * scale);
    muteButton.setChecked(cur == 0);
  }

  public int getVolumeProgress() {
    return volumeSeekBar.getProgress();
  }

}
