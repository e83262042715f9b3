/*
 * Static helpers that forward page views, custom events, activity events and clicks to the
 * analytics classes. They add the current user id to custom events and a page name to clicks.
 */
package com.dalroria.android;

import android.app.Activity;
import android.content.Context;

import com.youku.analytics.AnalyticsAgent;
import com.youku.analytics.AnalyticsTracker;
import com.dalroria.android.User.Utils.UserUtil;

import java.util.HashMap;

public class DalroRiaApi {

    /**
     * 记录页面跳转
     */
    public static void trackPageView(Activity activity, String pageName) {
        AnalyticsAgent.a(activity, pageName);
    }

    /**
     * 自定义事件统计接口
     */
    public static void trackEvent(Context context, String eventId, HashMap<String, String> kvs) {
        // Only the event id, the UserUtil user id and kvs are filled in; the other three arguments
        // are null.
        AnalyticsAgent.a(context, null, null, null, eventId, UserUtil.getInstance().getUserId(), kvs);
    }

    public static void trackActivityEvent(Activity activity, String eventName, String eventValue){
        AnalyticsAgent.a(activity, eventName, eventValue);
    }

    /**
     * 点击统计: a click on the control named by spm, on the activity's page; kvs may be null.
     */
    public static void trackClick(Activity activity, String spm, HashMap<String, String> kvs) {
        // The page is the activity's simple class name, such as WebViewWithTitleActivity; a null
        // activity gives a null page.
        String page = activity != null ? activity.getClass().getSimpleName() : null;
        AnalyticsTracker.utControlClick(page, spm, kvs);
    }

}
