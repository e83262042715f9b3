/*
 * Declares factories that build child card views, star bundles and a detail Fragment. A Callback
 * is stored with setCallback and read back with getCallback.
 */
package com.youku.middlewareservice.provider.child;

import android.content.Context;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import java.io.Serializable;

public interface ChildDetailCardProvider {

    ICardView createChildView(Context context, Type type, Bundle bundle);

    Bundle createStarBundle(long starId, int position, String starName, Serializable extra);

    Fragment createDetailChildFragment();

    /**
     * Supplies the current vvid, switches the program to a given video id, and is notified when
     * horizontal scrolling goes idle.
     */
    interface Callback {
        String getVvid();

        void changeProgram(String videoId);

        void onScrollIdleHorizontal();
    }

    void setCallback(Callback callback);

    Callback getCallback();
}
