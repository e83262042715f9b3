/*
 * Seek-bar callbacks that carry the current progress, each flagged with whether a voice command
 * caused the seek.
 */
package com.yc.module.player.plugin.smallplaycontrol_learn;

import com.youku.kubus.NoProguard;

@NoProguard
public interface OnSeekListener {
    void onProgressChanged(int progress, boolean fromUser, boolean byVoiceCommand);
    void onStartTrackingTouch(int progress, boolean byVoiceCommand);
    void onStopTrackingTouch(int progress, boolean byVoiceCommand);
}
