/*
 * Feeds Ant parameters from ExtParamsManager into UT events with ids 2001, 2101, 2201 and 19999:
 * for 2001 it returns the merged page params and then rotates them with flushExtParams, and for
 * the other three it returns the latest ab-test params.
 */
package com.tmall.wireless.ant.tracker;

import android.text.TextUtils;

import com.tmall.wireless.ant.utils.LogUtils;
import com.ut.mini.module.plugin.UTPlugin;

import java.util.HashMap;
import java.util.Map;

/**
 * UT Plugin <br/>
 */
public class AntUTPlugin extends UTPlugin{

    @Override
    public int[] getAttentionEventIds() {
        return new int[]{2001, 2101, 2201, 19999};
    }

    @Override
    public Map<String,String> onEventDispatch(String pageName,int eventid, String arg1,
                                              String arg2, String eventName){

        // Other ids get this empty map; for 2001 the merge must happen before the flush, which
        // empties the current page's params.
        Map<String,String> ret= new HashMap<String, String>();

        if(eventid==2001){
            // gets valid ant property for a page
            ret=ExtParamsManager.getInstance().getMergedParams();

            //clean
            ExtParamsManager.getInstance().flushExtParams();
        }else if(eventid==2101 ||eventid==2201
                || eventid==19999){
           //get abtest info
           ret=ExtParamsManager.getInstance().getAbTestParams();
        }
        // ret is null when getMergedParams caught an exception.
        LogUtils.log("AntUTPlugin PageName: " + (TextUtils.isEmpty(pageName) ? "" : pageName) + " EventID: " + eventid + " ABTest: " + (ret != null && !ret.isEmpty() ? ret.toString() : ""));
        return ret;
    }
}
