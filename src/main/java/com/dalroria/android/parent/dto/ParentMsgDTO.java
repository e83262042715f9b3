/*
 * Holds a parent message with its type, id, text and jump link.
 */
package com.dalroria.android.parent.dto;

import android.net.Uri;
import android.text.TextUtils;

import com.yc.sdk.business.common.dto.base.BaseDTO;

public class ParentMsgDTO extends BaseDTO {
    public static final String TYPE_PARENT_MESSAGE = "parentMessage"; //家长端消息
    public String type;
    public String dataId;
    public String text;
    public String jumpUrl;

    /**
     * Returns at most the first two characters, so "Hello" gives "He"; a null text gives an empty
     * string.
     */
    public String getText() {
        if (text == null) {
            return "";
        }
        if (text.length() > 2) {
            return text.substring(0, 2);
        } else {
            return text;
        }
    }

    public boolean isJumpUrlValid() {
        if (jumpUrl == null || jumpUrl.length() <= 0) {
            return false;
        }
        Uri uri = Uri.parse(jumpUrl);
        String scheme = uri.getScheme();
        String host = uri.getHost();
        return !TextUtils.isEmpty(scheme) && !TextUtils.isEmpty(host);
    }
}
