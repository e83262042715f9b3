/*
 * Plain data holder pairing a method name with a page title and URL.
 */
package com.dalroria.android.Feature.netBean;

public class JsWebViewBean {
    public String method;
    public Params params;

    public static class Params{
        public String title;
        public String url;
    }
}
