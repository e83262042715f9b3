package com.tmall.wireless.ant.tracker;

/**
 * Tracks page properties and page ab test info.
 */
public interface AntTracker {

    /**
     * update page properties
     * @param pageObject
     */
    void updatePageProperties(Object pageObject);

    /**
     * register page ab test
     * @param method
     */
    void registerPageAbTest(String method);
}
