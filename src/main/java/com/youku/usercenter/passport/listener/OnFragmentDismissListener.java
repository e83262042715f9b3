package com.youku.usercenter.passport.listener;

/**
 * Told when a passport dialog closes.
 */
public interface OnFragmentDismissListener {

    void onDismiss();
}
