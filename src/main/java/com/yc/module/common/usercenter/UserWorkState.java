package com.yc.module.common.usercenter;

/**
 * Review state of an uploaded work. The server sends the state as its display name
 * (UserWorksVideoDTO.state), which the pages compare against and show as is.
 */
public enum UserWorkState {
    NORMAL("正常"),
    BLOCKED("已屏蔽");

    private final String displayName;

    UserWorkState(String displayName) {
        this.displayName = displayName;
    }

    public String getDisplayName() {
        return displayName;
    }
}
