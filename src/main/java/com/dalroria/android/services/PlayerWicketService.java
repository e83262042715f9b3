/*
 * Puts a lock check in front of two player settings dialogs, and supplies the download list panel.
 * verifyLockThen shows the lock dialog and runs its callback only on successful verification,
 * while closing or failing the lock does nothing further. The duration and eye-protect entry
 * points each pass a callback that builds and shows its dialog on the same host activity. As a
 * result, the settings dialog appears only after the lock dialog reports success.
 */
package com.dalroria.android.services;

import android.app.Activity;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.yc.module.player.interfaces.IPlayerWidget;
import com.yc.module.player.widget.ChildPlayerMoreWidget;
import com.yc.module.simplebase.ChildLockDialog;
import com.yc.sdk.business.service.ILock;
import com.yc.sdk.widget.FloatingLayer;
import com.yc.sdk.widget.dialog.util.DialogDisplay;
import com.dalroria.android.playback.download.page.DownloadListPanel;
import com.dalroria.android.playback.widget.ChildDurationDialog;
import com.dalroria.android.playback.widget.ChildEyeProtectDialog;

public class PlayerWicketService implements IPlayerWidget {
    private static transient IpChange $ipChange;

    /**
     * Created lazily and once, on the first getInstance call, through class initialisation.
     */
    private static final class SingletonHolder {
        private static final PlayerWicketService INSTANCE = new PlayerWicketService();
    }

    /**
     * A private continuation, run after the lock dialog reports success.
     */
    private interface LockCallback {
        void onUnLockSuccess();
    }

    @Override
    public FloatingLayer getDownloadVideoListWidget() {
        IpChange ipChange = $ipChange;
        // A new panel is built on every call and nothing is cached, so each caller gets its own
        // instance.
        return (FloatingLayer) (AndroidInstantRuntime.support(ipChange, "31643") ? ipChange.ipc$dispatch("31643", new Object[]{this}) : new DownloadListPanel());
    }

    private void verifyLockThen(final Activity host, final LockCallback lockCallback) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "31649")) {
            ipChange.ipc$dispatch("31649", new Object[]{this, host, lockCallback});
            return;
        }
        ChildLockDialog dialog = new ChildLockDialog(host);
        // Only onSuccess forwards to lockCallback. onClose and onFail have no body beyond the
        // hook, so a dismissed or failed check leaves the requested dialog unshown.
        dialog.setVertifyCallback(new ILock.IVertifyCallback() {
            private static transient IpChange $ipChange;

            @Override
            public void onClose() {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "31654")) {
                    ipChange.ipc$dispatch("31654", new Object[]{this});
                }
            }

            @Override
            public void onFail() {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "31655")) {
                    ipChange.ipc$dispatch("31655", new Object[]{this});
                }
            }

            @Override
            public void onSuccess() {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "31657")) {
                    ipChange.ipc$dispatch("31657", new Object[]{this});
                } else if (lockCallback != null) {
                    lockCallback.onUnLockSuccess();
                }
            }
        });
        // Both the lock dialog and the later settings dialog go through
        // DialogDisplay.showImmersive on the same host.
        DialogDisplay.showImmersive(dialog, host);
    }

    @Override
    public void showDurationDialogWithLock(final Activity host, final ChildPlayerMoreWidget.DurationChangeCallback durationCallback) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "31647")) {
            ipChange.ipc$dispatch("31647", new Object[]{this, host, durationCallback});
        } else {
            verifyLockThen(host, new LockCallback() {
                private static transient IpChange $ipChange;

                @Override
                public void onUnLockSuccess() {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "32042")) {
                        ipChange.ipc$dispatch("32042", new Object[]{this});
                        return;
                    }
                    ChildDurationDialog dialog = new ChildDurationDialog(host);
                    // The caller's duration callback is handed to the dialog unchanged, so
                    // duration changes reach the caller only after unlocking.
                    dialog.setDurationChangeCallback(durationCallback);
                    DialogDisplay.showImmersive(dialog, host);
                }
            });
        }
    }

    @Override
    public void showProtectDialogWithLock(final Activity host) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "31650")) {
            ipChange.ipc$dispatch("31650", new Object[]{this, host});
        } else {
            verifyLockThen(host, new LockCallback() {
                private static transient IpChange $ipChange;

                @Override
                public void onUnLockSuccess() {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "32119")) {
                        ipChange.ipc$dispatch("32119", new Object[]{this});
                        return;
                    }
                    // The eye-protect dialog needs only the host, and no result is passed back to
                    // the caller.
                    ChildEyeProtectDialog dialog = new ChildEyeProtectDialog(host);
                    DialogDisplay.showImmersive(dialog, host);
                }
            });
        }
    }

    public static PlayerWicketService getInstance() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "31645") ? (PlayerWicketService) ipChange.ipc$dispatch("31645", new Object[0]) : SingletonHolder.INSTANCE;
    }
}
