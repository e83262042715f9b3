/*
 * Holds a serializable free-data trial offer: which content it targets, given by an IdType plus an
 * idValue, and the texts and button link shown for it. Each text and URL getter falls back to a
 * built-in default when the stored value is null or empty, so callers never get an empty value
 * back from those getters. The setters store values as given, and the defaults are applied only
 * when the getters are read.
 */
package com.youku.player2.plugin.cellular.data.model;

import android.text.TextUtils;

import com.youku.player2.plugin.player3gTip.Player3gTipUtil2;

import java.io.Serializable;

public class OrientTryout implements Serializable {
    private String buttonPrefixText;
    private String buttonText;
    private String buttonUrl;
    private IdType idType;
    private String idValue;
    private String tips;
    private String toastBegin;
    private String toastEnd;


    /**
     * Each constant carries a display label, kept in its own name field.
     */
    public enum IdType {
        SHOW_TYPE_ID("节目"),
        ITEM_ID("单视频"),
        PUSH("push");

        /**
         * This public field holds the constructor's label and is separate from Enum.name(), which
         * still returns the constant's identifier such as ITEM_ID.
         */
        public final String name;

        IdType(String name) {
            this.name = name;
        }

    }

    public IdType getIdType() {
        return idType;
    }

    public void setIdType(IdType idType) {
        this.idType = idType;
    }

    public String getIdValue() {
        return idValue;
    }

    public void setIdValue(String idValue) {
        this.idValue = idValue;
    }

    public String getToastBegin() {
        // TextUtils.isEmpty treats both null and "" as empty, so either one yields the default
        // text.
        return TextUtils.isEmpty(toastBegin) ? "限时免费流量观看中，开通后畅享免流服务" : toastBegin;
    }

    public void setToastBegin(String toastBegin) {
        this.toastBegin = toastBegin;
    }

    public String getTips() {
        return TextUtils.isEmpty(tips) ? "免费流量体验中" : tips;
    }

    public void setTips(String tips) {
        this.tips = tips;
    }


    public String getButtonPrefixText() {
        return TextUtils.isEmpty(buttonPrefixText) ? "免费流量畅享中" : buttonPrefixText;
    }

    public void setButtonPrefixText(String buttonPrefixText) {
        this.buttonPrefixText = buttonPrefixText;
    }

    public String getButtonText() {

        return TextUtils.isEmpty(buttonText) ? "开通免流" : buttonText;
    }

    public void setButtonText(String buttonText) {
        this.buttonText = buttonText;
    }

    public String getButtonUrl() {
        // The fallback is read from Player3gTipUtil2.defaultUrl at each call rather than copied
        // into the field.
        return TextUtils.isEmpty(buttonUrl) ? Player3gTipUtil2.defaultUrl : buttonUrl;
    }

    public void setButtonUrl(String buttonUrl) {
        this.buttonUrl = buttonUrl;
    }

    public String getToastEnd() {
        // The default text contains a "$" marker, and this getter returns it unchanged without
        // filling it in.
        return TextUtils.isEmpty(toastEnd) ? "已为你节省$流量，开通免流畅享精彩" : toastEnd;
    }

    public void setToastEnd(String toastEnd) {
        this.toastEnd = toastEnd;
    }
}
