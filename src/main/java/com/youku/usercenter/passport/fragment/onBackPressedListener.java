package com.youku.usercenter.passport.fragment;

/**
 * A passport page that handles the back key itself; the hosting activity hands the key to the
 * topmost one.
 */
public interface onBackPressedListener {

    void onBackPressed();
}
