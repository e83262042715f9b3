/*
 * Turns a JSON payload into a tree of plain holders for a function tip. The outer parse reads
 * optional "textInfo" and "descriptionInfo" objects and hands each one to the nested type's parse.
 * Those two parses hand an optional "action" object to Action2.parse, which also takes four
 * reporting fields from a nested "reportConfig". Every parse builds a fresh object and leaves a
 * field null, or 0 for the flag, when its key is absent, so callers must expect missing parts. The
 * toString methods nest the same way, which lets the debug log at the end of the outer parse print
 * the whole tree.
 */
package com.youku.player2.arch.po.moreplugin;

import android.util.Log;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.youku.middlewareservice.provider.info.AppInfoProvider2;

import org.json.JSONObject;

public class CommonFunctionTipInfo {
    private static transient /* synthetic */ IpChange $ipChange;

    /**
     * Both this and descriptionInfo stay null when the payload lacks the matching JSON object;
     * parse is the only writer shown.
     */
    private TextInfo textInfo;
    private DescriptionInfo descriptionInfo;

    public static class TextInfo {
        private static transient /* synthetic */ IpChange $ipChange;

        private String textColor; // 文案颜色
        private String textIcon; // 角标图标
        private Action2 action; // 点击事件
        private String text; // 文案

        @Override
        public String toString() {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "25701")) {
                return (String) change.ipc$dispatch("25701", new Object[]{this});
            }
            return "TextInfo{" +
                    "textColor='" + textColor + '\'' +
                    ", textIcon='" + textIcon + '\'' +
                    ", action=" + action +
                    ", text='" + text + '\'' +
                    '}';
        }

        /**
         * The three text keys use a null fallback, so an absent key leaves the field null rather
         * than empty. action is parsed only when "action" holds a JSON object. The argument must
         * not be null, since optString is called on it directly.
         */
        public static TextInfo parse(JSONObject jsonObject) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "25700")) {
                return (TextInfo) change.ipc$dispatch("25700", new Object[]{jsonObject});
            }

            TextInfo textInfo = new TextInfo();
            textInfo.textColor = jsonObject.optString("textColor", null);
            textInfo.textIcon = jsonObject.optString("textIcon", null);
            textInfo.text = jsonObject.optString("text", null);
            JSONObject action = jsonObject.optJSONObject("action");
            if (action != null) {
                textInfo.action = Action2.parse(action);
            }
            return textInfo;
        }
    }


    public static class DescriptionInfo {
        private static transient /* synthetic */ IpChange $ipChange;

        /**
         * Read with optInt and a fallback of 0, so an absent or non-numeric value gives 0.
         */
        private int descriptionIconEnable; // 是否显示角标图标
        private String descriptionIcon; // 角标
        private String descriptionImg; // 文案配图图片
        private String descriptionButtonIcon; // 操作按钮文案
        private Action2 action; // 点击事件

        @Override
        public String toString() {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "25690")) {
                return (String) change.ipc$dispatch("25690", new Object[]{this});
            }
            return "DescriptionInfo{" +
                    "descriptionIconEnable=" + descriptionIconEnable +
                    ", descriptionIcon='" + descriptionIcon + '\'' +
                    ", descriptionImg='" + descriptionImg + '\'' +
                    ", descriptionButtonIcon='" + descriptionButtonIcon + '\'' +
                    ", action=" + action +
                    '}';
        }

        /**
         * Follows the same pattern as TextInfo.parse. For example,
         * {"descriptionIconEnable":1,"descriptionImg":"a"} yields flag 1 and descriptionImg "a",
         * and leaves the icon, button text and action null.
         */
        public static DescriptionInfo parse(JSONObject jsonObject) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "25688")) {
                return (DescriptionInfo) change.ipc$dispatch("25688", new Object[]{jsonObject});
            }

            DescriptionInfo descriptionInfo = new DescriptionInfo();
            descriptionInfo.descriptionIconEnable = jsonObject.optInt("descriptionIconEnable", 0);
            descriptionInfo.descriptionIcon = jsonObject.optString("descriptionIcon", null);
            descriptionInfo.descriptionButtonIcon = jsonObject.optString("descriptionButtonIcon", null);
            descriptionInfo.descriptionImg = jsonObject.optString("descriptionImg", null);

            JSONObject action = jsonObject.optJSONObject("action");
            if (action != null) {
                descriptionInfo.action = Action2.parse(action);
            }
            return descriptionInfo;
        }
    }

    public static class Action2 {
        private static transient /* synthetic */ IpChange $ipChange;
        /**
         * type and value come from the top level of the action object, while the four spm fields
         * come only from its nested "reportConfig"; spm keys at the top level are ignored.
         */
        private String type; // 跳转类型
        private String value;
        private String spmA;
        private String spmB;
        private String spmC;
        private String spmD;

        @Override
        public String toString() {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "25667")) {
                return (String) change.ipc$dispatch("25667", new Object[]{this});
            }
            return "Action{" +
                    "type='" + type + '\'' +
                    ", value='" + value + '\'' +
                    ", spmA='" + spmA + '\'' +
                    ", spmB='" + spmB + '\'' +
                    ", spmC='" + spmC + '\'' +
                    ", spmD='" + spmD + '\'' +
                    '}';

        }

        /**
         * Without a "reportConfig" object all four spm fields stay null, but type and value are
         * still read. For example, {"type":"x","reportConfig":{"spmC":"c"}} gives type "x", value
         * null, spmC "c" and the other spm fields null.
         */
        public static Action2 parse(JSONObject jsonObject) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "25666")) {
                return (Action2) change.ipc$dispatch("25666", new Object[]{jsonObject});
            }

            Action2 action2 = new Action2();
            action2.type = jsonObject.optString("type", null);
            action2.value = jsonObject.optString("value", null);
            JSONObject reportConfig = jsonObject.optJSONObject("reportConfig");
            if (reportConfig != null) {
                action2.spmA = reportConfig.optString("spmA", null);
                action2.spmB = reportConfig.optString("spmB", null);
                action2.spmC = reportConfig.optString("spmC", null);
                action2.spmD = reportConfig.optString("spmD", null);

            }
            return action2;
        }
    }


    @Override
    public String toString() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "25708")) {
            return (String) change.ipc$dispatch("25708", new Object[]{this});
        }
        return "CommonFunctionTipInfo{" +
                "textInfo=" + textInfo +
                ", descriptionInfo=" + descriptionInfo +
                '}';

    }

    /**
     * The nested parses run only for keys that hold JSON objects, so a string or array there
     * counts as missing. The result is never null, even for an empty object.
     */
    public static CommonFunctionTipInfo parse(JSONObject jsonObject) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "25706")) {
            return (CommonFunctionTipInfo) change.ipc$dispatch("25706", new Object[]{jsonObject});
        }
        CommonFunctionTipInfo tipInfo = new CommonFunctionTipInfo();
        JSONObject textInfo = jsonObject.optJSONObject("textInfo");
        if (textInfo != null) {
            tipInfo.textInfo = TextInfo.parse(textInfo);
        }

        JSONObject descriptionInfo = jsonObject.optJSONObject("descriptionInfo");
        if (descriptionInfo != null) {
            tipInfo.descriptionInfo = DescriptionInfo.parse(descriptionInfo);
        }
        // Printed through the nested toString methods only in debuggable builds, at error level
        // under the tag "CFT".
        if (AppInfoProvider2.isDebuggable()) {
            Log.e("CFT", "parserCommonFunctionTipInfo: " + tipInfo);
        }

        return tipInfo;
    }


}
