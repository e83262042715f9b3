package com.dalroria.android.home;

import com.yc.buss.kidshome.NewHomeVideoKeys;
import com.yc.sdk.business.service.IUTBase;

/**
 * UT names of the home page and of the privacy dialog shown before it. The home page's names are
 * those of {@link NewHomeVideoKeys}.
 */
public class HomeTrackConstants {
    public static final String PAGE_NAME = NewHomeVideoKeys.PAGE_NAME;

    public static final String CONTROL_USER_CENTER_GUIDE = NewHomeVideoKeys.clickUserInstruction;
    public static final String SPM_USER_CENTER_GUIDE = NewHomeVideoKeys.userInstructionButtonSpm;

    public static final String PAGE_PRIVACY = "page_xkid_privacy";
    public static final String SPM_PRIVACY = IUTBase.SITE + "." + PAGE_PRIVACY + ".agree";
}
