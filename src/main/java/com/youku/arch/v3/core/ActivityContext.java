package com.youku.arch.v3.core;

/**
 * The context of an activity that holds pages: the base context of its fragments' page contexts,
 * with the activity's own event bus and loader thread. It has no page container of its own.
 */
public class ActivityContext extends PageContext {

    public ActivityContext() {
        super(null);
    }
}
