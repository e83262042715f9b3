/*
 * Derives extra key entries from dot-separated "scm" and "spm" values in a tracking parameter map,
 * and passes maps to NobelManagerImpl to add utparam. fillNobelKeys changes the given map in
 * place.
 */
package com.yc.sdk.util;

import android.text.TextUtils;

import com.youku.nobelsdk.NobelManagerImpl;

import java.util.Map;

public class SpmParamHelper {


    public static void fillNobelKeys(Map<String, String> params) {
        String scm = params.get("scm");
        if (!TextUtils.isEmpty(scm)) {
            String[] scmTotals = scm.split("\\.");
            // Needs exactly four segments. For example, scm "a.b.c.d" puts nobelKey2 = "c".
            if (scmTotals.length == 4) {
                params.put("nobelKey2", scmTotals[2]);
            }
        }

        String spm = params.get("spm");
        if (!TextUtils.isEmpty(spm)) {
            String[] scmTotals = spm.split("\\.");
            // For example, spm "a.b.c.d" gives nobelKey1 "b" and nobelKey3 "c.d", and utparam is
            // set to the empty string.
            if (scmTotals.length == 4) {
                String nobelKey2 = scmTotals[2] + "." + scmTotals[3];
                params.put("nobelKey1", scmTotals[1]);
                params.put("nobelKey3", nobelKey2);
                params.put("utparam", "");
            }
        }
    }

    public static Map<String, String> addUtparam2(Map<String, String> params) {
        params = NobelManagerImpl.getInstance().addUtparam(params);
        return params;
    }
}
