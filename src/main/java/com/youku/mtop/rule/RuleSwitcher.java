package com.youku.mtop.rule;

import com.youku.core.context.AppContext;

public class RuleSwitcher {
    /**
     * 掩码，等于2的20次方-1
     */
    private static int hashMask = (2 << 19) - 1;

    /**
     * 获取规则开关的命中情况
     *
     * @param key     规则标识
     * @param percent 百分比
     * @return 是否命中
     */
    public static boolean isHit(String key, double percent) throws Exception {

        // Delegates to the phone rule switcher using the application context; any exception it
        // throws reaches the caller.
        return com.youku.phone.ruleswitcher.RuleSwitcher.switchHit(AppContext.getApplicationContext(), key, percent);
    }


}
