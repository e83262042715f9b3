// Stand-in for the Alibaba login SDK's resource-by-name lookup (outside code, not served by any registry).
package com.ali.user.mobile.utils;

import android.content.Context;

import com.ali.user.mobile.app.dataprovider.DataProviderFactory;

public class ResourceUtil {

    /** The app's string of that resource name, or "" when there is none. */
    public static String getStringById(String name) {
        Context context = DataProviderFactory.getApplicationContext();
        if (context == null) {
            return "";
        }
        int id = context.getResources().getIdentifier(name, "string", context.getPackageName());
        return id == 0 ? "" : context.getString(id);
    }

    /** The id of the view of that resource name, or 0 when there is none. */
    public static int getViewId(String name) {
        Context context = DataProviderFactory.getApplicationContext();
        return context == null ? 0 : context.getResources().getIdentifier(name, "id", context.getPackageName());
    }

    /** The id of the drawable of that resource name, or 0 when there is none. */
    public static int getDrawableId(String name) {
        Context context = DataProviderFactory.getApplicationContext();
        return context == null ? 0 : context.getResources().getIdentifier(name, "drawable", context.getPackageName());
    }
}
