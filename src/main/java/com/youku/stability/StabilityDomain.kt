/*
 * Names the stability domains, each carrying a string label in info.
 */
package com.youku.stability

enum class StabilityDomain(val info: String) {
    //切源
    SWITCH_CENTER("SwitchCenter"),

    //java堆栈
    JAVA_CRASH("JavaCrash"),

    //数据校验
    DATA_CHECKER("DataChecker"),

    //面板层
    ONE_PLAYER("OnePlayer"),

    //架子层
    ONE_ARCH("OneArch")

}
