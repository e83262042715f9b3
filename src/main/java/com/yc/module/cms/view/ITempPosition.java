/*
 * Receives the index in a shared data list where the implementer's first item sits.
 */
package com.yc.module.cms.view;

public interface ITempPosition {
    void setTempStartPosition(int i);
}
