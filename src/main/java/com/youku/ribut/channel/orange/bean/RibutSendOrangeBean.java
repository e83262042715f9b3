package com.youku.ribut.channel.orange.bean;

import com.alibaba.fastjson.JSONObject;

/** The remote config snapshot sent to the debugging tool: a request and its response. */
public class RibutSendOrangeBean {
    public String channel = "orange";
    public MessageBean message;

    public static class MessageBean {
        public JSONObject request;
        public JSONObject response;
    }
}
