package com.youku.phone.cmsbase.dto.extra;

import android.os.Bundle;

import com.alibaba.fastjson.JSONObject;
import com.youku.phone.cmsbase.dto.BaseDTO;

import java.io.Serializable;
import java.util.Map;

/**
 * The parameters of an action: value is its main argument (video id, url, channel id ...), rawJson
 * the extra as the server sent it, extraParams what is handed on to the opened page's bundle.
 * type is an Integer for the actions that read it.
 */
public class ExtraDTO extends BaseDTO {
    public String value;
    public Object type;
    public String url;
    public String img;
    public String title;
    public String videoId;
    public String showId;
    public String category;
    public long topicId;
    public String roomId;
    public String cpsId;
    public String chid;
    public String pageSeq;
    public int parentChannelId;
    public String parentChannelKey;
    public String parentChannelTitle;
    public String channelKey;
    public String filter;
    public String filterMain;
    public String language;
    public Boolean politicsSensitive;
    public String extraKeyParam;
    public String extraKeyEvent;
    public Map<String, Serializable> extraParams;
    public JSONObject rawJson;
    public Bundle args;
}
