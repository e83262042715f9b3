package com.youku.oneadsdk.base.ut;

import android.content.Context;

import java.util.Map;

/**
 * user tracker interface
 */
public interface IUserTracker {

    /**
     * track event
     *
     * @param page    page
     * @param event   event id
     * @param arg1    string param
     * @param arg2    string param
     * @param arg3    string param
     * @param properties  properties
     */
    void track(String page, int event, String arg1, String arg2, String arg3, Map<String, String> properties);

    /**
     * get page properties
     *
     * @param page   page
     * @return  properties
     */
    Map<String, String> getPageProperties(Context page);
}
