/*
 * Static holder for the Application. getApplication returns null until setApplication runs, and
 * PreferenceUtil, ToastUtil2 and MockServer read it.
 */
package com.youku.onearchdev.c;

import android.app.Application;

public class AppContext{

    private static Application sApplication;

    public static void setApplication(Application application){
        sApplication = application;
    }

    public static Application getApplication(){
        return sApplication;
    }
}
