/*
 * Holds the player's switches for all audio, background music, sound effects and subtitles, plus
 * an optional typeface hook, as per-instance fields read and written through getter and setter
 * pairs. Each accessor first asks AndroidInstantRuntime.support whether the static $ipChange hook
 * handles its key. If it does, the call goes to ipc$dispatch and the field is neither read nor
 * written. All four switches start as true and the typeface hook starts as null, so readers of
 * getTypefaceSetAction must handle a missing hook.
 */
package com.youku.pbplayer.core;

import android.graphics.Typeface;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

public class PbPlayerConfig {
    /**
     * Static hook checked by every method; when support returns false for a method's key, that
     * method runs its own body.
     */
    private static transient IpChange $ipChange;

    /**
     * Callback that is given a Typeface and returns the Typeface to use in its place.
     */
    public interface TypefaceSetAction {
        Typeface hookTypeface(Typeface typeface);
    }

    /**
     * Volatile, as are the next two flags, so a write from one thread is visible to readers on
     * other threads without locking. The three audio flags are stored independently, and nothing
     * here combines them.
     */
    private volatile boolean musicEnabled = true;
    private volatile boolean bgMusicEnabled = true;
    private volatile boolean sfxEnabled = true;
    /**
     * Unlike the audio flags, this field is not volatile.
     */
    private boolean subtitleEnabled = true;

    /**
     * Null until setTypefaceSetAction is called; passing null there clears it again.
     */
    private TypefaceSetAction typefaceSetAction;

    /**
     * 获取音频总开关数据
     */
    public boolean getMusicEnabled() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "5099")) {
            // The dispatched result is cast and unboxed, so the hook must return a non-null
            // Boolean or this line throws.
            return ((Boolean) ipChange.ipc$dispatch("5099", new Object[]{this})).booleanValue();
        }
        return musicEnabled;
    }

    /**
     * 设置音频总开关
     */
    public void setMusicEnabled(boolean enable) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "5231")) {
            ipChange.ipc$dispatch("5231", new Object[]{this, Boolean.valueOf(enable)});
            return;
        }
        this.musicEnabled = enable;
    }

    /**
     * 获取背景音频开关
     */
    public boolean getBgMusicEnabled() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "5098")) {
            return ((Boolean) ipChange.ipc$dispatch("5098", new Object[]{this})).booleanValue();
        }
        return bgMusicEnabled;
    }

    /**
     * 设置背景音频开关
     */
    public void setBgMusicEnabled(boolean enable) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "5198")) {
            ipChange.ipc$dispatch("5198", new Object[]{this, Boolean.valueOf(enable)});
            return;
        }
        this.bgMusicEnabled = enable;
    }

    /**
     * 获取音效开关
     */
    public boolean getSfxEnabled() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "5096")) {
            return ((Boolean) ipChange.ipc$dispatch("5096", new Object[]{this})).booleanValue();
        }
        return sfxEnabled;
    }

    /**
     * 设置音效开关
     */
    public void setSfxEnabled(boolean enable) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "5103")) {
            ipChange.ipc$dispatch("5103", new Object[]{this, Boolean.valueOf(enable)});
            return;
        }
        this.sfxEnabled = enable;
    }

    /**
     * 获取字幕开关
     */
    public boolean getSubtitleEnabled() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "5101")) {
            return ((Boolean) ipChange.ipc$dispatch("5101", new Object[]{this})).booleanValue();
        }
        return subtitleEnabled;
    }

    /**
     * 设置字幕开关
     */
    public void setSubtitleEnabled(boolean enable) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "5240")) {
            ipChange.ipc$dispatch("5240", new Object[]{this, Boolean.valueOf(enable)});
            return;
        }
        this.subtitleEnabled = enable;
    }

    /**
     * 设置自定义字族
     */
    public void setTypefaceSetAction(TypefaceSetAction typefaceSetAction) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "5236")) {
            // When the hook handles the key, the field is left untouched.
            ipChange.ipc$dispatch("5236", new Object[]{this, typefaceSetAction});
        } else {
            this.typefaceSetAction = typefaceSetAction;
        }
    }

    /**
     * 获取自定义字族接口
     */
    public TypefaceSetAction getTypefaceSetAction() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "5094")) {
            // The hook's result is returned as is, cast to TypefaceSetAction, and may be null.
            return (TypefaceSetAction) ipChange.ipc$dispatch("5094", new Object[]{this});
        }
        return typefaceSetAction;
    }
}
