/*
 * Static helpers for the child app: toasts that drop quick repeats, analytics page sessions, a
 * stored share-language setting that is announced on the event bus, and scrolling a list to a
 * chosen position. The toast entry points all go through showToastThrottled, which shares two
 * static fields holding the last message and when it was shown. setEnglishMode and
 * setShareLanguageEnglish both write the preference first and then post the change event. isPad
 * simply returns isTablet().
 */
package com.yc.sdk.util;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.ut.mini.UTAnalytics;
import com.yc.foundation.framework.service.ServiceManager;
import com.yc.foundation.util.AppInfo2;
import com.yc.foundation.util.DeviceUtil;
import com.yc.sdk.base.ChildConfig;
import com.yc.sdk.base.EventBusManager;
import com.yc.sdk.business.AppPreferences;
import com.yc.sdk.business.service.IUTBase;
import com.yc.sdk.module.IToast;
import com.yc.sdk.widget.ChildRecyclerView;
import com.youku.analytics.AnalyticsTracker;
import com.youku.kubus.Event;

import java.util.HashMap;

public class ChildUtils extends DeviceUtil {


    /**
     * 显示提示
     */
    public static void showTipsFromResId(Context activity, int stringRsourceId) {
        // Looks up the string through the passed context, then applies the same 2-second repeat
        // filter as the other toast methods.
        showToastThrottled(activity, activity.getResources().getString(stringRsourceId), Toast.LENGTH_SHORT);
    }

    public static void showTips(int stringRsourceId) {
        // Uses the application's resources, so no activity is needed.
        showTips(AppInfo2.getApplication().getResources().getString(stringRsourceId));
    }

    public static boolean isPad() {
        return isTablet();
    }

    /**
     * Switches the stored language mode; the same as setShareLanguageEnglish.
     */
    public static void setEnglishMode(boolean isEnglish) {
        setShareLanguageEnglish(isEnglish);
    }

    public static void showTips(String msg) {
        showToastThrottled(AppInfo2.getApplication(), msg, Toast.LENGTH_SHORT);
    }

    /**
     * Shared state of the repeat filter. It is updated only when a toast is actually shown.
     */
    private static String lastToastMessage = "";
    private static long lastToastTime;

    // 同一条提示在 2 秒内不重复显示
    private static void showToastThrottled(Context context, String msg, int duration) {
        if (context == null || msg == null) {
            return;
        }
        long currentTime = System.currentTimeMillis();

        // Example: "Saved" is shown at t=0. "saved" at t=1500 is dropped because the match ignores
        // case. At t=2100 it shows again. "Done" at t=500 shows at once.
        if ((currentTime - lastToastTime) > 2000 || !msg.equalsIgnoreCase(lastToastMessage)) {
            ServiceManager.getService(IToast.class).makeText(context, msg, duration).show();
            lastToastMessage = msg;
            lastToastTime = currentTime;
        }
    }

    public static void startUtSession(Activity activity, String pageName, String key, HashMap<String, String> param) {
        // Ends tracking of the page currently shown, marks the new page as appeared, then starts a
        // session through the IUTBase service.
        AnalyticsTracker.pageDisAppear(activity);
        UTAnalytics.getInstance().getDefaultTracker().pageAppearDonotSkip(activity, pageName);
        ServiceManager.getService(IUTBase.class).startSessionForUt(activity, pageName, key, param);
    }

    /**
     * Same three steps as startUtSession, with no extra parameters.
     */
    public static void startUtSessionDefault(Activity activity, String pageName, String key) {
        AnalyticsTracker.pageDisAppear(activity);
        UTAnalytics.getInstance().getDefaultTracker().pageAppearDonotSkip(activity, pageName);
        ServiceManager.getService(IUTBase.class).startSessionForUt(activity, pageName, key, null);
    }


    public static void notifyEnglishModeChange() {
        Event event = new Event("kubus://child/notification/english_mode_change");
        EventBusManager.getInstance().getEventBus().post(event);
    }

    public static void setShareLanguageEnglish(boolean isEnglish) {
        // commit() writes synchronously, so the value is stored before the change event is posted.
        // "en" means English; the empty string means not English.
        ChildConfig.getInstance().getPreferences().edit().
                putString("yk_child_share_language", isEnglish ? "en" : "").commit();
        // Only turning English on sets the need-play flag. Turning it off leaves that flag as it
        // was.
        if (isEnglish) {
            AppPreferences.setNeedPlayEnglishMode(true);
        }
        notifyEnglishModeChange();
    }

    public static void scrollToItem(int position, LinearLayoutManager llManager, ChildRecyclerView parent) {
        if (llManager == null || parent == null) {
            return;
        }
        //获取第一个和最后一个可见position
        int first = llManager.findFirstVisibleItemPosition();
        // The first position counts partly visible items, but the last position counts only fully
        // visible ones.
        int last = llManager.findLastCompletelyVisibleItemPosition();
        if (position <= first) {//如果要移动的item在第一个可见的item之前,第一个可见的itemId不移动，其他的item向下移动
            parent.scrollToPosition(position);
        } else if (position <= last) {//如果已经显示在可见范围，选中的itemId不移动，其他item向上移动
            // Child views are indexed from the first visible item. With first=5 and position=7,
            // child 2 is taken, and scrolling by its top moves it to the top edge.
            int index = position - first;
            View rightView = parent.getChildAt(index);
            int top = rightView.getTop();//获取要移动到的item距离父控件的距离
            parent.scrollBy(0, top);
        } else {//如果在最后一个可见item之后，最后一个可见的item不动，其他的item向上移动，并且将要移到的item top移动到顶部
            // For targets past the last fully visible item, scrollToPosition only brings the item
            // into view.
            parent.scrollToPosition(position);
        }
    }

}
