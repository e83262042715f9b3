package com.youku.android.subtitle;

import android.content.Context;

import java.util.HashMap;

/**
 * What a subtitle session is set up with (OPRSubtitleModule.SetOPRSubtitle). The module keeps the
 * object and its setters change the font and margin fields later.
 */
public class OPRSubtitleParams {
    /**
     * Who draws the subtitles; mRenderType holds the ordinal. RENDER_SDK: the module's own views in
     * a container the player adds; RENDER_OPR: the native renderer on the video's render target.
     */
    public enum OPR_SUBTITLE_RENDER_TYPE {
        RENDER_NONE,
        RENDER_SDK,
        RENDER_OPR
    }

    public int mRenderType = OPR_SUBTITLE_RENDER_TYPE.RENDER_OPR.ordinal();
    public String mUrl;
    /** engine, scene and layer ids joined by "_" */
    public String mVideoRenderId;
    public Context mContext;
    public String mSoPath;
    public String mFontPath;
    public HashMap<String, String> mFontInfo;
    public int mFontSize;
    public int mSecondFontSize;
    public float mFontScale = 1.0f;
    public int mMarginV;
    public boolean mbParseTextStyle;
    public boolean mbApplyV4Style;
    public boolean mbEnableAnimation;
    public String mSourceType;
    public HashMap<String, String> mExtraInfo = new HashMap<String, String>();
}
