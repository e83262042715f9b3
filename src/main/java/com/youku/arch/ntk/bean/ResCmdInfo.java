package com.youku.arch.ntk.bean;

import com.alibaba.fastjson.JSONObject;

/** The tasks the network toolkit is to run, each a JSON task description. */
public class ResCmdInfo {
    public JSONObject[] tasks;
    public int errorCode;
}
