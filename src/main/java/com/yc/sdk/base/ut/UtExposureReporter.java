/*
 * Sends one exposure event by copying the spm, scm and track_info entries out of the caller's args
 * and passing them, with the page and control names, to the IUTBase service fetched from
 * ServiceManager.
 */
package com.yc.sdk.base.ut;

import com.yc.foundation.framework.service.ServiceManager;
import com.yc.sdk.business.service.IUTBase;

import java.util.HashMap;
import java.util.Map;

public class UtExposureReporter {
    public static void sendUtExposure(String controlName, String pageName, Map<String,String> args){
        StringBuilder spmBuilder = new StringBuilder();
        StringBuilder scmBuilder = new StringBuilder();
        StringBuilder trackInfoBuilder = new StringBuilder();
        if (args != null) {
            // Each value gets a trailing ';', and a missing key is appended as "null", so args
            // without spm still yields "null;".
            spmBuilder.append(args.get(IUtViewHolder.KEY_SPM)).append(';');
            scmBuilder.append(args.get(IUtViewHolder.KEY_SCM)).append(';');
            if (args.containsKey(IUtViewHolder.KEY_TRACK_INFO)) {
                trackInfoBuilder.append(args.get(IUtViewHolder.KEY_TRACK_INFO)).append(';');
            }
        }
        // The spm builder is non-empty exactly when args was non-null, so null args sends nothing;
        // track_info is sent as an empty string when absent.
        if (spmBuilder.length() > 0) {
            HashMap<String, String> map = new HashMap<>();
            map.put(IUtViewHolder.KEY_SPM, spmBuilder.toString());
            map.put(IUtViewHolder.KEY_SCM, scmBuilder.toString());
            map.put(IUtViewHolder.KEY_TRACK_INFO, trackInfoBuilder.toString());
            IUTBase ut = ServiceManager.getService(IUTBase.class);
            ut.utSendExposure(pageName, controlName, map);
        }
    }
}
