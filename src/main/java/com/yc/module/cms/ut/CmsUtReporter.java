/*
 * Sends tracking events for CMS list items through the IUTBase service looked up via
 * ServiceManager. Both methods build an spm value by joining the page spm, the area and the
 * position with dots: page spm a.b, area exp_tab and position 3 give a.b.exp_tab.3. A null
 * activity sends nothing.
 */
package com.yc.module.cms.ut;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.yc.foundation.framework.service.ServiceManager;
import com.yc.module.cms.activity.ChildCMSHorizontalActivity;
import com.yc.sdk.business.service.IUTBase;

import java.util.HashMap;

public class CmsUtReporter {
    private static transient IpChange $ipChange;

    public static void reportClick(ChildCMSHorizontalActivity activity, int position, String area) {
        if (AndroidInstantRuntime.support($ipChange, "16302")) {
            $ipChange.ipc$dispatch("16302", new Object[]{activity, Integer.valueOf(position), area});
        } else if (activity != null) {
            HashMap<String, String> hashMap = new HashMap<>();
            hashMap.put("spm", activity.getUTPageSPM() + "." + area + "." + position);
            // The event name passed here is the same for every area; the area shows up only inside
            // the spm.
            ServiceManager.getService(IUTBase.class).utControlClick(activity.getUTPageName(), "click_age", hashMap);
        }
    }

    public static void reportExposure(ChildCMSHorizontalActivity activity, int position, String area) {
        if (AndroidInstantRuntime.support($ipChange, "16305")) {
            $ipChange.ipc$dispatch("16305", new Object[]{activity, Integer.valueOf(position), area});
        } else if (activity != null) {
            HashMap<String, String> hashMap = new HashMap<>();
            hashMap.put("spm", activity.getUTPageSPM() + "." + area + "." + position);
            // Every exposure uses the showcontent event name; the area inside the spm
            // distinguishes tabs from age items.
            ServiceManager.getService(IUTBase.class).utSendExposure(activity.getUTPageName(), "showcontent", hashMap);
        }
    }
}
