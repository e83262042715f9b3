/*
 * Signs an input string for a given app key with the security-guard SDK's secure-signature
 * component. It returns null when the manager or component cannot be obtained or when signing
 * throws.
 */
package com.dalroria.android.TvHelper.top;

import android.content.Context;

import com.alibaba.wireless.security.open.SecException;
import com.alibaba.wireless.security.open.SecurityGuardManager;
import com.alibaba.wireless.security.open.SecurityGuardParamContext;
import com.alibaba.wireless.security.open.securesignature.ISecureSignatureComponent;
import com.renretra.tv.lib.ali_tvsharelib.all.utils.LogEx;

import java.util.HashMap;

public class OpenSecureSignature {
    public static String sign(Context ctx, String inputString, String appkey) {
        String result = null;

        // 初始化SecurityGuardManager对象
        SecurityGuardManager securityGuardManager = null;
        // A SecException here is only printed. The manager then stays null and signing is skipped.
        try {
            securityGuardManager = SecurityGuardManager.getInstance(ctx);
        } catch (SecException e) {
            e.printStackTrace();
        }

        // 2. 获得加签组件
        ISecureSignatureComponent signComp = securityGuardManager != null ? securityGuardManager.getSecureSignatureComp() : null;
        if (signComp != null) {
            // The text to sign goes into the parameter map under the key INPUT.
            HashMap<String, String> contextmap = new HashMap<String, String>();
            contextmap.put("INPUT", inputString);
            SecurityGuardParamContext param = new SecurityGuardParamContext();
            param.appKey = appkey;
            param.paramMap = contextmap;
            param.requestType = 2;

            try {
                // A SecException leaves result null, and the caller gets null back.
                result = signComp.signRequest(param, "");
            } catch (SecException e) {
                e.printStackTrace();
            }
            // Only a non-null signature is logged, at debug level.
            if (result != null) {
            	LogEx.d("Tag", result);
            }
        }

        return result;
    }
}
