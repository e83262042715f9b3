/*
 * Plain data holder for a share call: a method name plus link, icon URL, title and subtitle.
 */
package com.dalroria.android.Feature.netBean;

public class JsShareBean {
    public String method;
    public Params params;


    public static class Params{
        public String shareUrl;
        public String iconUrl;
        public String title;
        public String subTitle;
    }
}
