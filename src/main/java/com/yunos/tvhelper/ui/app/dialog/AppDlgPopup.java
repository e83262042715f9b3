/*
 * Popup host that, when dismissed, tells an IAppDlgListener about either a button click or a
 * cancellation, depending on whether the dismiss event is normal.
 */
package com.yunos.tvhelper.ui.app.dialog;

import com.yunos.tvhelper.ui.app.dialog.DlgDef.DlgBtnId;
import com.yunos.tvhelper.ui.app.dialog.DlgDef.IAppDlgListener;
import com.yunos.tvhelper.ui.app.popup.PopupDef;
import com.yunos.tvhelper.ui.app.popup.PopupHost;

public class AppDlgPopup extends PopupHost {

    private IAppDlgListener listener;

    @Override
    protected void onDismissed(PopupDef.DismissEvent event) {
        super.onDismissed(event);

        if (listener != null) {
            if (event.isNormal()) {
                // arg1 must be a DlgBtnId ordinal (0 POSITIVE, 1 NEGATIVE, 2 THIRD), or indexing
                // values() throws.
                listener.onBtnClicked(this, DlgBtnId.values()[event.arg1], event.obj);
            } else {
                listener.onCancelled(this);
            }
        }
    }

}
