/*
 * Fans out book download events (final result, progress and status changes) from one shared
 * instance to every registered IBookFinishCallback. addFinishCallback appends to a static list
 * under the class lock, and each dispatch method takes a copy of that list under the same lock,
 * then calls the listeners outside it in registration order. No method removes a callback, and a
 * null callback is ignored. Each public method first asks AndroidInstantRuntime whether $ipChange
 * supports its key; if so, it hands its arguments to $ipChange and skips its own body.
 */
package com.youku.pbplayer.base.download.inner;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.ArrayList;

public final class BookDownloadNotifier {

    private static transient IpChange $ipChange;
    /**
     * Created lazily by getInstance, which is static synchronized so two threads racing on the
     * first call cannot build two instances.
     */
    private static BookDownloadNotifier instance;
    /**
     * Static, so every instance shares it; it stays null until the first addFinishCallback call,
     * which is why each dispatcher checks for null.
     */
    private static ArrayList<IBookFinishCallback> finishCallbacks;

    public static synchronized BookDownloadNotifier getInstance() {
        if (AndroidInstantRuntime.support($ipChange, "1918")) {
            return (BookDownloadNotifier) $ipChange.ipc$dispatch("1918", new Object[0]);
        }
        if (instance == null) {
            instance = new BookDownloadNotifier();
        }
        return instance;
    }

    public interface IBookFinishCallback {
        void notifyDownloadStatusChange(long bookId, boolean result, int msg);

        void notifyProgress(long bookId, int progress, long downloadSpeed, int downloadState);

        void notifyResult(long bookId, boolean result, int status);
    }

    public void addFinishCallback(IBookFinishCallback finishCallback) {
        if (AndroidInstantRuntime.support($ipChange, "1936")) {
            $ipChange.ipc$dispatch("1936", new Object[]{this, finishCallback});
            return;
        }
        // Locks the class object, which is the same monitor the static synchronized
        // snapshotCallbacks uses, so a copy is never taken in the middle of an add.
        synchronized (BookDownloadNotifier.class) {
            if (finishCallbacks == null) {
                finishCallbacks = new ArrayList<>();
            }
            // A null argument still creates the list but adds nothing to it.
            if (finishCallback != null) {
                finishCallbacks.add(finishCallback);
            }
        }
    }

    /**
     * Returns null before any registration and otherwise a fresh copy, so listeners run without
     * the lock held and can register more listeners without a ConcurrentModificationException.
     */
    private static synchronized ArrayList<IBookFinishCallback> snapshotCallbacks() {
        return finishCallbacks == null ? null : new ArrayList<>(finishCallbacks);
    }

    /**
     * Does nothing until a callback has been added. Listeners are called in the order they were
     * registered. Each dispatch iterates over a copy, so a callback added during a notification is
     * first called on the next dispatch.
     */
    public void dispatchResult(long bookId, boolean result, int status) {
        if (AndroidInstantRuntime.support($ipChange, "1925")) {
            $ipChange.ipc$dispatch("1925", new Object[]{this, bookId, result, status});
            return;
        }
        ArrayList<IBookFinishCallback> callbacks = snapshotCallbacks();
        if (callbacks != null && !callbacks.isEmpty()) {
            for (IBookFinishCallback finishCallback : callbacks) {
                finishCallback.notifyResult(bookId, result, status);
            }
        }
    }

    /**
     * Uses the same copy-and-loop as dispatchResult: with listeners A then B, A.notifyProgress
     * runs first, and an exception thrown by A propagates and B is not called.
     */
    public void dispatchProgress(long bookId, int progress, long downloadSpeed, int downloadStatus) {
        if (AndroidInstantRuntime.support($ipChange, "1919")) {
            $ipChange.ipc$dispatch("1919", new Object[]{this, bookId, progress, downloadSpeed, downloadStatus});
            return;
        }
        ArrayList<IBookFinishCallback> callbacks = snapshotCallbacks();
        if (callbacks != null && !callbacks.isEmpty()) {
            for (IBookFinishCallback finishCallback : callbacks) {
                finishCallback.notifyProgress(bookId, progress, downloadSpeed, downloadStatus);
            }
        }
    }

    /**
     * Forwards to each listener's method of the same name; the notifier has this method but does
     * not implement IBookFinishCallback itself.
     */
    public void notifyDownloadStatusChange(long bookId, boolean result, int msg) {
        if (AndroidInstantRuntime.support($ipChange, "1931")) {
            $ipChange.ipc$dispatch("1931", new Object[]{this, bookId, result, msg});
            return;
        }
        ArrayList<IBookFinishCallback> callbacks = snapshotCallbacks();
        if (callbacks != null && !callbacks.isEmpty()) {
            for (IBookFinishCallback finishCallback : callbacks) {
                finishCallback.notifyDownloadStatusChange(bookId, result, msg);
            }
        }
    }
}
