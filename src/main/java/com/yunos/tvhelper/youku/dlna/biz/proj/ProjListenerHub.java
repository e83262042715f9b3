/*
 * Keeps the registered projection listeners and passes projection events on to them. A listener
 * that registers mid-session is replayed the events it missed, based on the current stat and
 * readiness. Notifications loop over a snapshot array, so a listener may unregister from inside a
 * callback. closeObj requires every listener to have unregistered already.
 */
package com.yunos.tvhelper.youku.dlna.biz.proj;

import com.renretra.tv.lib.ali_tvsharelib.all.utils.Logger2;
import com.renretra.tv.lib.ali_tvsharelib.all.utils.Preconditions;
import com.yunos.tvhelper.youku.dlna.api.DlnaApiBu;
import com.yunos.tvhelper.youku.dlna.api.DlnaPublic;

import java.util.LinkedList;

class ProjListenerHub {

    private LinkedList<DlnaPublic.IDlnaProjListener> listeners = new LinkedList<DlnaPublic.IDlnaProjListener>();

    ProjListenerHub() {
        Logger2.i(tag(), "hit");
    }

    void closeObj() {
        Logger2.i(tag(), "hit");

        // Any listener still registered at close fails this precondition.
        Preconditions.checkEmptyArr(listeners.toArray(), "dlna proj listener");
    }

    void registerListener(DlnaPublic.IDlnaProjListener l) {
        Preconditions.checkCond(null != l);
        // Registering the same listener twice fails this check.
        Preconditions.checkCondWithMsg("duplicated register", !listeners.contains(l));

        listeners.add(l);

        // In STARTING a newcomer gets only onProjReqStart. In PLAYING it gets start, result 0, the
        // readiness successes and every available attribute. With both readings ready that means
        // onProjSucc(STAT, STAT_OR_PROG), then onProjSucc(PROG, STAT_AND_PROG).
        if (DlnaPublic.DlnaProjStat.STARTING == DlnaApiBu.getApi().proj().stat()) {
            l.onProjReqStart();
        } else if (DlnaPublic.DlnaProjStat.PLAYING == DlnaApiBu.getApi().proj().stat()) {
            l.onProjReqStart();
            l.onProjReqResult(0);
            if (DlnaApiBu.getApi().proj().isPlayerStatReady()) {
                l.onProjSucc(DlnaPublic.DlnaProjSuccReason.STAT, DlnaPublic.DlnaProjSuccMode.STAT_OR_PROG);
            }
            if (DlnaApiBu.getApi().proj().isPlayerProgReady()) {
                l.onProjSucc(DlnaPublic.DlnaProjSuccReason.PROG, DlnaApiBu.getApi().proj().isPlayerStatReady() ? DlnaPublic.DlnaProjSuccMode.STAT_AND_PROG :
                        DlnaPublic.DlnaProjSuccMode.STAT_OR_PROG);
            }

            for (DlnaPublic.DlnaPlayerAttr attr : DlnaPublic.DlnaPlayerAttr.values()) {
                if (DlnaApiBu.getApi().proj().isPlayerAttrAvail(attr)) {
                    l.onUpdatePlayerAttr(attr);
                }
            }
        }
    }

    void unregisterListenerIf(DlnaPublic.IDlnaProjListener l) {
        Preconditions.checkCond(null != l);

        // An unknown listener is ignored. A registered one that leaves during a non-IDLE session
        // still gets an exit, so it can tear down its state.
        if (listeners.remove(l)) {
            if (DlnaApiBu.getApi().proj().stat() != DlnaPublic.DlnaProjStat.IDLE) {
                l.onProjExit(DlnaPublic.DlnaProjExitReason.UNREGISTER_LISTENER);
            }
        }
    }

    void notifyReqStart() {
        Logger2.i(tag(), "hit");

        for (Object o : listeners.toArray()) {
            ((DlnaPublic.IDlnaProjListener) o).onProjReqStart();
        }
    }

    void notifyReqResult() {
        Logger2.i(tag(), "hit");

        // Listeners always receive 0 here; error codes do not reach them through this path.
        for (Object o : listeners.toArray()) {
            ((DlnaPublic.IDlnaProjListener) o).onProjReqResult(0);
        }
    }

    void notifyPlayerAttr(DlnaPublic.DlnaPlayerAttr attr) {
        for (Object o : listeners.toArray()) {
            ((DlnaPublic.IDlnaProjListener) o).onUpdatePlayerAttr(attr);
        }
    }

    void notifyProjSucc(DlnaPublic.DlnaProjSuccReason reason, DlnaPublic.DlnaProjSuccMode mode) {
        Logger2.i(tag(), "hit, reason: " + reason + ", mode: " + mode);

        for (Object o : listeners.toArray()) {
            ((DlnaPublic.IDlnaProjListener) o).onProjSucc(reason, mode);
        }
    }

    void notifyProjExit(DlnaPublic.DlnaProjExitReason reason) {
        Logger2.i(tag(), "hit, reason: " + reason);

        Object[] os = listeners.toArray();
        // Exits are delivered newest listener first, the reverse of registration order.
        for (int i = os.length - 1; i >= 0; --i) {
            ((DlnaPublic.IDlnaProjListener) os[i]).onProjExit(reason);
        }
    }

    private String tag() {
        return Logger2.makeTag(this);
    }
}
