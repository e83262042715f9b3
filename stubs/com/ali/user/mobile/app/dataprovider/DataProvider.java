// Stand-in for the Alibaba login SDK's app settings provider (outside code, not served by any registry): holds what
// the app tells the login SDK; each getter answers the value set here or the plain default.
package com.ali.user.mobile.app.dataprovider;

import android.content.Context;

import com.ali.user.mobile.model.RegionInfo;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class DataProvider {

    public Context context;
    public String appKey;
    public String ttid;
    public String deviceId;
    public int envType;
    public int site;
    public int orientation;
    public int loginStyle;
    public int toolbarBack;
    public boolean needTaobaoSsoGuide;
    public boolean saveHistoryWithoutSalt;
    public boolean needPwdGuide;
    public boolean needAlipaySsoGuide;
    public boolean isTaobaoApp;
    public boolean isYoukuApps;
    public boolean registerSidToMtop;
    public boolean isNeedUpdateUTAccount;
    public boolean supportFingerprintLogin;
    public boolean enableAuthService;
    public boolean showHistoryFragment;
    public boolean elder;

    private ImageLoader imageLoader;

    public Context getContext() {
        return context;
    }

    public String getAppkey() {
        return appKey;
    }

    public String getTTID() {
        return ttid;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public int getEnvType() {
        return envType;
    }

    public int getSite() {
        return site;
    }

    public int getCurrentSite() {
        return site;
    }

    public int getOrientation() {
        return orientation;
    }

    public boolean enableElder() {
        return elder;
    }

    public ImageLoader getImageLoader() {
        return imageLoader;
    }

    public void setImageLoader(ImageLoader loader) {
        imageLoader = loader;
    }

    public Locale getCurrentLanguage() {
        return Locale.getDefault();
    }

    public Map<String, String> getCurrentAccount() {
        return new HashMap<String, String>();
    }

    public String getAuthSDKInfo() {
        return null;
    }

    public String getDailyDomain() {
        return null;
    }

    public String getPreDomain() {
        return null;
    }

    public String getOnlineDomain() {
        return null;
    }

    public String getSessionDailyDomain() {
        return null;
    }

    public String getSessionPreDomain() {
        return null;
    }

    public String getSessionOnlineDomain() {
        return null;
    }

    public boolean isSmsLoginPriority() {
        return false;
    }

    public boolean supportMobileLogin() {
        return false;
    }

    public String getUtdid() {
        return null;
    }

    public Map<String, String> getExternalData() {
        return new HashMap<String, String>();
    }

    public int getCheckBoxDrawable() {
        return 0;
    }

    public Map<String, String> getAdditionalHeaders() {
        return new HashMap<String, String>();
    }

    public boolean supportOneKeyLogin() {
        return enableAuthService;
    }

    public boolean supportTwoStepMobileRegister() {
        return false;
    }

    public boolean supportOneKeyRegister() {
        return false;
    }

    public String getSecurityAuthCode() {
        return null;
    }

    public RegionInfo getCurrentRegion() {
        return null;
    }

    public String getSnsLoginApiName() {
        return null;
    }

    public String getSnsLoginOnlineDomain() {
        return null;
    }

    public String getSnsLoginPreDomain() {
        return null;
    }
}
