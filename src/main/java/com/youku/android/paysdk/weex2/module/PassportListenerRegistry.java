/*
 * Keeps one Passport listener for the whole process and passes each login, logout, expiry, token
 * and cookie event on to listeners that are held only by weak reference. Because of this, a
 * registered module can still be collected without being unregistered. The first getInstance call
 * creates the registry, and that is when the single forwarding listener is registered with
 * Passport. registerListener drops cleared references and skips duplicates by identity. Each
 * notify method copies the list while holding its lock, then calls the listeners outside the lock.
 */
package com.youku.android.paysdk.weex2.module;

import com.youku.usercenter.passport.api.IPassportListener;
import com.youku.usercenter.passport.api.Passport;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

class PassportListenerRegistry {
    /**
     * Created lazily by getInstance, and construction registers with Passport, so this field being
     * non-null means the forwarding listener is already installed.
     */
    private static PassportListenerRegistry instance;
    /**
     * Weak references let a module be collected while still registered. The list object itself is
     * the lock that guards every read and write of it.
     */
    private List<WeakReference<IPassportListener>> listeners = new ArrayList<>();

    private PassportListenerRegistry() {
        // Passport holds this anonymous listener strongly, and each of its callbacks goes straight
        // to the matching notify method.
        Passport.registerListener(new IPassportListener() {
            @Override
            public void onUserLogin() {
                notifyUserLogin();
            }

            @Override
            public void onUserLogout() {
                notifyUserLogout();
            }

            @Override
            public void onExpireLogout() {
                notifyExpireLogout();
            }

            @Override
            public void onTokenRefreshed(String s) {
                notifyTokenRefreshed(s);
            }

            @Override
            public void onCookieRefreshed(String s) {
                notifyCookieRefreshed(s);
            }
        });
    }

    private void notifyUserLogin() {
        List<WeakReference<IPassportListener>> clone;
        //保证整个遍历过程中listeners不会被操作
        synchronized (listeners) {
            // Callbacks run on this copy, outside the lock, so a listener that calls
            // registerListener during delivery neither blocks nor changes the list being walked. A
            // listener added that way misses the current event.
            clone = new ArrayList<>(listeners);
        }
        final int size = clone.size();
        for (int i = 0; i < size; ++i) {
            // get() returns null once the listener has been collected. Such entries are skipped
            // here and are only removed by the next registerListener call.
            final IPassportListener listener = clone.get(i).get();
            if (null != listener) {
                listener.onUserLogin();
            }
        }
    }

    private void notifyUserLogout() {
        List<WeakReference<IPassportListener>> clone;
        //保证整个遍历过程中listeners不会被操作
        synchronized (listeners) {
            clone = new ArrayList<>(listeners);
        }
        final int size = clone.size();
        for (int i = 0; i < size; ++i) {
            final IPassportListener listener = clone.get(i).get();
            if (null != listener) {
                listener.onUserLogout();
            }
        }
    }

    private void notifyExpireLogout() {
        List<WeakReference<IPassportListener>> clone;
        //保证整个遍历过程中listeners不会被操作
        synchronized (listeners) {
            clone = new ArrayList<>(listeners);
        }
        final int size = clone.size();
        for (int i = 0; i < size; ++i) {
            final IPassportListener listener = clone.get(i).get();
            if (null != listener) {
                listener.onExpireLogout();
            }
        }
    }

    private void notifyTokenRefreshed(String loginToken) {
        List<WeakReference<IPassportListener>> clone;
        //保证整个遍历过程中listeners不会被操作
        synchronized (listeners) {
            clone = new ArrayList<>(listeners);
        }
        final int size = clone.size();
        for (int i = 0; i < size; ++i) {
            final IPassportListener listener = clone.get(i).get();
            if (null != listener) {
                listener.onTokenRefreshed(loginToken);
            }
        }
    }

    private void notifyCookieRefreshed(String cookie) {
        List<WeakReference<IPassportListener>> clone;
        //保证整个遍历过程中listeners不会被操作
        synchronized (listeners) {
            clone = new ArrayList<>(listeners);
        }
        final int size = clone.size();
        for (int i = 0; i < size; ++i) {
            final IPassportListener listener = clone.get(i).get();
            if (null != listener) {
                listener.onCookieRefreshed(cookie);
            }
        }
    }

    /**
     * Class-level synchronization stops two threads that call this at the same moment from each
     * building an instance and registering two forwarding listeners.
     */
    static synchronized PassportListenerRegistry getInstance() {
        if (null == instance) {
            instance = new PassportListenerRegistry();
        }
        return instance;
    }

    void registerListener(IPassportListener listener) {
        if (null == listener) {
            return;
        }
        //保证遍历过程中listeners不会被操作
        synchronized (listeners) {
            // Cleared entries are dropped before the duplicate check, so the list is compacted
            // every time a listener is added.
            removeClearedReferences(listeners);
            // The match uses identity (==), so registering the same object twice keeps one entry
            // and it receives each event once. Distinct objects are all kept.
            WeakReference<IPassportListener> exist = findReference(listeners, listener);
            if (null != exist) {
                return;
            }
            listeners.add(new WeakReference<>(listener));
        }
    }

    private WeakReference<IPassportListener> findReference(
            List<WeakReference<IPassportListener>> listeners, IPassportListener listener) {
        if (null == listeners || listeners.size() == 0) {
            return null;
        }
        final int size = listeners.size();
        for (int i = 0; i < size; ++i) {
            WeakReference<IPassportListener> ref = listeners.get(i);
            IPassportListener actual = ref.get();
            // A cleared reference yields null and can never equal the non-null listener passed in
            // by registerListener.
            if (actual == listener) {
                return ref;
            }
        }
        return null;
    }

    private void removeClearedReferences(List<WeakReference<IPassportListener>> listeners) {
        if (null == listeners || listeners.size() == 0) {
            return;
        }
        List<WeakReference<IPassportListener>> cleared = new ArrayList<>();
        final int size = listeners.size();
        for (int i = 0; i < size; ++i) {
            WeakReference<IPassportListener> ref = listeners.get(i);
            IPassportListener actual = ref.get();
            if (null == actual) {
                cleared.add(ref);
            }
        }
        // Removal happens after the indexed loop so the list is not changed while it is being
        // walked. WeakReference keeps Object's identity equals, so only the collected entries are
        // removed.
        listeners.removeAll(cleared);
    }
}
