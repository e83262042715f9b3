/*
 * Coordinates a screen's popups by priority. The constructor drops disabled popups, sorts the rest
 * with lower priority numbers first, and keeps the enabled auto-show ones for later reloads. start
 * and onResume first try to show the front pending popup; if none can show, they load each popup's
 * data in order until one should show, then queue it as pending. It is shown at once when the host
 * is resumed and nothing is on screen. insertPopup queues an outside popup and cancels a running
 * load, and a shared ShowHideListener keeps currentPopup in step with the display.
 */
package com.yc.buss.kidshome.popup.base;

import android.app.Activity;
import android.os.Handler;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;

import com.yc.foundation.util.ListUtil;
import com.yc.foundation.util.Logger2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

public class PopupManager {

    public interface Callback {
        void onFinish(boolean success, BasePopup popup, IPopupData data);

        void onCancel();
    }

    public interface IPopupData {
        boolean shouldShow();
    }

    public interface PopupCallback<T extends IPopupData> {
        void onData(T                                                                                                                         data);
    }

    /**
     * Set by start; until then onResume does nothing and showIfEmpty shows nothing.
     */
    public boolean              started;
    /**
     * True while a load chain runs; onResume skips loading then, and insertPopup cancels the
     * chain.
     */
    public boolean              isLoading;
    public ShowHideListener showHideListener;

    private PopupManagerDelegate   delegate;
    private List<PendingPopup>     pendingPopups = new ArrayList<>();
    private List<BasePopup> popups;
    private BasePopup      currentPopup;
    /**
     * Checked only when a popup delivers data, so it stays set until the next onData of any load
     * chain consumes it.
     */
    private boolean        cancelRequested;
    private List<BasePopup>        autoShowPopups;

    public void cancelLoading() {
        cancelRequested = true;
    }

    /**
     * Shows the front pending popup only after start and only while no popup is displayed; the
     * load callback calls it when the host is resumed.
     */
    public void showIfEmpty() {
        Logger2.error("PopupManager", "showIfEmpty");
        if (started && currentPopup == null)
            showFromPending();
    }

    public static class PendingPopup<T> {

        public BasePopup popup;
        public IPopupData                data;

        public PendingPopup(BasePopup popup, IPopupData data) {
            this.popup = popup;
            this.data = data;
        }
    }

    public PopupManager(PopupManagerDelegate delegate, List<BasePopup> popups) {
        this.delegate = delegate;
        this.popups = popups;

        autoShowPopups = new ArrayList<>();

        // Installed on every popup, disabled ones included, so currentPopup follows what is on
        // screen; onHide clears it only for the current popup and ignores a late hide from a
        // replaced one.
        showHideListener = new ShowHideListener() {
            @Override
            public void onShow(BasePopup popUp) {
                Logger2.error("PopupManager", "pop on show " + popUp);
                currentPopup = popUp;
            }

            @Override
            public void onHide(BasePopup popUp) {
                Logger2.error("PopupManager", "pop onHide " + popUp);
                if (currentPopup == popUp) {
                    currentPopup = null;
                }
            }
        };
        // autoShowPopups holds only enabled auto-show popups; onResume reloads from it.
        for (BasePopup popUp : this.popups) {
            if (popUp.isAutoShow() && !popUp.isDisabled()) {
                autoShowPopups.add(popUp);
            }
            popUp.listener = showHideListener;
        }

        // Removes disabled popups from the caller's own list, since this.popups is that same list
        // object.
        Iterator<BasePopup> iterator = this.popups.iterator();
        while (iterator.hasNext()) {
            if (iterator.next().isDisabled()) {
                iterator.remove();
            }
        }

        // Ascending priority: for priorities 3, 1, 2 the load order becomes 1, 2, 3.
        Collections.sort(this.popups, new Comparator() {
            public int comparePriority(BasePopup a, BasePopup b) {
                if (a.getPriority() <= b.getPriority()) {
                    return -1;
                }
                return 1;
            }

            @Override
            public int compare(Object o1, Object o2) {
                return comparePriority((BasePopup) o1, (BasePopup) o2);
            }
        });
    }

    /**
     * Re-sorts after each add, so getTopPending, which scans from the front, meets the lowest
     * priority number first.
     */
    public void addPendingPopup(PendingPopup popup) {
        pendingPopups.add(popup);
        Collections.sort(pendingPopups, new Comparator() {
            public int comparePending(PendingPopup a, PendingPopup b) {
                if (a.popup.getPriority() <= b.popup.getPriority()) {
                    return -1;
                }
                return 1;
            }

            @Override
            public int compare(Object o1, Object o2) {
                return comparePending((PendingPopup) o1, (PendingPopup) o2);
            }
        });
    }

    public void removePendingPopup(PendingPopup popup) {
        pendingPopups.remove(popup);
    }

    /**
     * started is set before anything else so showIfEmpty from the load callback can act. A
     * showable pending popup is shown instead of loading; otherwise every enabled popup is loaded
     * in priority order.
     */
    public void start() {
        Logger2.error("PopupManager", "start ");
        started = true;
        if (!showFromPending()) {
            loadData(delegate, popups);
        }
    }

