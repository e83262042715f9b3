/*
 * Builds lfsdk URIs for rooms and the home page and starts them as activities through the
 * application context, via one lazily created instance.
 */
package com.youku.helper;

import android.content.Intent;
import android.net.Uri;

import com.youku.core.context.AppContext;

public class LaifengNavigator {

    public static String roomScheme = "lfsdk://room/";

    public static String homeScheme = "lfsdk://home";

    public static String rechargeScheme = "lfsdk://recharge";

    public static String showScheme = "lfsdk://show";

    public static String roomByUidScheme = "lfsdk://roomByUid";

    public static boolean enabled;

    private LaifengNavigator() {}

    /**
     * The holder class loads on the first getInstance call, so the instance is created once,
     * lazily, with class loading giving thread safety.
     */
    private static class SingletonHolder {
        private static final LaifengNavigator INSTANCE = new LaifengNavigator();
    }

    public static LaifengNavigator getInstance() {
        return SingletonHolder.INSTANCE;
    }

    public void enterRoom(String roomId, String uid) {
        String schemeUri = roomScheme + roomId + "?type=0&cps=" + uid;
        this.launchScheme(schemeUri);
    }

    public void enterLaifengRoom(String path, String uid, int from) {
        String schemeUri = roomScheme + path + "?type=" + from + "&cps=" + uid;
        this.launchScheme(schemeUri);
    }

    public void enterLaifengHomePage(String uid) {
        String schemeUri = homeScheme + "?cps=" + uid;
        this.launchScheme(schemeUri);
    }

    private void launchScheme(String schemeUri) {
        Intent intent = new Intent("com.youku.laifeng.sdk.SCHEME", Uri.parse(schemeUri));
        // Starting an activity from the application context rather than an Activity requires
        // FLAG_ACTIVITY_NEW_TASK.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Restricts resolution of the custom action to this app's own package.
        intent.setPackage(AppContext.getApplicationContext().getPackageName());
        AppContext.getApplicationContext().startActivity(intent);
    }
}
