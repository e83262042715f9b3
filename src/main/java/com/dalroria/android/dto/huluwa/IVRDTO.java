/*
 * Data holder with public string fields for a jump link, two picture links, display text, a show
 * type, speech text in two variants and a voice link. The TYPE_ constants name banner, fullscreen
 * and speech kinds as plain strings.
 */
package com.dalroria.android.dto.huluwa;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.yc.sdk.business.common.dto.base.BaseDTO;

public class IVRDTO extends BaseDTO {
    private static transient IpChange $ipChange;
    public static final String TYPE_BANNER = "banner";
    public static final String TYPE_BANNER_BOOK = "bannerBook";
    public static final String TYPE_BANNER_SHOW = "bannerShow";
    public static final String TYPE_FULLSCREEN = "fullScreen";
    public static final String TYPE_TTS = "tts";
    public String jumpUrl;
    public String picUrl;
    public String picUrlHuge;
    public String showText;
    public String showType;
    public String ttsText;
    public String ttsTextEn;
    public String voiceUrl;

    @Override
    public String toString() {
        // Returns BaseDTO's toString unless AndroidInstantRuntime reports this key as supported,
        // in which case $ipChange handles the call and its result is cast to String.
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "31506") ? (String) ipChange.ipc$dispatch("31506", new Object[]{this}) : super.toString();
    }
}
