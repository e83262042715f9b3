/*
 * Single-method contract for an action that runs with a raw parameter map.
 */
package com.youku.smartpaysdk.interfaces;

import java.util.Map;

public interface IAction {
    void doAction(Map param);
}
