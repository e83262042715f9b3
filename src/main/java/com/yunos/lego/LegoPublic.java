package com.yunos.lego;

public class LegoPublic {
    /** Whether a module the app may carry is present, and whether it must be initialized first. */
    public enum LegoModStat {
        NONE(false, false),
        AVAIL(true, false),
        AVAIL_AND_NEEDINIT(true, true);

        public final boolean mAvailable;
        public final boolean mNeedInit;

        LegoModStat(boolean available, boolean needInit) {
            mAvailable = available;
            mNeedInit = needInit;
        }
    }

    /** The server environment the app talks to. */
    public enum LegoAppEnv {
        ONLINE,
    }
}
