/*
 * Holds the upload reply: a numeric code, a url and a message.
 */
package com.dalroria.android.User.netBeans;

public class UploadImgResult {

    public int code;
    public String url;
    public String msg;

}
