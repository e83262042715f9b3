/*
 * Shared dialog definitions: listener contracts for button clicks and dismissal, and the three
 * button ids whose ordinals AppDlgPopup decodes.
 */
package com.yunos.tvhelper.ui.app.dialog;

public class DlgDef {

    public interface IDlgBtnsClickListener {
        void onDlgBtnClicked(DlgBtnsView dlgBtnsView, DlgBtnId btnId, Object tag);
    }

    public interface IAppDlgListener {
        void onCancelled(AppDlgPopup popup);

        void onBtnClicked(AppDlgPopup popup, DlgBtnId btnId, Object tag);
    }

    public enum DlgBtnId {
        POSITIVE, NEGATIVE, THIRD
    }

}
