/*
 * Lazily created singleton around a security SDK that signs request parameters and fetches
 * security body data. The constructor calls init with the global context, and init sets the flag
 * only if every SDK setup step succeeds. Every signing and fetching method returns null while the
 * flag is false, so a failed setup quietly disables the class. signRequest picks one of two
 * signing routines by type, and both pass the app secret to the SDK as extra bytes.
 */
package android.taobao.windvane.extra.security;

import android.content.ContextWrapper;
import android.taobao.windvane.config.GlobalConfig;
import android.text.TextUtils;

import com.taobao.securityjni.GlobalInit;
import com.taobao.securityjni.SecretUtil;
import com.taobao.securityjni.tools.DataContext;
import com.taobao.wireless.security.sdk.SecurityGuardManager;
import com.taobao.wireless.security.sdk.securitybody.ISecurityBodyComponent;

import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

public class SecuritySigner {

    /**
     * Built on first use by getInstance under the class lock.
     */
    private static SecuritySigner instance;

    private SecretUtil secretUtil;
    /**
     * Becomes true only after all three setup steps in init succeed, and nothing resets it.
     */
    private boolean isInit = false;

    private SecuritySigner() {
        if (!isInit) {
            init((ContextWrapper) GlobalConfig.context);
        }
    }

    /**
     * Any throwable is swallowed, so the flag stays false; secretUtil may already be assigned if
     * the later async setup is what threw.
     */
    public void init(ContextWrapper application) {
        try {
            GlobalInit.SetGlobalAppKey(GlobalConfig.getInstance().getAppKey());
            secretUtil = new SecretUtil(application);
            GlobalInit.GlobalSecurityInitAsyncSo(application);
            isInit = true;
        } catch (Throwable ex) {
            // security SDK unavailable: stays uninitialized
        }
    }

    /**
     * Synchronized so that concurrent first calls build only one instance.
     */
    public static synchronized SecuritySigner getInstance() {
        if (instance == null) {
            instance = new SecuritySigner();
        }
        return instance;
    }

    /**
     * A type other than 0 or 1 returns null. The caller's map must really be a HashMap for type 0
     * or a TreeMap for type 1, or the cast throws ClassCastException.
     */
    public String signRequest(int signatureType, Map<String, String> paramsToSign, String appSecret) {
        if (!isInit) {
            return null;
        }

        String sign = null;

        // 0: standard sign over a HashMap, 1: TOP sign over a TreeMap
        switch (signatureType) {
            case 0:
                sign = signParams((HashMap)paramsToSign, appSecret);
                break;
            case 1:
                sign = signTopParams((TreeMap)paramsToSign, appSecret);
                break;
        }
        return sign;
    }

    /**
     * Only known lowercase keys with non-empty values are copied, under uppercase names; every
     * other key is dropped. For example, {"api":"x","data":""} becomes {"API":"x"}.
     */
    private String signParams(HashMap<String, String> requestParams, String appSecret) {
        if (!isInit || requestParams == null || appSecret == null) {
            return null;
        }

        HashMap<String, String> textParams = new HashMap<String, String>();

        if (!TextUtils.isEmpty(requestParams.get("api")))
            textParams.put("API", requestParams.get("api"));
        if (!TextUtils.isEmpty(requestParams.get("data")))
            textParams.put("DATA", requestParams.get("data"));
        if (!TextUtils.isEmpty(requestParams.get("ecode")))
            textParams.put("ECODE", requestParams.get("ecode"));
        if (!TextUtils.isEmpty(requestParams.get("imei")))
            textParams.put("IMEI", requestParams.get("imei"));
        if (!TextUtils.isEmpty(requestParams.get("imsi")))
            textParams.put("IMSI", requestParams.get("imsi"));
        if (!TextUtils.isEmpty(requestParams.get("")))
            textParams.put("TIME", requestParams.get(""));

        if (!TextUtils.isEmpty(requestParams.get("")))
            textParams.put("", requestParams.get(""));

        DataContext dataContext = new DataContext();
        // The secret is turned into bytes with the platform default charset.
        dataContext.extData = appSecret.getBytes();

        return secretUtil.getSign(textParams, dataContext);
    }

    private String signTopParams(TreeMap<String, String> requestParams, String appSecret) {
        if (!isInit || requestParams == null || appSecret == null) {
            return null;
        }

        DataContext dataContext = new DataContext();
        dataContext.extData = appSecret.getBytes();
        // The caller's TreeMap goes through unchanged, so its keys stay in natural sorted order.
        return secretUtil.getTopSign(requestParams, dataContext);
    }

    /**
     * Returns null if apiName is null, authCode is empty, the manager or component is missing,
     * body setup fails, or anything throws.
     */
    public String fetchSecurityBody(ContextWrapper application, String authCode, String apiName) {
        if (!isInit || apiName == null || TextUtils.isEmpty(authCode)) {
            return null;
        }
        try {
            SecurityGuardManager securityGuardManager = SecurityGuardManager
                    .getInstance(application);
            if (securityGuardManager == null) {
                return null;
            }
            ISecurityBodyComponent securityBodyComponent = securityGuardManager
                    .getSecurityBodyComp();
            if (securityBodyComponent != null) {
                // This local shadows the field and holds only the component's own setup result.
                boolean isInit = securityBodyComponent.initSecurityBody(apiName);
                if (isInit) {
                    return securityBodyComponent.getSecurityBodyData(authCode, apiName);
                }
            }
        } catch (Throwable ex) {
            // security body unavailable: fall through to null
        }
        return null;
    }
}
