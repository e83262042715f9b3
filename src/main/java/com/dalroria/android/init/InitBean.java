/*
 * Requests the app's startup configuration with a GET to the init endpoint, sending the device's
 * brand, model and identifiers on top of the parameters the base bean supplies. The loader hands
 * the response text to parseJson, which maps it with fastjson into an InitResult and publishes it
 * on the application's static initResult field and on the inherited result. It also stores any
 * non-empty sandbox, day window and search word values as preferences.
 */
package com.dalroria.android.Init;

import android.os.Build;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.draralor.netBeanLoader.NameValuePair;
import com.draralor.utils.DeviceInfo;
import com.draralor.utils.Logger;
import com.dalroria.android.DalroRiaApplication;
import com.dalroria.android.netBeanLoader.ChildNetBean;

import java.util.List;

public class InitBean extends ChildNetBean {
    @Override
    public String getSuffix() {
        return "/v2/init";
    }

    @Override
    public String toJson() {
        return null;
    }

    @Override
    public String getHttpMethod() {
        return "GET";
    }

    @Override
    public String getNoramlServerHost() {
        return "https://common.kids.youku.com";
    }

    @Override
    public List<NameValuePair> getParams() {
        // Starts from the base bean's list so shared parameters stay in place, and appends the
        // five device fields after them.
        List<NameValuePair> formparams = super.getParams();
        formparams.add(new NameValuePair("brand", Build.BRAND));
        formparams.add(new NameValuePair("btype", Build.MODEL));//设备型号
        formparams.add(new NameValuePair("imei", DeviceInfo.IMEI));
        formparams.add(new NameValuePair("mac", DeviceInfo.MAC));
        formparams.add(new NameValuePair("deviceid", DeviceInfo.DEVICEID));
        return formparams;
    }

    @Override
    public boolean parseJson(String json) {
        if (TextUtils.isEmpty(json)) {
            return false;
        }
        try {
            Logger.debug("byron", "init json = " + json);
            InitResult initResult = JSON.parseObject(json, InitResult.class);
            DalroRiaApplication.initResult = initResult;
            result = initResult;
            if (initResult != null) {
                InitResult.Result r = initResult.result;
                if (r != null) {
                    // Each preference is written only when its value is non-empty, so a response
                    // with sandbox set to an empty string keeps whatever sandbox value was stored
                    // earlier.
                    if (!TextUtils.isEmpty(r.sandbox))
                        DalroRiaApplication.savePreference(InitResult.SANDBOX_KEY, r.sandbox);
                    if (!TextUtils.isEmpty(r.day_end))
                        DalroRiaApplication.savePreference(InitResult.DAY_END_KEY, r.day_end);
                    if (!TextUtils.isEmpty(r.search_word))
                        DalroRiaApplication.savePreference(InitResult.SEARCH_WORD_KEY, r.search_word);
                    if (!TextUtils.isEmpty(r.day_from))
                        DalroRiaApplication.savePreference(InitResult.DAY_FROM_KEY, r.day_from);
                }
            }
        } catch (Exception e) {
            // Any parse or save exception makes the call report failure, though initResult and
            // result may already hold the parsed object if the exception came from a preference
            // write.
            e.printStackTrace();
            return false;
        }
        return true;
    }

    @Override
    public String getCachePath() {
        return null;
    }
}
