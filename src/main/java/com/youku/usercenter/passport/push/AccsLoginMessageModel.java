/*
 * Holds one logout push message parsed from JSON by AccsLoginReceiver, and decides whether that
 * message asks for a dialog. The constants are the accepted displayType values, and displayType
 * defaults to the foreground-limited one when the payload omits it. The receiver reads type,
 * displayType, title and content to choose a path. showLogoutDialog reads pushTime and
 * skipCheckLoginStatus for its checks and copies the text fields into the dialog arguments.
 */
package com.youku.usercenter.passport.push;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.ali.user.mobile.log.TLogAdapter;
import com.youku.usercenter.account.util.Logger;

import java.io.Serializable;

public class AccsLoginMessageModel implements Serializable, Cloneable {
    public static final String DISPLAY_LIMIT_FOREGROUND = "displayLimitForeground";
    public static final String DISPLAY = "display";
    public static final String NOT_DISPLAY = "notDisplay";
    public String header;
    public String title;
    public String content;
    public String subContent;
    public String buttonText;
    public String url;
    public String type;
    public String hid;
    /**
     * Compared with the account's login time; the dialog needs the login to be earlier than this
     * value.
     */
    public long pushTime;
    /**
     * When true, showLogoutDialog bypasses every status check and passes this flag on as the
     * more-than-90-days dialog type.
     */
    public boolean skipCheckLoginStatus = false; //是否跳过判断当前登录状态
    public String scm;

    /**
     * 展示优先级
     */
    public String displayType = DISPLAY_LIMIT_FOREGROUND;

    /**
     * A null model yields false. TextUtils.equals treats a null displayType as unequal, so only
     * the two showing values return true; NOT_DISPLAY or any other string returns false.
     */
    public static boolean isDisplayDialog(AccsLoginMessageModel loginMessageModel) {
        boolean isNeed = loginMessageModel != null &&
                (TextUtils.equals(loginMessageModel.displayType, DISPLAY_LIMIT_FOREGROUND) ||
                        TextUtils.equals(loginMessageModel.displayType, DISPLAY));
        Logger.e(AccsLoginReceiver.TAG, "isDisplayDialog=" + isNeed + " model:" + loginMessageModel);
        return isNeed;
    }

    @Override
    public String toString() {
        return "AccsLoginMessageModel{" +
                "header='" + header + '\'' +
                ", title='" + title + '\'' +
                ", content='" + content + '\'' +
                ", subContent='" + subContent + '\'' +
                ", buttonText='" + buttonText + '\'' +
                ", url='" + url + '\'' +
                ", type='" + type + '\'' +
                ", hid='" + hid + '\'' +
                ", pushTime=" + pushTime +
                ", skipCheckLoginStatus=" + skipCheckLoginStatus +
                ", crm=" + scm +
                ", display=" + displayType +
                '}';
    }

    @NonNull
    @Override
    public AccsLoginMessageModel clone() {
        AccsLoginMessageModel messageModel = null;
        try {
            messageModel = (AccsLoginMessageModel) super.clone();
        } catch (Exception e) {
            TLogAdapter.e(AccsLoginReceiver.TAG, " AccsLoginMessageModel clone error:", e);
        }
        return messageModel;
    }
}
