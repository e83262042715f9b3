/*
 * Holds the status and message fastjson maps from a feedback response.
 */
package com.dalroria.android.Setting.netBeans;

public class FeedbackResult {

    public String status;
    public String msg;
}
