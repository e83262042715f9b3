/*
 * Every getter except isNoBottomBg passes its field and the caller's default through or(), so a
 * bundle overrides only the values the app filled in. The fields are public, so an app sets them
 * directly and the login screens read them through the getters.
 */
package com.youku.usercenter.passport.remote;

/**
 * Theme values an app may set for the login screens. A value that was not set (0) gives back
 * the default the caller passes in.
 */
public class ThemeBundle {

    public int mMainColor;
    public int mLogo;
    public boolean mNoBottomBg;
    public int mPrimaryBtnBgColor;
    public int mPrimaryBtnTextColor;
    public int mSecondaryBtnBgColor;
    public int mSecondaryBtnTextColor;
    public int mIconClose;
    public int mIconBack;
    public int mIconClear;

    /**
     * Zero means unset, so 0 cannot be chosen on purpose: a mMainColor of 0 (fully transparent
     * black) makes getMainColor(def) return def.
     */
    private static int or(int value, int def) {
        return value != 0 ? value : def;
    }

    public int getMainColor(int def) {
        return or(mMainColor, def);
    }

    public int getLogo(int def) {
        return or(mLogo, def);
    }

    /**
     * No default is taken, because false already means that the flag was not set.
     */
    public boolean isNoBottomBg() {
        return mNoBottomBg;
    }

    public int getPrimaryBtnBgColor(int def) {
        return or(mPrimaryBtnBgColor, def);
    }

    public int getPrimaryBtnTextColor(int def) {
        return or(mPrimaryBtnTextColor, def);
    }

    public int getSecondaryBtnBgColor(int def) {
        return or(mSecondaryBtnBgColor, def);
    }

    public int getSecondaryBtnTextColor(int def) {
        return or(mSecondaryBtnTextColor, def);
    }

    public int getIconClose(int def) {
        return or(mIconClose, def);
    }

    public int getIconBack(int def) {
        return or(mIconBack, def);
    }

    public int getIconClear(int def) {
        return or(mIconClear, def);
    }
}
