package com.yunos.lego;

public class LegoPublic {
    /** Whether a module the app may carry is present, and whether it must be initialized first. */
    public enum LegoModStat {
        NONE,
        AVAIL,
        AVAIL_AND_NEEDINIT,
    }

    /** The server environment the app talks to. */
    public enum LegoAppEnv {
        ONLINE,
    }
}
