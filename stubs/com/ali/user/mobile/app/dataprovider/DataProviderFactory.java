// Stand-in for the Alibaba login SDK's provider holder (outside code, not served by any registry).
package com.ali.user.mobile.app.dataprovider;

import android.content.Context;

public class DataProviderFactory {

    private static volatile DataProvider sProvider = new DataProvider();

    public static DataProvider getDataProvider() {
        return sProvider;
    }

    public static void setDataProvider(DataProvider provider) {
        if (provider != null) {
            sProvider = provider;
        }
    }

    public static Context getApplicationContext() {
        return sProvider.getContext();
    }
}
