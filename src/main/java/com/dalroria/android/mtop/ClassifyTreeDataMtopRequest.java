/*
 * Requests the category tree under one node, sending the current user's birth date and gender code
 * with the node id, and parses the reply into ClassifyNodeResult. The node id is fixed at
 * construction and read when the base request builds the body.
 */
package com.dalroria.android.Mtop;

import android.content.Context;
import android.support.annotation.NonNull;

import com.draralor.mtop.YoukuMtopRequest;
import com.dalroria.android.User.Utils.UserUtil;
import com.dalroria.android.DalroRiaApplication;

import mtopsdk.mtop.intf.Mtop;

import org.json.JSONObject;

/**
 * 节点树形数据的Mtop请求
 */

public class ClassifyTreeDataMtopRequest extends YoukuMtopRequest {
    public static final String API_NAME = "mtop.youku.kids.xxyk.node.tree";
    public static final String API_VERISION = "1.0";

    private long mNodeId;

    public ClassifyTreeDataMtopRequest(Context context,long nodeId) {
        super(context);
        mNodeId = nodeId;
    }

    public ClassifyTreeDataMtopRequest(Context context, boolean needHalfT, boolean dnsSwitchOpen,long nodeId) {
        super(context, needHalfT, dnsSwitchOpen);
        mNodeId = nodeId;
    }

    @Override
    public String getMtopApiName() {
        return API_NAME;
    }

    @Override
    public String getMtopVersion() {
        return API_VERISION;
    }

    @Override
    public Mtop getMtopInstance() {
        return DalroRiaApplication.instanceYouku;
    }

    @Override
    public JSONObject getJsonObj() {
        JSONObject jo = new JSONObject();
        // Any failure while filling the body is swallowed silently, so a partly filled object can
        // still be returned and sent.
        try {
            jo.put("birthday", UserUtil.getBirthDate());
            jo.put("gender", UserUtil.getGenderCode());
            jo.put("nodeId", mNodeId);
        }catch (Exception e){
        }
        return jo;
    }

    @Override
    public boolean getNeedECode() {
        return false;
    }

    @Override
    public boolean parseJson(@NonNull String json) throws Exception {
        try {
            // parseObject is a static fastjson method, so the new instance only serves to reach
            // it. The whole string is mapped onto ClassifyNodeResult, and any mapping error yields
            // false.
            com.alibaba.fastjson.JSONObject jsonObject = new com.alibaba.fastjson.JSONObject();
            mResult =jsonObject.parseObject(json,ClassifyNodeResult.class);
            return true;
        }catch (Exception e){
            return false;
        }
    }
}
