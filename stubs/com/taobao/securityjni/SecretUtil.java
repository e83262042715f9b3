// Stand-in for the old security SDK's signer (security guard; outside code, not served by any registry): its
// native component is not available, so making one fails and callers take their unsigned path.
package com.taobao.securityjni;

import android.content.ContextWrapper;

import com.taobao.securityjni.tools.DataContext;

import java.util.HashMap;
import java.util.TreeMap;

public class SecretUtil {

    public SecretUtil(ContextWrapper context) {
        throw new UnsupportedOperationException("security guard not available");
    }

    public String getSign(HashMap<String, String> params, DataContext context) {
        return null;
    }

    public String getTopSign(TreeMap<String, String> params, DataContext context) {
        return null;
    }
}
