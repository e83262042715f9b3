package com.youku.arch.page.state;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The load state of a page and whether it may be shown: a disabled manager keeps its state, and
 * a page whose state view is off shows its content whatever the state.
 */
public class PageStateManager {

    private State state = State.LOADING;
    private boolean enabled = true;
    private boolean stateViewEnabled = true;
    /** Set while the page's state is still to be shown for the first time. */
    private boolean stateFlag = true;

    private final List<OnStateChangeListener> listeners = new CopyOnWriteArrayList<>();

    /** A disabled manager keeps its state and tells no listener. */
    public void setState(State state) {
        setState(state, null);
    }

    public void setState(State state, String stateMessage) {
        if (enabled) {
            State oldState = this.state;
            this.state = state;
            for (OnStateChangeListener listener : listeners) {
                listener.onStateChanged(oldState, state, stateMessage);
            }
        }
    }

    public void addOnStateChangeListener(OnStateChangeListener listener) {
        listeners.add(listener);
    }

    public interface OnStateChangeListener {
        void onStateChanged(State oldState, State newState, String stateMessage);
    }

    public State getState() {
        return state;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setStateViewEnabled(boolean stateViewEnabled) {
        this.stateViewEnabled = stateViewEnabled;
    }

    public boolean isStateViewEnabled() {
        return stateViewEnabled;
    }

    public void setStateFlag(boolean stateFlag) {
        this.stateFlag = stateFlag;
    }

    public boolean getStateFlag() {
        return stateFlag;
    }
}
