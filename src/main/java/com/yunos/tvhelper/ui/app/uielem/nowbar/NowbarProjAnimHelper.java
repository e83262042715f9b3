/*
 * Plays the expand view's animation once per DLNA projection request while the helper runs between
 * onStart and onStop. onProjReqStart compares the current request's sequence number with
 * lastReqSeq and animates only when they differ, so a repeated start for the same request does
 * nothing. onProjExit resets lastReqSeq, so a later request with an equal sequence number animates
 * again.
 */
package com.yunos.tvhelper.ui.app.uielem.nowbar;

import com.yunos.tvhelper.youku.dlna.api.DlnaApiBu;
import com.yunos.tvhelper.youku.dlna.api.DlnaPublic;

class NowbarProjAnimHelper implements NowbarDef.INowbarModeAnimHelper {

    // ============================================================
    // data define

    private NowbarExpandView expandView;

    /**
     * -1 means no request has animated yet.
     */
    private int lastReqSeq = -1;

    // ============================================================
    // INowbarModeAnimHelper

    @Override
    public void onStart(NowbarExpandView expandView) {
        this.expandView = expandView;
        DlnaApiBu.api().proj().registerListener(mDlnaProjListener);
    }

    @Override
    public void onStop() {
        DlnaApiBu.api().proj().unregisterListenerIf(mDlnaProjListener);
        expandView = null;
    }

    // ============================================================
    // inner class

    private DlnaPublic.IDlnaProjListener mDlnaProjListener = new DlnaPublic.IDlnaProjListener() {

        @Override
        public void onProjReqStart() {
            // animate once per projection request
            if (lastReqSeq != DlnaApiBu.api().proj().req().mReqSeq) {
                lastReqSeq = DlnaApiBu.api().proj().req().mReqSeq;
                expandView.performAnim();
            }
        }

        @Override
        public void onProjExit(DlnaPublic.DlnaProjExitReason reason) {
            // An exit reported with reason UNREGISTER_LISTENER keeps the stored sequence, so the
            // same request does not animate again after the listener is re-registered.
            if (reason != DlnaPublic.DlnaProjExitReason.UNREGISTER_LISTENER) {
                lastReqSeq = -1;
            }
        }

        @Override
        public void onProjReqResult(int err) {
        }

        @Override
        public void onProjSucc(DlnaPublic.DlnaProjSuccReason reason, DlnaPublic.DlnaProjSuccMode mode) {
        }

        @Override
        public void onUpdatePlayerAttr(DlnaPublic.DlnaPlayerAttr attr) {
        }
    };
}
