/*
 * Answers the tool's channel-selected event by sending a table of every config namespace and its
 * settings. receiveData ignores null input and all other events. On the selected event it builds a
 * message with channel "oneConfig" whose content holds the column definitions and one row per
 * namespace, then hands the serialized text to the messenger. Each row's content is that
 * namespace's configs converted value by value, or a fixed tips object when the conversion throws.
 */
package com.youku.ribut.channel.oneconfig;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.youku.oneconfigcenter.ConfigCenterManager;
import com.youku.ribut.api.AliRibutChannelInterface;
import com.youku.ribut.api.RibutMessenger;

import java.util.Map;
import java.util.Set;

public class OneConfigChannel implements AliRibutChannelInterface {
    private static final String EVENT = "event";
    private static final String KEY_CHANNEL = "channel";
    private static final String KEY_MESSAGE = "message";

    @Override
    public void ributDidConnect() {

    }

    @Override
    public void ributDidFailConnect() {

    }

    @Override
    public void receiveData(JSONObject json) {
        if (json == null) {
            return;
        }
        String event = json.getString(EVENT);
        // Only this exact event triggers a reply; a message without an event key yields null and
        // is skipped.
        if (event != null && event.equals("RIBUT_TOOL_CHANNEL_SELECTED_EVENT")) {
            RibutMessenger.getInstance().sendMessage(getDataString());
        }
    }


    private String getDataString() {
        JSONObject object = new JSONObject();
        object.put(KEY_CHANNEL, "oneConfig");
        object.put(KEY_MESSAGE, buildContent());
        return object.toJSONString();
    }

    private JSONObject buildContent() {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("columns", buildColumns());
        jsonObject.put("dataSource", buildDataSource());
        return jsonObject;
    }

    /**
     * Column keys name the row fields the table reads, so each row puts the namespace under
     * "column1".
     */
    private JSONArray buildColumns() {
        JSONArray jsonArray = new JSONArray();

        JSONObject column1 = new JSONObject();
        JSONObject column2 = new JSONObject();

        column1.put("title", "nameSpace");
        column1.put("key", "column1");
        column2.put("title", "查看详情");
        column2.put("key", "more");

        jsonArray.add(column1);
        jsonArray.add(column2);
        return jsonArray;
    }

    private JSONArray buildDataSource() {
        JSONArray dataSource = new JSONArray();
        // Rows follow the order in which the config center returns the namespaces.
        String[] keys = ConfigCenterManager.getInstance().getAllNamespaces();
        for (String nameSpace : keys) {
            JSONObject column1 = new JSONObject();
            column1.put("column1", nameSpace);

            Map<String, String> configs = ConfigCenterManager.getInstance().getConfigs(nameSpace);
            JSONObject configJson;
            // Any exception during conversion, whether from a null config map or from a single
            // non-JSON value, replaces the whole namespace's content with the tips object, so its
            // valid entries are dropped too.
            try {
                configJson = convertConfigs(configs);
            } catch (Exception e) {
                configJson = JSON.parseObject("{\"ribut_tips\":\"暂不支持非json格式数据\"}");
            }
            column1.put("content", configJson);
            dataSource.add(column1);
        }
        return dataSource;
    }

    private JSONObject convertConfigs(Map<String, String> configs) {
        JSONObject json = new JSONObject();
        for (String key : configs.keySet()) {
            // Each value is parsed from its JSON text, so "5" becomes the number 5 and a value
            // that is not JSON fails the conversion.
            json.put(key, JSON.parse(configs.get(key)));
        }
        return json;
    }
}
