/*
 * Base activity that relays its lifecycle, configuration, focus, key and back-button events to
 * each PlayerContext registered through addPlayerContext, by calling the matching method on that
 * context's activity callback manager. Registered contexts live in a HashSet, so the order in
 * which contexts are notified is not defined. In multi-window mode, pause and resume are handled
 * differently: contexts are paused from onStop and resumed from onStart. While signougatPaused,
 * set by onMultiWindowModeChanged, is true, pause and resume still pass straight through, until a
 * resume or start clears the flag. Key and back events stop at the first context that reports them
 * handled.
 */
package com.dalroria.android.playback.base;

import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;

import androidx.annotation.Nullable;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.yc.foundation.util.Logger2;
import com.yc.sdk.base.activity.ChildBaseActivity;
import com.yc.sdk.module.permission.PermissionCompat;
import com.youku.oneplayer.PlayerContext;
import com.youku.oneplayer.api.IPlayerContextRegister;
import com.dalroria.android.exportactivity.InputMethodLeakFixer;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

public abstract class YoukuBasePlayerLifeCycleActivity extends ChildBaseActivity implements IPlayerContextRegister {
    /**
     * Hook checked at the start of every method here: when AndroidInstantRuntime.support accepts
     * it for that method's id string, ipc$dispatch receives the instance and arguments and the
     * method's own body is skipped, with the dispatched value returned where the method has a
     * result.
     */
    private static transient IpChange $ipChange;
    /**
     * Contexts that receive the relayed callbacks. Adding or removing a context from inside a
     * relayed callback changes this set while a loop below iterates it, which the HashSet iterator
     * reports with ConcurrentModificationException.
     */
    protected Set<PlayerContext> mPlayerContexts = new HashSet<>();
    /**
     * Holds the last value passed to onMultiWindowModeChanged; in multi-window mode it decides
     * whether onPause and onResume reach the contexts, and onResume and onStart reset it to false.
     */
    protected boolean signougatPaused;

