/*
 * Holds one shared constant, the web address of the upload protocol page.
 */
package com.yc.module.simplebase.videowork;

public interface VideoWorkConstant {
    String UPLOAD_PROTOCOL_URL = "http://help.example/feedback-web/help/index.html?spm=a2h4v.8841035.4646085.3&style=1&loreid=548";
}
