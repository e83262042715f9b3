/*
 * Holds only String constants, one per action. The string value, not the field name, is what
 * callers pass as the action argument of doAction, so changing a value changes the action name
 * every caller sends, while renaming a field changes nothing at run time.
 */
package com.youku.playerservice.axp.axpinterface;

/**
 * The names of the actions IPlayerService.doAction runs.
 */
public class PlayerAction {
    public static final String DO_AD = "doAd";
    public static final String GET_RENDER_TYPE = "getRenderType";
    public static final String IS_SUPPORT_AUDIO_ENHANCE = "isSupportAudioEnhance";
    public static final String OPEN_AUDIO_ENHANCE = "openAudioEnhance";
    public static final String QUERY_SIX_DOF_ANGLE = "querySixDofAngle";
    public static final String RAPHAEL_SET_PARAMS = "raphaelSetParams";
    /**
     * Multi-frame screenshots have separate begin and end action names, unlike the single
     * SCREENSHOT_ONE_FRAME action.
     */
    public static final String SCREENSHOT_MULTI_FRAMES_BEGIN = "screenshotMultiFramesBegin";
    public static final String SCREENSHOT_MULTI_FRAMES_END = "screenshotMultiFramesEnd";
    public static final String SCREENSHOT_ONE_FRAME = "screenshotOneFrame";
    public static final String SET_BINOCULAR_MODE = "setBinocularMode";
    /**
     * The value writes the flag as one lowercase word, "Notstopflag", so callers should pass this
     * constant rather than retype the name.
     */
    public static final String SET_NOTSTOPFLAG = "setNotstopflag";
    public static final String SWITCH_PLAYER_SR_SET = "switchPlayerSrSet";
    public static final String UPDATE_EYE_PROTECT_MODE = "updateEyeProtectMode";
    public static final String UPDATE_FILTER_CONFIG = "updateFilterConfig";
    public static final String UPDATE_PLAYER_FRAME = "updatePlayerFrame";
    public static final String UPDATE_SOUND_EFFECT_FILTER = "updateSoundEffectFilter";
}
