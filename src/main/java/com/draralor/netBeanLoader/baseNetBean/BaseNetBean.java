/*
 * Base class for request beans that builds the request URL from the environment's server host plus
 * a path suffix, unless a URL has been set explicitly. It also builds the common signed parameters
 * through initParams, which getParams reruns on the shared sParams list for each call before
 * returning a copy. Most INetBean hooks default to false or null here.
 */
package com.draralor.netBeanLoader.baseNetBean;

import android.text.TextUtils;

import com.draralor.netBeanLoader.NameValuePair;
import com.draralor.utils.DeviceInfo;
import com.draralor.utils.Profile;
import com.draralor.utils.Util;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;

public abstract class BaseNetBean implements INetBean {

    private String url;
    /**
     * Offset in seconds added to the device clock when signing; it is static, so every bean shares
     * it.
     */
    public static long TIMESTAMP = 0L;
    public String SECRET_TYPE = "md5";
    public abstract String getNEWSECRET();
    public abstract String getNoramlServerHost();
    public abstract String getTestServerHost();

    public List<NameValuePair> sParams = new ArrayList<NameValuePair>();
    public abstract String getSuffix();

    protected Object result;
    protected String mJsonStr;

    /**
     * Clearing first stops parameters from piling up across calls; the copy means later calls,
     * which clear sParams, leave lists already returned unchanged.
     */
    public List<NameValuePair> getParams() {
        sParams.clear();
        initParams();
        return new ArrayList<NameValuePair>(sParams);
    }

    public void setUrl(String s) {
        url = s;
    }

    public String getUrl() {
        // An explicit URL overrides host plus suffix, and it also makes initParams add no
        // parameters.
        if (!TextUtils.isEmpty(url))
            return url;
        return (Profile.isTestEnvironment()?getTestServerHost():getNoramlServerHost())+getSuffix();
    }

    @Override
    public boolean setCookie() {
        return false;
    }

    @Override
    public boolean saveCookie() {
        return false;
    }

    @Override
    public String getCacheFileName() {
        return null;
    }

    @Override
    public File getUploadFile() {
        return null;
    }

    @Override
    public Object getResult() {
        return result;
    }

    @Override
    public String getCachePath() {
        return null;
    }

    @Override
    public String toJson() {
        return null;
    }

    public void initParams() {
        if(!TextUtils.isEmpty(url)){//使用服务器返回的url就不需要以下参数了
            return;
        }
        // The timestamp is in seconds plus the offset: 1000500 ms with TIMESTAMP 3 gives "1003".
        // The signature is the MD5 of the method, suffix, that timestamp and the secret, joined by
        // colons.
        String timestamp = String.valueOf(System.currentTimeMillis() / 1000 + TIMESTAMP);
        String sig =  md5Hex(getHttpMethod()+":" + this.getSuffix()+":"+timestamp+":"+getNEWSECRET());
        sParams.add(new NameValuePair("pid", Profile.getPid()));
        sParams.add(new NameValuePair("platform", "android_phone"));
        sParams.add(new NameValuePair("_t_", timestamp));
        sParams.add(new NameValuePair("_e_", SECRET_TYPE));
        sParams.add(new NameValuePair("_s_", sig));
        sParams.add(new NameValuePair("guid", Util.getGuid()));
        sParams.add(new NameValuePair("ver", Profile.version));
        sParams.add(new NameValuePair("network", Util.getNetworkType()));
        //根据需要增加参数operator
        if(!TextUtils.isEmpty(DeviceInfo.OPERATOR)){
            sParams.add(new NameValuePair("operator", DeviceInfo.OPERATOR));
        }
    }

    private static String md5Hex(String s) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(s.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder(digest.length * 2);
            for (byte b : digest) {
                // Pads single-digit values, so 0x0A gives "0a"; the result is always 32 lowercase
                // hex characters.
                String h = Integer.toHexString(b & 0xFF);
                if (h.length() == 1) {
                    sb.append('0');
                }
                sb.append(h);
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            // Java platforms are required to provide MD5 and UTF-8, so these branches only turn
            // checked exceptions into unchecked ones.
            throw new IllegalStateException(e);
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
