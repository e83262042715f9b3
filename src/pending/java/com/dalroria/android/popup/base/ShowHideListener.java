/*
 * Callbacks a popup sends when it appears and when it disappears.
 */
package com.dalroria.android.popup.base;

/**
 * 弹层显示隐藏监听
 * 用于更新PopupManager中的currentPopup
 */
public interface ShowHideListener {
    void onShow(BasePopup popUp);

    void onHide(BasePopup popUp);
}
