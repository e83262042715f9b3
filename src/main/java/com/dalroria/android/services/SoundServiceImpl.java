/*
 * Implements the ISound service by forwarding each call to the GameSoundManager singleton, with no
 * state of its own. Background music can be started, stopped, lowered and restored, and one-shot
 * effects play either from fixed raw resources for scrolling, icon presses and page turns, or from
 * a caller-supplied path.
 */
package com.dalroria.android.services;

import com.yc.sdk.business.service.ISound;
import com.dalroria.android.R;
import com.dalroria.android.utils.GameSoundManager;

public class SoundServiceImpl implements ISound {

    @Override
    public void playSound() {
        GameSoundManager.getInstance().playBackgroundMusic();
    }

    @Override
    public void stopSound() {
        GameSoundManager.getInstance().stopBackgroundMusic();
    }

    @Override
    public void playScrollSound() {
        GameSoundManager.getInstance().play(R.raw.child_scrolling);
    }

    @Override
    public void playPress() {
        GameSoundManager.getInstance().play(R.raw.child_press_icon);
    }

    @Override
    public void playTurnPage() {
        GameSoundManager.getInstance().play(R.raw.page_turning);
    }

    @Override
    public void reduceBgVolume() {
        // Lowering and restoring both act only on GameSoundManager's own state, since this class
        // keeps no saved volume.
        GameSoundManager.getInstance().reduceBgVolume();
    }

    @Override
    public void resumeBgVolume() {
        GameSoundManager.getInstance().resumeBgVolume();
    }

    /**
     * 播放音效
     *
     * @param soundPath 音效的资源地址
     */
    @Override
    public void play(String soundPath) {
        // Uses the String overload of play, unlike the resource-id overload used by the fixed
        // effects above.
        GameSoundManager.getInstance().play(soundPath);
    }

}
