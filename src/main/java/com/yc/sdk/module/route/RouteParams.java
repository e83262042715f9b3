/*
 * Carries the parameters of one navigation. The full constructor stores a parsed RouteUri, and the
 * short one stores only a raw URI string, leaving requestCode 0, needLogin false and bundle null.
 */
package com.yc.sdk.module.route;

import android.content.Context;
import android.os.Bundle;

/**
 * DESC: 路由跳转的相关参数
 */
public class RouteParams {

    public RouteParams(RouteType type,int requestCode,Bundle bundle, boolean needLogin,Context context, RouteUri uriInfo){
        this.type = type;
        this.requestCode = requestCode;
        this.bundle = bundle;
        this.needLogin = needLogin;
        this.context = context;
        this.uriInfo = uriInfo;
    }

    public RouteParams(RouteType type,Context context,String uri){
        this.type = type;
        this.context = context;
        this.uri = uri;
    }

    RouteType type;
    int requestCode;
    Bundle bundle;
    boolean needLogin;
    Context context;
    public RouteUri uriInfo;
    String uri;

    /**
     * Prefers the parsed URI's string and falls back to the raw uri, which is null after the full
     * constructor.
     */
    public String getUriString(){
        return uriInfo!=null?uriInfo.uriString:uri;
    }
}
