/*
 * Uploads one local image file to the common host. The path given to the constructor becomes the
 * File returned by getUploadFile, no extra parameters are added, and a non-empty reply is parsed
 * into an UploadImgResult.
 */
package com.dalroria.android.User.netBeans;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.draralor.netBeanLoader.NameValuePair;
import com.dalroria.android.netBeanLoader.ChildNetBean;

import java.io.File;
import java.util.List;

public class UploadImgBean extends ChildNetBean {
    private String path;

    public UploadImgBean(String path) {
        this.path = path;
    }


    @Override
    public String getSuffix() {
        return "/v1/img/upload";
    }

    @Override
    public String getNoramlServerHost() {
        return "https://common.kids.youku.com";
    }

    @Override
    public String getHttpMethod() {
        return "POST";
    }

    @Override
    public File getUploadFile() {
        // A new File is made on each call, and its existence is not checked here; a null path
        // throws NullPointerException from the File constructor.
        return new File(path);
    }

    @Override
    public String toJson() {
        return null;
    }


    @Override
    public boolean parseJson(String json) {
        if (TextUtils.isEmpty(json)) {
            return false;
        }
        result = JSON.parseObject(json, UploadImgResult.class);
        return true;
    }

    @Override
    public List<NameValuePair> getParams() {
        return super.getParams();
    }

    @Override
    public String getCachePath() {
        return null;
    }

}
