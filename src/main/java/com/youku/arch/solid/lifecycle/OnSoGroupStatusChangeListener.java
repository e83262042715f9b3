package com.youku.arch.solid.lifecycle;

/**
 * Listener for the status of one so group, as handed to Solid.addStatusListener.
 */
public interface OnSoGroupStatusChangeListener extends SolidListener {
}
