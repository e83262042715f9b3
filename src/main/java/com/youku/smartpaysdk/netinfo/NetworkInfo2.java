/*
 * Both lookups ignore the given context and return an empty string.
 */
package com.youku.smartpaysdk.netinfo;

import android.content.Context;

public class NetworkInfo2 {

    public static String getOperator(Context context){
        return "";
    }

    public static String getNetworkType(Context context){
        return "";
    }

}
