package com.youku.arch;

/**
 * Marks that a module's children changed (a component was added or removed) until the change
 * has been handled.
 */
public class ChildState {
    private volatile boolean mChanged;

    public void setChanged() {
        mChanged = true;
    }

    public boolean hasChanged() {
        return mChanged;
    }

    public void clearChanged() {
        mChanged = false;
    }
}
