package com.yc.module.simplebase.appmonitor;

import java.util.HashSet;

final class AppMonitorService$1 extends HashSet<String> {
    AppMonitorService$1() {
        add("FAIL_BIZ_EMPTY_LANGUAGE");
        add("FAIL_BIZ_EMPTY_BLACKLIST");
        add("FAIL_BIZ_EMPTY_AGE");
        add("FAIL_BIZ_EMPTY_BIZ_CUSTOM");
        add("FAIL_BIZ_EMPTY_BOKONG");
        add("FAIL_BIZ_EMPTY_PAYTYPE");
    }
}
