package com.youku.stability.switchs

/**
 * Each source has its own alarm code, which is sent as the report code when a switch is hit.
 */
enum class SwitchDataSource(val alarmCode: Int) {
    NONE(1000),

    SERVER(1001),

    CRASH(1002),

    LOCAL_TEST(1003)
}
