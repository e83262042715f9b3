/*
 * A switch that is asked whether it is currently on.
 */
package com.youku.arch.slimlady.controller;

/**
 * Implemented by com.youku.arch.slimlady.controller.ConfigSwitchController.
 */
public interface ISwitchController {
    boolean isEnabled();
}
