/*
 * Callback that shows the back-to-top control when passed true and hides it when passed false.
 */
package com.yc.buss.kidshome.interfaces;

public interface ShowBackToTopListener {

    void showOrHideBackToTop(boolean visible);
}
