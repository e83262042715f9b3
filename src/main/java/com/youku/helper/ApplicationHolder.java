/*
 * Exposes a static Application field through getApplication, which returns null while the field is
 * unset.
 */
package com.youku.helper;

import android.app.Application;

public class ApplicationHolder {

    private static Application sApplication;

    public static Application getApplication() {
        return sApplication;
    }

}
