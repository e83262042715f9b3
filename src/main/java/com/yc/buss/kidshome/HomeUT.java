/*
 * Gives the home page's UT page name, spm and event names home-screen meanings by copying
 * constants from NewHomeVideoKeys, so home code reads them from one class.
 */
package com.yc.buss.kidshome;

/**
 * UT names of the home page, taken from {@link NewHomeVideoKeys}.
 */
public class HomeUT {
    public static final String PAGE_NAME = NewHomeVideoKeys.PAGE_NAME;
    public static final String SPM_AB = NewHomeVideoKeys.pageSpm;

    /**
     * Each ARG1 constant is paired with the SPM constant on the line after it for the same event.
     */
    public static final String ARG1_USER_INFO_CLICK = NewHomeVideoKeys.clickUserCenter;
    public static final String SPM_USER_INFO_CLICK = NewHomeVideoKeys.userCenterEnterSpm;

    public static final String ARG1_BACK_TO_TOP_CLICK = NewHomeVideoKeys.clickRocket;
    public static final String SPM_BACK_TO_TOP_CLICK = NewHomeVideoKeys.rocketButtonSpm;

    public static final String ARG1_PARENT_CENTER_EXPOSURE = NewHomeVideoKeys.expParentMessageKey;
    public static final String SPM_PARENT_CENTER_PREFIX = NewHomeVideoKeys.expParentMessageSpmPrefix;
}
