/*
 * Turns assist-setting JSON into a value object that holds either a list of node entries, from an
 * array payload, or one header-style data entry, from an object payload. parseArray reads each
 * element's "data" object through NodesInfo.parserNodeInfo, while parseObject hands the whole
 * object to DataInfo.parserDataInfo. Both leaf parsers read with org.json opt lookups, so absent
 * keys become empty strings, false or null instead of errors.
 */
package com.youku.player2.arch.po.moreplugin;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class AssistSettingInfo {
    /**
     * Replaced as a whole by setNodes after an array parse rather than added to.
     */
    private List<NodesInfo> nodes = new ArrayList<>();
    /**
     * Set only by parseObject, and stays null for infos built by parseArray or from a null object.
     */
    private DataInfo dataInfo;

    public static AssistSettingInfo parseArray(JSONArray jsonArray) {
        AssistSettingInfo info = new AssistSettingInfo();
        List<NodesInfo> nodesInfos = new ArrayList<>();
        // Any exception abandons the whole parse and returns null rather than a partial list.
        // Examples are a null array, or an element that is not an object, which makes
        // getJSONObject throw.
        try {
            for (int i = 0; i < jsonArray.length(); i++) {
                NodesInfo nodesInfo = new NodesInfo();
                if (jsonArray.getJSONObject(i) != null) {
                    JSONObject nodesObj = jsonArray.getJSONObject(i);
                    JSONObject dataObj = nodesObj.optJSONObject("data");
                    if (dataObj != null) {
                        nodesInfo = NodesInfo.parserNodeInfo(dataObj);
                    }
                    // A node is added whether or not "data" was present; without it the node keeps
                    // null strings and false. Example: [{"data":{"title":"A"}}, {}] gives two
                    // nodes, titled "A" and null.
                    nodesInfos.add(nodesInfo);
                }
            }
            info.setNodes(nodesInfos);
            return info;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static AssistSettingInfo parseObject(JSONObject jsonObject) {
        AssistSettingInfo info = new AssistSettingInfo();
        // A null object still yields an info, just with dataInfo left null, so this method never
        // returns null.
        if (jsonObject != null) {
            DataInfo dataInfo = DataInfo.parserDataInfo(jsonObject);
            info.dataInfo = dataInfo;
        }
        return info;
    }

    public void setNodes(List<NodesInfo> nodes) {
        this.nodes = nodes;
    }

    /**
     * One entry of an array payload, filled by parserNodeInfo from the element's nested "data"
     * object.
     */
    public static class NodesInfo implements Serializable {
        private boolean defaultvalue;
        private String title;
        private String subtitle;
        private String labtype;
        private String breakimg;
        private String publicName;
        /**
         * Kept as the raw JSONArray, and null when the key is absent or is not an array.
         */
        private JSONArray filterList;

        public boolean isDefaultvalue() {
            return defaultvalue;
        }

        public String getBreakImg() {
            return breakimg;
        }

        public void setBreakImg(String breakImg) {
            this.breakimg = breakImg;
        }

        /**
         * Returns the same field as isDefaultvalue.
         */
        public boolean getDefaultvalue() {
            return defaultvalue;
        }

        public String getTitle() {
            return title;
        }

        public String getSubtitle() {
            return subtitle;
        }

        public String getLabtype() {
            return labtype;
        }

        public void setDefaultvalue(boolean defaultvalue) {
            this.defaultvalue = defaultvalue;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setSubtitle(String subtitle) {
            this.subtitle = subtitle;
        }

        public void setLabtype(String labtype) {
            this.labtype = labtype;
        }

        public String getPublicName() {
            return publicName;
        }

        public JSONArray getFilterList() {
            return filterList;
        }

        /**
         * Missing keys fall back to opt defaults: an empty string for each text field and false
         * for defaultValue. The JSON keys differ in case from the field names, for example labType
         * and breakImg.
         */
        public static NodesInfo parserNodeInfo(JSONObject jsonObject) {
            NodesInfo nodesInfo = new NodesInfo();
            nodesInfo.setDefaultvalue(jsonObject.optBoolean("defaultValue"));
            nodesInfo.setTitle(jsonObject.optString("title"));
            nodesInfo.setSubtitle(jsonObject.optString("subtitle"));
            nodesInfo.setLabtype(jsonObject.optString("labType"));
            nodesInfo.setBreakImg(jsonObject.optString("breakImg"));
            nodesInfo.publicName = jsonObject.optString("publicName");
            nodesInfo.filterList = jsonObject.optJSONArray("filterList");
            return nodesInfo;
        }
    }

    /**
     * Header-style entry read straight from the top-level object of an object payload, not from a
     * nested "data" key.
     */
    public static class DataInfo implements Serializable {
        private String feedbackurl;
        private String title;
        private boolean placeholder;
        private String subtitle;
        private String feedbackText;
        private String logo;

        public String getFeedbackurl() {
            return feedbackurl;
        }

        public String getTitle() {
            return title;
        }

        public boolean isPlaceholder() {
            return placeholder;
        }

        public String getSubtitle() {
            return subtitle;
        }

        public String getFeedbackText() {
            return feedbackText;
        }

        public String getLogo() {
            return logo;
        }

        public void setFeedbackurl(String feedbackurl) {
            this.feedbackurl = feedbackurl;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setPlaceholder(boolean placeholder) {
            this.placeholder = placeholder;
        }

        public void setSubtitle(String subtitle) {
            this.subtitle = subtitle;
        }

        public void setFeedbackText(String feedbackText) {
            this.feedbackText = feedbackText;
        }

        public void setLogo(String logo) {
            this.logo = logo;
        }

        /**
         * Absent keys give empty strings and a false placeholder, so a DataInfo parsed from {}
         * holds no null fields.
         */
        public static DataInfo parserDataInfo(JSONObject jsonObject) {
            DataInfo dataInfo = new DataInfo();
            dataInfo.feedbackurl = jsonObject.optString("feedbackUrl");
            dataInfo.title = jsonObject.optString("title");
            dataInfo.placeholder = jsonObject.optBoolean("placeholder");
            dataInfo.subtitle = jsonObject.optString("subtitle");
            dataInfo.feedbackText = jsonObject.optString("feedbackText");
            dataInfo.logo = jsonObject.optString("logo");
            return dataInfo;
        }
    }
}
