/*
 * Describes the GET request for the startup animation at /v2/app/startup/animation, parsed into
 * the same SplashPosterResult as the poster request, with its reply named splash_video.
 */
package com.dalroria.android.HomePage;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.dalroria.android.netBeanLoader.ChildNetBean;

public class SplashVideoBean extends ChildNetBean<SplashPosterResult> {

    @Override
    public boolean parseJson(String jsonStr) {
        // False only for empty input; any parse exception is swallowed and true is returned.
        boolean ret = false;
        try {
            if (!TextUtils.isEmpty(jsonStr)) {
                ret = true;
                result = JSON.parseObject(jsonStr, SplashPosterResult.class);
            }
        } catch (Exception e) {
        }
        return ret;
    }

    @Override
    public String getNoramlServerHost() {
        return "https://common.kids.example";
    }

    @Override
    public String getSuffix() {
        return "/v2/app/startup/animation";
    }

    @Override
    public String getHttpMethod() {
        return "GET";
    }

    @Override
    public String getCacheFileName() {
        return "splash_video";
    }
}
