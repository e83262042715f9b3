/*
 * Groups the types that describe an app setup: an environment, a per-module state made of two
 * flags, and a config that prints itself as JSON.
 */
package com.yunos.lego;

import com.alibaba.fastjson.JSON;

public class LegoAppDef {

    public static enum LegoAppEnv {
        DAILY,
        PREPARE,
        ONLINE
    }

    public static enum LegoModStat {
        /**
         * NONE sets neither flag, AVAIL sets only mAvailable, and AVAIL_AND_NEEDINIT sets both.
         */
        NONE(false, false),
        AVAIL(true, false),
        AVAIL_AND_NEEDINIT(true, true);

        public final boolean  mAvailable;
        public final boolean  mNeedInit;

        private LegoModStat(boolean available, boolean needInit) {
            this.mAvailable = available;
            this.mNeedInit = needInit;
        }
    }

    public static class LegoAppCfg {

        public            int               version;

        public LegoAppEnv env;
        public String channel;
        public LegoModStat cacheStat;
        public LegoModStat uiStat;
        public LegoModStat dbStat;
        public LegoModStat netStat;
        public LegoModStat playerStat;
        public LegoModStat analyticsStat;

        public String toString() {

            // fastjson writes the public fields, so logging a config prints it as one JSON object.
            return JSON.toJSONString(this);
        }
    }
}
