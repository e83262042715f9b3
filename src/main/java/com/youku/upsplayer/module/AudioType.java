package com.youku.upsplayer.module;

/**
 * One audio track type of a language: its code, name, description and effect.
 */
public class AudioType {
    public String type;
    public String code;
    public String display_name;
    public String audio_desc;
    public String audio_effect_type;
    public boolean audio_benefit;
    public boolean audio_vip;
    public String audio_svip;
    public String hbr_effect_sign;
}
