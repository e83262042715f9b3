/*
 * Tracks one play flow named "play". A pause or the player becoming visible finishes an active
 * flow with success and records whether the stay counted as valid. On end, the base end handling
 * runs, then a "child_play_stay" custom event carries the shared from-page and that flag, and the
 * same pairs are written to the log.
 */
package com.yc.sdk.business.play;

import com.yc.foundation.framework.service.ServiceManager;
import com.yc.foundation.util.Logger2;
import com.yc.sdk.base.flow.Flow;
import com.yc.sdk.base.flow.Point2;
import com.yc.sdk.business.service.IUTBase;

import java.util.HashMap;
import java.util.Map;

public class ChildPlayFlow extends Flow {
    /**
     * Static, so one value is shared by every instance and read at report time; it stays null
     * until setFromPage is called, and HashMap accepts that null value.
     */
    private static String fromPage;
    public boolean stayValid;

    public static void setFromPage(String fromPage) {
        ChildPlayFlow.fromPage = fromPage;
    }

    public ChildPlayFlow() {
        super("play");
    }

    /**
     * The isActive guard keeps a pause on an inactive flow from changing stayValid or finishing it
     * again; stayValid is set before finishSuccess so the end report sees it.
     */
    public void onPause(){
        if(isActive()){
            stayValid = false;
            finishSuccess();
        }
    }
    public void onPlayerVisible(){
        if(isActive()){
            stayValid = true;
            finishSuccess();
        }
    }

    /**
     * The label added here is the one createPageResumeStep later looks up by the same
     * "page_resume" name.
     */
    public void onResume(){
        addLabel("page_resume");
    }

    public Point2 createPageResumeStep(){
        return findLabel("page_resume");
    }

    @Override
    protected void onEnd() {
        super.onEnd();
        reportStayTrack();
    }

    private void reportStayTrack() {
        HashMap<String, String> map = new HashMap<>();
        //从哪个页面播放的
        map.put("fromPage", fromPage);
        //是否为有效停留
        map.put("player_stay_vaild", String.valueOf(stayValid));

        // Sends the map as custom event "child_play_stay" with code 19999; the two middle
        // arguments are passed as null.
        ServiceManager.getService(IUTBase.class).utCustomEvent("child_play_stay", 19999, null, null, map);

        logStayEvents(map);
    }

    /**
     * HashMap iteration order is not fixed, so the key lines may appear in any order; the text
     * goes out at error level.
     */
    private void logStayEvents(HashMap<String, String> map) {
        StringBuilder builder = new StringBuilder();
        builder.append("播放停留埋点(ms):");
        for (Map.Entry<String, String> stringStringEntry : map.entrySet()) {
            builder.append("\n");
            builder.append(stringStringEntry.getKey());
            builder.append(":");
            builder.append(stringStringEntry.getValue());
        }
        Logger2.error("ChildPlayFlow", builder.toString());
    }
}
