/*
 * Parses a picture-in-picture function tip from JSON: a numeric switch, a title and an optional
 * nested tips object with close and open texts. Both parsers log the parsed result at error level
 * only when the app reports itself debuggable. The logs use the toString forms defined here.
 */
package com.youku.player2.arch.po.moreplugin;

import android.util.Log;

import androidx.annotation.NonNull;

import com.youku.middlewareservice.provider.info.AppInfoProviderProxy;

import java.io.Serializable;

import org.json.JSONObject;

public class AutoPipPlayerFunctionTipInfo implements Serializable {
    private static final String TAG = "APFT";

    /**
     * Read with optInt, so a missing or non-numeric "switch" becomes 0.
     */
    private int mSwitch;

    /**
     * Null when the node has no "tips" object, which toString checks before printing it.
     */
    private TipsInfo mTips;

    private String mTitle;

    /**
     * Expects a non-null node object. Missing fields fall back to 0, an empty string or a null
     * mTips.
     */
    public static AutoPipPlayerFunctionTipInfo parserAutoPlayerTipInfo(JSONObject nodeObj) {
        AutoPipPlayerFunctionTipInfo tipInfo = new AutoPipPlayerFunctionTipInfo();
        tipInfo.mSwitch = nodeObj.optInt("switch");
        tipInfo.mTitle = nodeObj.optString("title");

        JSONObject jsonObject = nodeObj.optJSONObject("tips");
        if (jsonObject != null) {
            tipInfo.mTips = TipsInfo.parserTipsInfo(jsonObject);
        }
        if (AppInfoProviderProxy.isDebuggable()) {
            Log.e(TAG, "parserAutoPlayerTipInfo: " + tipInfo);
        }
        return tipInfo;
    }

    public int getSwitch() {
        return mSwitch;
    }

    public void setSwitch(int mSwitch) {
        this.mSwitch = mSwitch;
    }

    public void setTips(TipsInfo mTips) {
        this.mTips = mTips;
    }

    public void setTitle(String mTitle) {
        this.mTitle = mTitle;
    }

    public TipsInfo getTips() {
        return mTips;
    }

    public String getTitle() {
        return mTitle;
    }

    @NonNull
    @Override
    public String toString() {
        if (mTips != null) {
            return "mSwitch:" + mSwitch + ",mTitle:" + mTitle + ", mTips:" + mTips.toString();
        }
        return "mSwitch:" + mSwitch + ",mTitle:" + mTitle;
    }

    public static class TipsInfo implements Serializable {

        private String close;

        /**
         * The JSON key read into this field is "opoen", spelled the same way.
         */
        private String opoen;

        public String getClose() {
            return close;
        }

        public void setClose(String close) {
            this.close = close;
        }

        public String getOpoen() {
            return opoen;
        }

        public void setOpoen(String opoen) {
            this.opoen = opoen;
        }

        /**
         * Missing keys give empty strings, so a parsed TipsInfo never holds null texts.
         */
        public static TipsInfo parserTipsInfo(JSONObject jsonObject) {
            TipsInfo tipsInfo = new TipsInfo();
            tipsInfo.close = jsonObject.optString("close");
            tipsInfo.opoen = jsonObject.optString("opoen");
            if (AppInfoProviderProxy.isDebuggable()) {
                Log.e(TAG, "parserTipsInfo: " + tipsInfo);
            }
            return tipsInfo;
        }

        @NonNull
        @Override
        public String toString() {
            return "close:" + close + ",opoen:" + opoen;
        }
    }
}
