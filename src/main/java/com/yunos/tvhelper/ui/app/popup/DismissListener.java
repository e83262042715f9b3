/*
 * Turns a popup window's dismissal into a host callback, carrying the pending dismiss event or, if
 * none is pending, a cancelled one.
 */
package com.yunos.tvhelper.ui.app.popup;

import android.widget.PopupWindow;

class DismissListener
        implements PopupWindow.OnDismissListener
{
    final PopupHost host;

    DismissListener(PopupHost host)
    {
        this.host = host;
    }

    @Override
    public void onDismiss()
    {
        if (this.host.dismissEvent == null) {
            this.host.dismissEvent = PopupDef.DismissEvent.createCancelled();
        }

        PopupDef.DismissEvent ev = this.host.dismissEvent;
        // The event is cleared before the callback, so a later dismissal cannot reuse it.
        this.host.dismissEvent = null;

        this.host.stat = PopupDef.PopupStat.READY;
        this.host.onDismissed(ev);
    }
}
