package com.youku.mtop;

import mtopsdk.mtop.intf.Mtop;

import com.youku.middlewareservice.provider.info.AppInfoProvider2;

/**
 * The app's mtop instance ("INNER", set up at start) and the ttid its requests carry.
 */
public class MtopHolder {
    private static final String INSTANCE_ID = "INNER";

    /** The "INNER" instance; made for the app context if start-up has not made it yet. */
    public static Mtop getMtopInstance() {
        Mtop mtop = Mtop.getMtopInstance(INSTANCE_ID);
        if (mtop == null) {
            mtop = Mtop.instance(INSTANCE_ID, AppInfoProvider2.getAppContext(), getTtid());
        }
        return mtop;
    }

    public static String getTtid() {
        return AppInfoProvider2.getTTID();
    }
}
