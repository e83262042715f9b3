package com.youku.phone.lifecycle;

/** Whether the app is in the foreground; UN_KNOW until the first activity starts. */
public enum ForGroundState {
    UN_KNOW, TRUE, FALSE
}
