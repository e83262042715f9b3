/*
 * Relays each loading-view callback to every listener registered through addListener, visiting
 * them in insertion order and passing the same argument unchanged. It lets one loader report
 * loading, paging, failure, empty and no-network states to several views through a single
 * ILoadingViewListener reference.
 */
package com.youku.arch.loader;

import java.util.ArrayList;
import java.util.List;

public class CompositeLoadingViewListener implements ILoadingViewListener {
    /**
     * Keeps insertion order and allows duplicates, so a listener added twice is notified twice per
     * event.
     */
    private final List<ILoadingViewListener> mListeners = new ArrayList<>();

    public CompositeLoadingViewListener() {
    }

    /**
     * Must not be called from inside one of the callbacks below, because changing the list during
     * the for-each loop throws ConcurrentModificationException.
     */
    public void addListener(ILoadingViewListener listener) {
        mListeners.add(listener);
    }

    @Override
    public void onNextPageLoading() {
        for (ILoadingViewListener listener : mListeners) {
            listener.onNextPageLoading();
        }
    }

    @Override
    public void onLoadNextFailure(String errorTips) {
        for (ILoadingViewListener listener : mListeners) {
            listener.onLoadNextFailure(errorTips);
        }
    }

    @Override
    public void onLoadNextSuccess() {
        for (ILoadingViewListener listener : mListeners) {
            listener.onLoadNextSuccess();
        }
    }

    @Override
    public void onAllPageLoaded() {
        for (ILoadingViewListener listener : mListeners) {
            listener.onAllPageLoaded();
        }
    }

    @Override
    public void onLoading() {
        for (ILoadingViewListener listener : mListeners) {
            // Null entries are skipped here, so a null passed to addListener does not stop later
            // listeners from getting this event.
            if (null != listener) {
                listener.onLoading();
            }
        }
    }

    @Override
    public void onFailure(String reason) {
        for (ILoadingViewListener listener : mListeners) {
            listener.onFailure(reason);
        }
    }

    @Override
    public void onNoData() {
        for (ILoadingViewListener listener : mListeners) {
            if (null != listener) {
                listener.onNoData();
            }
        }
    }

    @Override
    public void onNoNetwork() {
        for (ILoadingViewListener listener : mListeners) {
            if (null != listener) {
                listener.onNoNetwork();
            }
        }
    }

    @Override
    public void onSuccess() {
        for (ILoadingViewListener listener : mListeners) {
            listener.onSuccess();
        }
    }

    @Override
    public void onFailureWithData(String reason) {
        for (ILoadingViewListener listener : mListeners) {
            listener.onFailureWithData(reason);
        }
    }
}
