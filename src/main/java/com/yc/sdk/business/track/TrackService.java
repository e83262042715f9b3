package com.yc.sdk.business.track;

import android.app.Activity;

import com.yc.foundation.framework.service.ServiceManager;
import com.yc.foundation.framework.service.ServiceProperty;
import com.yc.sdk.business.service.IUTBase;

import java.util.HashMap;

/**
 * Page and event tracking by page name. Each call goes to the registered IUTBase service and is
 * dropped when none is registered.
 */
@ServiceProperty(def = TrackService.class)
public class TrackService {
    public static final String SITE = IUTBase.SITE;

    /**
     * UT event id of custom events.
     */
    public static final int CUSTOM_EVENT_ID = 19999;

    public void trackCustomEvent(String pageName, String eventName, HashMap<String, String> params) {
        IUTBase ut = ServiceManager.getService(IUTBase.class);
        if (ut != null) {
            ut.utCustomEvent(pageName, CUSTOM_EVENT_ID, eventName, null, params);
        }
    }

    /**
     * Starts the UT page session of the activity under the given page name and spm.
     */
    public void trackPageAppear(Activity activity, String pageName, String spm, HashMap<String, String> params) {
        IUTBase ut = ServiceManager.getService(IUTBase.class);
        if (ut != null) {
            ut.startSessionForUt(activity, pageName, spm, params);
        }
    }
}
