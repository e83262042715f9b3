/*
 * Plays the expand view's animation when the DLNA device list reports an added device, while the
 * helper runs between onStart and onStop. onStart stores the view and registers a device listener
 * with mIsInlineCb raised, so onDevAdded can tell callbacks fired during registration from later
 * ones. Of the inline callbacks, only the first in this helper's lifetime animates; later
 * callbacks animate every time.
 */
package com.yunos.tvhelper.ui.app.uielem.nowbar;

import com.renretra.tv.lib.ali_tvsharelib.all.utils.Logger2;
import com.youku.multiscreen.Client;
import com.yunos.tvhelper.youku.dlna.api.DlnaApiBu;
import com.yunos.tvhelper.youku.dlna.api.DlnaPublic;

class NowbarDevAnimHelper implements NowbarDef.INowbarModeAnimHelper {

    // ============================================================
    // data define

    private NowbarExpandView expandView;

    /**
     * True only while registerListener or unregisterListenerIf runs, so callbacks delivered from
     * inside those calls count as inline.
     */
    private boolean mIsInlineCb;
    /**
     * Starts true and is cleared by the first inline onDevAdded; nothing in this class sets it
     * back.
     */
    private boolean inlineCbHandled = true;

    // ============================================================
    // method define

    private String tag() {
        return Logger2.tag(this);
    }

    // ============================================================
    // INowbarModeAnimHelper

    @Override
    public void onStart(NowbarExpandView expandView) {
        this.expandView = expandView;

        mIsInlineCb = true;

        DlnaApiBu.api().devs().registerListener(mDlnaDevsListener);

        mIsInlineCb = false;
    }

    @Override
    public void onStop() {
        mIsInlineCb = true;

        DlnaApiBu.api().devs().unregisterListenerIf(mDlnaDevsListener);

        mIsInlineCb = false;
        // Cleared last so any callback fired during unregistering still sees a view.
        expandView = null;
    }

    // ============================================================
    // inner class

    private DlnaPublic.IDlnaDevsListener mDlnaDevsListener = new DlnaPublic.IDlnaDevsListenerEx() {

        @Override
        public void onDevsChanged() {
        }

        @Override
        public void onSimulatedDevSearchStop() {
        }

        @Override
        public void onDevSearchStart() {
        }

        @Override
        public void onDevRemoved(Client dev) {
        }

        @Override
        public void onDevAdded(final Client dev) {

            boolean needsAnim = true;

            // only the first callback fired during registration animates
            if (mIsInlineCb) {
                if (inlineCbHandled) {
                    inlineCbHandled = false;
                    Logger2.i(tag(), "handle inline cb");
                } else {
                    Logger2.i(tag(), "not handle inline cb");
                    needsAnim = false;
                }
            } else {
                Logger2.i(tag(), "not inline cb");
            }

            if (needsAnim) {
                // expandView is only set between onStart and onStop, which bounds when this
                // listener is registered.
                expandView.performAnim();
            }
        }
    };

}
