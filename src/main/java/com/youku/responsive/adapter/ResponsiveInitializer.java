/*
 * Registers this package's four implementations with the ResponsiveManager singleton, but only
 * when ResponsiveUtil reports that responsive layout is supported. Each implementation is set only
 * while the manager's slot is still null, so one registered earlier is left in place.
 */
package com.youku.responsive.adapter;

import com.alibaba.responsive.ResponsiveManager;
import com.youku.responsive.util.ResponsiveUtil;

public class ResponsiveInitializer {

    public static void init() {
        if (ResponsiveUtil.isSupportResponsiveLayout()) {
            if (ResponsiveManager.getInstance().getDataProcess() == null) {
                ResponsiveManager.getInstance().setDataProcess(new ResponsiveDataProcess());
            }
            if (ResponsiveManager.getInstance().getDisableOritationActivity() == null) {
                ResponsiveManager.getInstance().setDisableOritationActivity(new DisableOritationActivityFilter());
            }
            if (ResponsiveManager.getInstance().getConfig() == null) {
                ResponsiveManager.getInstance().setConfig(new ResponsiveConfigAdapter());
            }
            if (ResponsiveManager.getInstance().getSpanCountProcess() == null) {
                ResponsiveManager.getInstance().setSpanCountProcess(new PadSpanCountProcess());
            }
        }
    }
}
