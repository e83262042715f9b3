/*
 * A frame layout that hosts a web fragment. hide removes the fragment through the fragment
 * manager, makes the frame invisible and clears the showing flag.
 */
package com.youku.player.ui.widget;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.widget.FrameLayout;

import com.draralor.utils.Logger;

public class InteractionWebView extends FrameLayout {
    private FragmentManager fragmentManager;
    private FragmentTransaction fragmentTransaction;
    private boolean isShowing;
    private Fragment webFragment;

    public void hide() {
        Logger.d("InteractionWebView", "hide webview");
        // A new transaction is begun on each call because a committed FragmentTransaction cannot
        // be committed again.
        fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.remove(webFragment).commit();
        setVisibility(INVISIBLE);
        isShowing = false;
    }

    protected InteractionWebView() {
        super(null);
    }
}