    /**
     * Skips while a load runs so it does not start a second chain over a running one, and loads
     * only the auto-show popups when nothing pending can show.
     */
    public void onResume() {
        if (!started) {
            Logger2.error("PopupManager", "onResume not started. so do nothing");
            return;
        }
        if (isLoading) {
            Logger2.error("PopupManager", "onResume isLoading. so do nothing");
            return;
        }

        if (!showFromPending()) {
            loadData(delegate, autoShowPopups);
        }
    }

    /**
     * Returns true only when a pending popup was handed to show; the entry is removed after show,
     * and nothing happens without a delegate or while the host is finishing.
     */
    private boolean showFromPending() {
        boolean ret;
        PendingPopup pendingPop = getTopPending();


        if (pendingPop != null && delegate != null && !delegate.isFinishing()) {
            pendingPop.popup.show(delegate, pendingPop.data);
            removePendingPopup(pendingPop);
            ret = true;
        } else {
            ret = false;
        }
        Logger2.error("PopupManager", "showFromPending ret=" + ret);


        return ret;
    }
    /**
     * isLoading is cleared in onFinish and onCancel.
     */
    private void loadData(PopupManagerDelegate delegate, List<BasePopup> popups) {
        isLoading = true;
        loadPopupAt(0, new Callback() {
            @Override
            public void onFinish(boolean isShow, BasePopup popUp, IPopupData data) {
                Logger2.error("PopupManager", "loadData onFinish popUp=" + popUp);
                isLoading = false;
                // A resumed host shows the result at once if no popup is current; otherwise the
                // entry waits for the next onResume or showIfEmpty. A load that found nothing
                // queues nothing.
                if (isShow) {
                    if (delegate.isResume()) {
                        Logger2.error("PopupManager", "onFinish popUp.show popUp=" + popUp);
                        addPendingPopup(new PendingPopup( popUp, data));
                        showIfEmpty();
                    } else {
                        Logger2.error("PopupManager", "onFinish pendingPop popUp=" + popUp);
                        addPendingPopup(new PendingPopup(popUp, data));
                    }
                }
            }

            @Override
            public void onCancel() {
                Logger2.error("PopupManager", "loadData onCancel ");
                isLoading = false;
                // A cancel comes from insertPopup, so this shows the front pending entry, which
                // may be the inserted popup.
                showFromPending();
            }
        }, popups);
    }

    /**
     * Removes, while scanning, each entry whose canShow now refuses its data, so those entries are
     * gone for good; returns null when none remains.
     */
    private PendingPopup getTopPending() {
        Iterator<PendingPopup> iterator = pendingPopups.iterator();
        
        while (iterator.hasNext()) {
            PendingPopup pending = iterator.next();
            if (pending.popup.canShow(pending.data)) {
                return pending;
            }
            Logger2.error("PopupManager", "getTopPending invalid so delete popUp=" + pending.popup);
            iterator.remove();
        }
        return null;
    }

    /**
     * Only enabled popups get onDestroy, because the constructor removed disabled ones from the
     * list.
     */
    public void onDestroy() {
        if (ListUtil.isEmpty(popups)) {
            return;
        }

        for (BasePopup popup : popups) {
            popup.onDestroy();
        }
    }

    /**
     * Queues by priority without showing. A running load is cancelled so its onCancel can show the
     * queue front; with no load running, the entry waits for showIfEmpty, start or onResume.
     */
    public void insertPopup(PendingPopup popUp) {
        Logger2.error("PopupManager", "insertPopUp");
        addPendingPopup(popUp);

        if (started && isLoading) {
            Logger2.error("PopupManager", "cancelLoading");
            cancelLoading();
        }
    }

    /**
     * Each popup starts loading only after the previous one declined; the chain stops at the first
     * that should show. An out-of-range index reports through onFinish that nothing is to be shown.
     */
    private void loadPopupAt(int idx, Callback callback, List<BasePopup> popups) {
        if (idx >= popups.size()) {
            callback.onFinish(false, null, null);
            return;
        }
        BasePopup popup = popups.get(idx);
        // Example: with three popups, index 2 has no next, so a refusal there ends the chain with
        // onFinish(false).
        final boolean hasNext = idx < popups.size() - 1;
        Logger2.error("PopupManager", "loadData popUp=" + popup);
        popup.loadData(new PopupCallback() {
            @Override
            public void onData(IPopupData data) {
                // Cancellation wins over the data, and the flag is reset so it ends only this
                // chain.
                if (cancelRequested) {
                    callback.onCancel();
                    cancelRequested = false;
                } else if (data.shouldShow()) {
                    callback.onFinish(true, popup, data);
                } else {
                    Logger2.error("PopupManager", "not should show popUp=" + popup);
                    if (hasNext)
                        loadPopupAt(idx + 1, callback, popups);
                    else
                        callback.onFinish(false, null, null);
                }
            }
        });
    }

    public interface PopupManagerDelegate {
        Activity getActivity();

        FragmentActivity getFragmentActivity();

        Handler getHandler();

        ViewGroup getIVRLayout();

        ViewGroup getRootView();

        String getUTPageName();

        /**
         * Checked before showing a pending popup; a finishing host shows nothing.
         */
        boolean isFinishing();

        /**
         * Decides whether a loaded popup is shown at once or left pending.
         */
        boolean isResume();

        void startBgm();

        void stopBgm();
    }
}
