/*
 * Base for popups; holds their state and the pending dismiss event.
 */
package com.yunos.tvhelper.ui.app.popup;

public abstract class PopupHost {
    PopupDef.PopupStat stat;
    PopupDef.DismissEvent dismissEvent;

    protected void onDismissed(PopupDef.DismissEvent evt) {

    }
}
