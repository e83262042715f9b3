/*
 * Serves as the "orange" channel of the Ribut debug link. On connect it sends one message whose
 * response wraps the JSON parsed from the text of com.taobao.orange.a_2.a().i(). When the plugin
 * reports that this channel was selected, it replies with a table built from the "config" object
 * of that same JSON. The table has one column list and one row per config entry. Both paths send
 * their text through the RibutMessenger singleton.
 */
package com.youku.ribut.channel.orange;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.youku.ribut.api.AliRibutChannelInterface;
import com.youku.ribut.api.RibutMessenger;
import com.youku.ribut.channel.orange.bean.RibutSendOrangeBean;

import java.util.Map;
import java.util.Set;

/**
 * Orange 配置模块
 */
public class OrangeChannel implements AliRibutChannelInterface {
    /**
     * Written as the channel field of each table reply so the receiver can tell whose table it is.
     */
    private String channelName = "orange";

    @Override
    public void ributDidConnect() {
        sendOrangeConfig();
    }

    @Override
    public void ributDidFailConnect() {

    }

    @Override
    public void receiveData(JSONObject jsonObject) {
        // Other events, or messages without an event, are ignored. The reply nests the columns and
        // dataSource arrays under message.
        if(jsonObject != null && jsonObject.getString("event") != null && jsonObject.getString("event").equals("RIBUT_TOOL_CHANNEL_SELECTED_EVENT")) {
            JSONObject jsonObjectTable = new JSONObject();
            JSONArray columns = new JSONArray();
            JSONArray dataSource = new JSONArray();
            fillColumns(columns);
            fillDataSource(dataSource);
            jsonObjectTable.put("columns",columns);
            jsonObjectTable.put("dataSource",dataSource);
            JSONObject ributResponse = new JSONObject();
            ributResponse.put("channel", channelName);
            ributResponse.put("message", jsonObjectTable);
            RibutMessenger.getInstance().sendMessage(ributResponse.toJSONString());
        }
    }


    /**
     * 发送orange配置
     */
    private void sendOrangeConfig() {
        try {
            RibutSendOrangeBean mRibutSendOrangeBean = new RibutSendOrangeBean();
            mRibutSendOrangeBean.message = new RibutSendOrangeBean.MessageBean();
            mRibutSendOrangeBean.message.request = new JSONObject();

            // The message is laid out as an api call named WVDevelopTool.configCenterData with
            // empty params, answered with HY_SUCCESS and the parsed data as result.
            mRibutSendOrangeBean.message.request.put("api", "WVDevelopTool.configCenterData");
            mRibutSendOrangeBean.message.request.put("params", "{}");


            JSONObject ret = new JSONObject();
            ret.put("ret", "HY_SUCCESS");

            // JSON.parse returns whatever structure the text holds. Any exception while building
            // or sending is swallowed, so a connect never fails because of it.
            ret.put("result", JSON.parse(com.taobao.orange.a_2.a().i().toString()));

            mRibutSendOrangeBean.message.response = ret;
            String mSendOrange = JSON.toJSONString(mRibutSendOrangeBean);
            RibutMessenger.getInstance().sendMessage(mSendOrange);
        } catch (Exception e) {
        }
    }

    /*
     * 填充表格标题
     * */
    private void fillColumns(JSONArray columns) {
        // Each column key names the row field it shows: column1 to column3 match the fields set in
        // fillDataSource. Rows never set the last key, more.
        JSONObject column1 = new JSONObject();
        JSONObject column2 = new JSONObject();
        JSONObject column3 = new JSONObject();
        JSONObject column4 = new JSONObject();

        column1.put("title", "name");
        column1.put("key", "column1");

        column2.put("title", "level");
        column2.put("key", "column2");

        column3.put("title", "version");
        column3.put("key", "column3");

        column4.put("title", "查看");
        column4.put("key", "more");

        columns.add(column1);
        columns.add(column2);
        columns.add(column3);
        columns.add(column4);
    }

    /*
     * 填充表格内容
     * */
    private void fillDataSource(JSONArray dataSource) {
        // Each entry of the config object becomes one row in entry order. For example, key k with
        // {loadLevel: 1, version: v1} gives column1 k, column2 "1" and column3 v1.
        JSONObject jsonObjectOrange = JSON.parseObject(com.taobao.orange.a_2.a().i().toString());
        Set<Map.Entry<String, Object>> mSet = jsonObjectOrange.getJSONObject("config").entrySet();

        for (Map.Entry<String,Object> entry:mSet) {
            JSONObject jsonObject = new JSONObject();
            // A non-object value still adds a row, just an empty one, so the row count always
            // equals the entry count.
            if (entry.getValue() instanceof JSONObject) {
                JSONObject value = (JSONObject) entry.getValue();
                jsonObject.put("column1", entry.getKey());
                jsonObject.put("column2", value.getString("loadLevel"));
                jsonObject.put("column3", value.getString("version"));
                JSONObject content = null;
                // getJSONObject throws when content cannot be turned into an object, and then a
                // fixed json_error object is used. A missing content stays null and is left out of
                // the row.
                try{
                    content = value.getJSONObject("content");
                }catch (Exception e) {
                    content = JSON.parseObject("{\"json_error\": \"orange配置为空或orange格式错误\"}");
                }
                if(content != null){
                    jsonObject.put("content", content);
                }
            }

            dataSource.add(jsonObject);
        }
    }

}
