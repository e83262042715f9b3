/*
 * Each theme constant holds a logo and a main colour resource, and each getter hands a local
 * default to the current ThemeBundle and returns what the bundle gives back. The main colour is
 * resolved through the PassportManager context on every read, so that context must exist before
 * any colour getter runs. Button background and secondary text colours default to the resolved
 * main colour, and primary text to white.
 */
package com.youku.usercenter.passport;

import android.content.res.Resources;
import android.graphics.Color;

import androidx.annotation.ColorRes;
import androidx.annotation.DrawableRes;

import com.youku.usercenter.passport.remote.ThemeBundle;
import com.dalroria.android.R;

public enum PassportTheme {
    THEME_YOUKU(R.drawable.aliuser_youku_logo),
    THEME_TUDOU(R.drawable.passport_applogo_tudou),
    THEME_CUSTOM(R.drawable.aliuser_youku_logo),
    ;

    /**
     * Holds 0 until setMainColor is called, because the constructor does not set it.
     */
    @ColorRes
    private int mMainColor;

    private int mLogoResId = R.drawable.aliuser_youku_logo;
    private boolean mWithBottomBg = true;

    /**
     * Each constant starts with its own bundle, and setThemeBundle ignores null, so this field
     * never becomes null.
     */
    private ThemeBundle mThemeBundle = new ThemeBundle();

    PassportTheme(@DrawableRes int logoId) {
        mLogoResId = logoId;
    }

    /**
     * 设置主色
     *
     * @param resId 颜色resId
     */
    public void setMainColor(@ColorRes int resId) {
        // Enum constants are single shared instances, so this setter, setLogo and setThemeBundle
        // change the theme for every caller using that constant.
        mMainColor = resId;
    }

    /**
     * @return 获取主色
     */
    public int getMainColor() {
        Resources resources = PassportManager.getInstance().getContext().getResources();
        return mThemeBundle.getMainColor(resources.getColor(mMainColor));
    }

    /**
     * 设置LOGO
     *
     * @param resId logo icon resId
     * @return this
     */
    public PassportTheme setLogo(@DrawableRes int resId) {
        mLogoResId = resId;
        return this;
    }

    /**
     * @return LOGO
     */
    public int getLogo() {
        return mThemeBundle.getLogo(mLogoResId);
    }

    public boolean withBottomBg() {
        // mWithBottomBg is never changed in this enum, so only the bundle can turn the bottom
        // background off.
        return mWithBottomBg && !mThemeBundle.isNoBottomBg();
    }

    public int getPrimaryBtnBgColor() {
        return mThemeBundle.getPrimaryBtnBgColor(getMainColor());
    }

    public int getPrimaryBtnTextColor() {
        return mThemeBundle.getPrimaryBtnTextColor(Color.WHITE);
    }

    public int getSecondaryBtnBgColor() {
        return mThemeBundle.getSecondaryBtnBgColor(getMainColor());
    }

    public int getSecondaryBtnTextColor() {
        return mThemeBundle.getSecondaryBtnTextColor(getMainColor());
    }

    public void setThemeBundle(ThemeBundle bundle) {
        if (bundle != null) mThemeBundle = bundle;
    }

    public int getIconClose() {
        return mThemeBundle.getIconClose(R.drawable.passport_dialog_close);
    }

    public int getIconBack() {
        return mThemeBundle.getIconBack(R.drawable.passport_back_black);
    }

    public int getIconClear() {
        return mThemeBundle.getIconClear(R.drawable.passport_edittext_clear_u);
    }
}
