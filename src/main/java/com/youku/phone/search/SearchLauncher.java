/*
 * Navigates to the search URI via Nav, attaching the stored extra query in a Bundle when one is
 * set.
 */
package com.youku.phone.search;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.taobao.android.nav.Nav;

public class SearchLauncher {
     private static String extraQuery;
     private static boolean enabled;

     public static void openSearch(Context context) {


         // TextUtils.isEmpty treats null and an empty string alike, so both route without a
         // Bundle.
         if(!TextUtils.isEmpty(extraQuery)){
             Bundle bundle = new Bundle();
             bundle.putString("KEY_EXTRA_QUERY", extraQuery);
             Nav.a(context).a(bundle).aR("sokusdk://search");
         }else{
             Nav.a(context).aR("sokusdk://search");
         }


    }

}
