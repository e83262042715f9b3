// Stand-in for the TV helper's input-boost module entry; the module's core is not part of this build, so no TV takes remote-control input here: it is never available and keys are dropped.
package com.yunos.tvhelper.inputboost.api;

import android.util.Log;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class IbApiBu {

    private static final IbPublic.IIbApi API = new IbPublic.IIbApi() {
        private final IbPublic.IIbObserver observer = new IbPublic.IIbObserver() {
            private final List<IbPublic.IIbAvailListener> listeners = new CopyOnWriteArrayList<IbPublic.IIbAvailListener>();

            @Override
            public void registerAvailListener(IbPublic.IIbAvailListener listener) {
                if (listener != null && !listeners.contains(listener)) {
                    listeners.add(listener);
                }
            }

            @Override
            public void unregisterAvailListener(IbPublic.IIbAvailListener listener) {
                listeners.remove(listener);
            }

            @Override
            public boolean isAvailable() {
                return false;
            }

            @Override
            public int getIbVersion() {
                return 0;
            }
        };

        private final IbPublic.IIbRc rc = new IbPublic.IIbRc() {
            @Override
            public void sendKeyEventIf(IbPublic.IbKey key, boolean longClick) {
                Log.d("IbApiBu", "no input boost connection, key dropped: " + key);
            }
        };

        @Override
        public boolean isIbAvailable() {
            return observer.isAvailable();
        }

        @Override
        public IbPublic.IIbObserver observer() {
            return observer;
        }

        @Override
        public IbPublic.IIbRc rc() {
            return rc;
        }
    };

    public static IbPublic.IIbApi api() {
        return API;
    }
}
