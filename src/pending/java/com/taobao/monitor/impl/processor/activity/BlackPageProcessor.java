/*
 * Extends the activity processor so that, after the normal creation handling, the launcher name is
 * dropped when the created activity is the one named as the black page.
 */
package com.taobao.monitor.impl.processor.activity;

import android.app.Activity;

import java.util.Map;

public class BlackPageProcessor extends ActivityProcessor {

    public BlackPageProcessor(long nanoTime){
        super(nanoTime);
    }

    public BlackPageProcessor(String tag,long nanoTime){
        super(tag,nanoTime);
    }

    @Override
    public void onActivityCreated(Activity activity,Map<String,Object> params,long nanoTime) {
        super.onActivityCreated(activity, params,nanoTime);
        // params must not be null; the "blackPage" value matches only when its string equals the
        // activity's fully qualified class name.
        Object object = params.get("blackPage");
        if(object != null && activity.getClass().getName().equals(object.toString())){
            launcherActivityName = null;
        }
    }

}
