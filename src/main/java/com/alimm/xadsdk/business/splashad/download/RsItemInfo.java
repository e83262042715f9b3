/*
 * Describes one resource to download: the source URL, target file name, expected MD5, the rst
 * value, the ad type and the allowed network, plus optional string extras collected through
 * addExtras.
 */
package com.alimm.xadsdk.business.splashad.download;

import android.util.Log;

import com.taobao.downloader.api.Request;

import java.util.HashMap;

public class RsItemInfo {

    public String mUrl;
    public String mFileName;
    public String md5Value;
    public String mRst;
    public int adType;

    private HashMap<String,String> extras;

    public Request.Network network = Request.Network.MOBILE;

    /**
     * Merges the given map into a map that is created on first use, so getExtras stays null until
     * a non-null map arrives; later keys overwrite earlier ones, and the call returns this so
     * calls can be chained.
     */
    public RsItemInfo addExtras(HashMap<String, String> extras) {
        if (extras == null) {
            return this;
        }
        try {
            if (this.extras == null) {
                this.extras = new HashMap<>(4);
            }
            this.extras.putAll(extras);
        } catch (Exception e) {
            Log.e("RsItemInfo", "addExtras: ", e);
        }
        return this;
    }

    /**
     * Returns the internal map itself, or null if addExtras never received a non-null map.
     */
    public HashMap<String, String> getExtras() {
        return extras;
    }

    public RsItemInfo(String url, String fileName, String md5Code, String rst, Request.Network network, int adType) {
        mUrl = url;
        mFileName = fileName;
        md5Value = md5Code;
        mRst = rst;
        this.network = network;
        this.adType = adType;
    }

    /**
     * Same as the full constructor with adType fixed at 12.
     */
    public RsItemInfo(String url, String fileName, String md5Code, String rst, Request.Network network) {
        this(url, fileName, md5Code, rst, network, 12);
    }

    @Override
    public String toString() {
        return "RsItemInfo{" +
                "mUrl='" + mUrl + '\'' +
                ", mFileName='" + mFileName + '\'' +
                ", mMd5Value='" + md5Value + '\'' +
                ", mRst='" + mRst + '\'' +
                ", adType=" + adType +
                ", mNetwork=" + network +
                '}';
    }
}