    /**
     * Asks PermissionCompat for both external-storage permissions and returns the boolean its
     * request() reports.
     */
    public boolean hasAllPermissionsWithRequestIfNot() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "23029")) {
            return ((Boolean) ipChange.ipc$dispatch("23029", new Object[]{this})).booleanValue();
        }
        return PermissionCompat.newRequest(this, new String[]{"android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"}).request();
    }

    /**
     * A context already in the set is left alone, so registering the same context twice still
     * gives one entry and one callback per event.
     */
    @Override
    public void addPlayerContext(PlayerContext playerContext) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "23024")) {
            ipChange.ipc$dispatch("23024", new Object[]{this, playerContext});
        } else if (!this.mPlayerContexts.contains(playerContext)) {
            this.mPlayerContexts.add(playerContext);
        }
    }

    /**
     * Removing a context that was never added does nothing; once removed, a context gets no
     * further callbacks, onDestroy included.
     */
    @Override
    public void removePlayerContext(PlayerContext playerContext) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "23085")) {
            ipChange.ipc$dispatch("23085", new Object[]{this, playerContext});
        } else if (this.mPlayerContexts.contains(playerContext)) {
            this.mPlayerContexts.remove(playerContext);
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle bundle) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "23055")) {
            ipChange.ipc$dispatch("23055", new Object[]{this, bundle});
            return;
        }
        super.onCreate(bundle);
        // Only contexts added before this loop receive onCreate; a subclass that registers a
        // context after calling super.onCreate leaves that context without the call.
        for (PlayerContext playerContext : this.mPlayerContexts) {
            playerContext.getActivityCallbackManager().onCreate();
        }
    }

    @Override
    protected void onPause() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "23071")) {
            ipChange.ipc$dispatch("23071", new Object[]{this});
            return;
        }
        super.onPause();
        // Outside multi-window mode every pause is relayed. In multi-window mode a pause is
        // relayed only while signougatPaused is true; otherwise the contexts keep running while
        // the activity is visible but unfocused, and are paused later from onStop.
        if (!isInMultiWindowMode()) {
            iteratorOnPause();
        } else if (this.signougatPaused) {
            iteratorOnPause();
        }
    }

    private void iteratorOnPause() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "23035")) {
            ipChange.ipc$dispatch("23035", new Object[]{this});
            return;
        }
        for (PlayerContext playerContext : this.mPlayerContexts) {
            playerContext.getActivityCallbackManager().onPause();
        }
    }

    @Override
    protected void onResume() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "23073")) {
            ipChange.ipc$dispatch("23073", new Object[]{this});
            return;
        }
        super.onResume();
        // Mirrors onPause. Example in split screen: onMultiWindowModeChanged(true) sets the flag,
        // so the next onPause and onResume both reach the contexts and this resume clears the
        // flag; a later pause with the flag false is skipped.
        if (!isInMultiWindowMode()) {
            iteratorOnResume();
        } else if (this.signougatPaused) {
            iteratorOnResume();
            // Once cleared, later pause and resume in split screen no longer reach the contexts
            // until the mode is reported again.
            this.signougatPaused = false;
        }
    }

    private void iteratorOnResume() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "23040")) {
            ipChange.ipc$dispatch("23040", new Object[]{this});
            return;
        }
        for (PlayerContext playerContext : this.mPlayerContexts) {
            playerContext.getActivityCallbackManager().onResume();
        }
    }

    @Override
    protected void onStop() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "23080")) {
            ipChange.ipc$dispatch("23080", new Object[]{this});
            return;
        }
        super.onStop();
        // In multi-window mode onPause may have skipped the contexts, so they are paused here
        // before being stopped; with the flag still set they receive onPause twice.
        if (isInMultiWindowMode()) {
            iteratorOnPause();
        }
        iteratorOnStop();
    }

    private void iteratorOnStop() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "23048")) {
            ipChange.ipc$dispatch("23048", new Object[]{this});
            return;
        }
        for (PlayerContext playerContext : this.mPlayerContexts) {
            playerContext.getActivityCallbackManager().onStop();
        }
    }

    @Override
    protected void onStart() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "23075")) {
            ipChange.ipc$dispatch("23075", new Object[]{this});
            return;
        }
        super.onStart();
        // Start is relayed before resume. In multi-window mode the resume that onResume would skip
        // is delivered here, and the flag is cleared so a following onResume does not resume the
        // contexts a second time.
        iteratorOnStart();
        if (isInMultiWindowMode()) {
            this.signougatPaused = false;
            iteratorOnResume();
        }
    }

    private void iteratorOnStart() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "23045")) {
            ipChange.ipc$dispatch("23045", new Object[]{this});
            return;
        }
        for (PlayerContext playerContext : this.mPlayerContexts) {
            playerContext.getActivityCallbackManager().onStart();
        }
    }

    @Override
    protected void onDestroy() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "23058")) {
            ipChange.ipc$dispatch("23058", new Object[]{this});
            return;
        }
        super.onDestroy();
        InputMethodLeakFixer.fixInputMethodLeak(this);
        for (PlayerContext playerContext : this.mPlayerContexts) {
            playerContext.getActivityCallbackManager().onDestroy();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration configuration) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "23053")) {
            ipChange.ipc$dispatch("23053", new Object[]{this, configuration});
            return;
        }
        super.onConfigurationChanged(configuration);
        for (PlayerContext playerContext : this.mPlayerContexts) {
            playerContext.getActivityCallbackManager().onConfigurationChanged(configuration);
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "23082")) {
            ipChange.ipc$dispatch("23082", new Object[]{this, hasFocus});
            return;
        }
        super.onWindowFocusChanged(hasFocus);
        for (PlayerContext playerContext : this.mPlayerContexts) {
            playerContext.getActivityCallbackManager().onWindowFocusChanged(hasFocus);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent keyEvent) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "23063")) {
            return ((Boolean) ipChange.ipc$dispatch("23063", new Object[]{this, keyCode, keyEvent})).booleanValue();
        }
        // The first context whose manager returns true consumes the key, and later contexts and
        // super.onKeyDown never see it; with no contexts, or none consuming, the default handling
        // runs.
        Iterator<PlayerContext> it = this.mPlayerContexts.iterator();
        while (it.hasNext()) {
            if (it.next().getActivityCallbackManager().onKeyDown(keyCode, keyEvent)) {
                return true;
            }
        }
        return super.onKeyDown(keyCode, keyEvent);
    }

    @Override
    public void onBackPressed() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "23050")) {
            ipChange.ipc$dispatch("23050", new Object[]{this});
            return;
        }
        // Same first-handler-wins rule as onKeyDown: a context returning true keeps
        // super.onBackPressed, and so the activity's default back handling, from running.
        Iterator<PlayerContext> it = this.mPlayerContexts.iterator();
        while (it.hasNext()) {
            if (it.next().getActivityCallbackManager().onBackPressed()) {
                return;
            }
        }
        super.onBackPressed();
    }

    @Override
    public void onMultiWindowModeChanged(boolean signougatPaused) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "23067")) {
            ipChange.ipc$dispatch("23067", new Object[]{this, signougatPaused});
            return;
        }
        super.onMultiWindowModeChanged(signougatPaused);
        // The parameter is the new multi-window state, stored as is; true arms the pass-through in
        // onPause and onResume.
        this.signougatPaused = signougatPaused;
        Logger2.debug("YoukuNougatBasePlayerActivity", "onMultiWindowModeChanged --------> signougatPaused :" + this.signougatPaused);
    }

    @Override
    public boolean isInMultiWindowMode() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "23032")) {
            return ((Boolean) ipChange.ipc$dispatch("23032", new Object[]{this})).booleanValue();
        } else if (Build.VERSION.SDK_INT < 24 || !super.isInMultiWindowMode()) {
            return false;
        } else {
            return true;
        }
    }
}
