/*
 * Show and hide callbacks; PopupManager tracks its current popup through them.
 */
package com.yc.buss.kidshome.popup.base;

public interface ShowHideListener {
    void onShow(BasePopup basePopup);

    void onHide(BasePopup basePopup);
}
