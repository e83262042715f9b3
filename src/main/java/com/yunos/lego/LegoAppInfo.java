/*
 * A settable record of app identity passed to LegoApp.init. checkValid tests the required fields
 * in a fixed order and logs only the first one missing. toString renders the record as JSON with
 * fastjson, leaving out the Application.
 */
package com.yunos.lego;

import android.app.Application;

import androidx.annotation.DrawableRes;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.annotation.JSONField;
import com.renretra.tv.lib.ali_tvsharelib.all.utils.Logger2;
import com.renretra.tv.lib.ali_tvsharelib.all.utils.StringUtils2;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

public class LegoAppInfo {
    public String mAppName;
    @DrawableRes
    public int icon = -1;
    public String shortName;
    public String mTtid;
    public String mChannelId;
    /**
     * Left out of JSON so that toString does not try to serialize the Application object.
     */
    @JSONField(serialize = false)
    public Application context;
    public String mVerName;
    /**
     * -1 marks it as unset; checkValid rejects any negative value.
     */
    public int mVerCode = -1;
    public Map<String, Serializable> extras = new HashMap<>();
    public Map<String, LegoPublic.LegoModStat> modStats = new HashMap<>();
    public LegoPublic.LegoAppEnv env;


    private String tag() {
        return Logger2.makeTag(this);
    }

    @NotNull
    @Override
    public String toString() {
        return JSON.toJSONString(this);
    }

    /**
     * Checks run in order: context, app name, short name, icon, version code, version name, env.
     * The first failure stops the chain, so one call logs at most one problem. Ttid and channel
     * are optional and not checked.
     */
    boolean checkValid() {
        boolean result = true;
        if(null == context) {
            result = false;
            Logger2.e(tag(), "invalid context");
        } else if(!StringUtils2.isNotEmpty(mAppName)) {
            result = false;
            Logger2.e(tag(), "invalid app name");
        } else if(!StringUtils2.isNotEmpty(shortName)) {
            result = false;
            Logger2.e(tag(), "invalid short name");
        } else if(-1 == icon) {
            result = false;
            Logger2.e(tag(), "invalid app icon");
        } else if(mVerCode < 0) {
            result = false;
            Logger2.e(tag(), "invalid ver code");
        } else if(!StringUtils2.isNotEmpty(mVerName)) {
            result = false;
            Logger2.e(tag(), "invalid ver name");
        } else if(null == env) {
            result = false;
            Logger2.e(tag(), "invalid env");
        }
        return result;
    }
}
