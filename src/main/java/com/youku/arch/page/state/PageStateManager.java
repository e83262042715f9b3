package com.youku.arch.page.state;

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

    public void setState(State state) {
        if (enabled) {
            this.state = state;
        }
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
