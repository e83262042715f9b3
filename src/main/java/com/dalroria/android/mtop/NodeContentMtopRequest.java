/*
 * Fetches one page of content under a node, filtered by the user's birth date, gender and an age
 * filter, and parses the page into NodePageVo. Node and page are set at construction, and
 * setAgeFilter and setPageSize may be chained; these must run before the base request calls
 * getJsonObj, which reads the fields.
 */
package com.dalroria.android.Mtop;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.draralor.mtop.YoukuMtopRequest;
import com.dalroria.android.User.Utils.UserUtil;
import com.dalroria.android.DalroRiaApplication;
import com.dalroria.android.vo.NodePageVo;

import mtopsdk.mtop.intf.Mtop;

import org.json.JSONObject;

/**
 * 节点内容请求
 */

public class NodeContentMtopRequest extends YoukuMtopRequest {
    public static final String API_NAME = "mtop.youku.kids.xxyk.node.content";
    public static final String API_VERISION = "1.0";

    /**
     * Values sent as ageFilter; the default is AGE_FILTER_NO_LIMIT.
     */
    public static final int AGE_FILTER_NO_LIMIT = -1;
    public static final int AGE_FILTER_FITTING = 1;
    public static final int AGE_FILTER_EXCEED = 0;

    private long mNodeId;
    private int mPageNo;
    private int mPageSize = NodePageVo.PAGE_NUM;
    private int mAgeFilter = AGE_FILTER_NO_LIMIT;

    public NodeContentMtopRequest(Context context, long nodeId,int pageNo) {
        super(context);
        this.mNodeId = nodeId;
        this.mPageNo = pageNo;
    }

    public NodeContentMtopRequest(Context context, boolean needHalfT, boolean dnsSwitchOpen, long nodeId, int pageNo) {
        super(context, needHalfT, dnsSwitchOpen);
        this.mNodeId = nodeId;
        this.mPageNo = pageNo;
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
        try {
            if (!TextUtils.isEmpty(UserUtil.getBirthDate())) {
                jo.put("birthday", UserUtil.getBirthDate());
            } else {
                // Without a birth date the filter is forced to AGE_FILTER_NO_LIMIT and the field
                // keeps that value. This overrides any earlier setAgeFilter for this build of the
                // body and for any later ones.
                mAgeFilter = -1;
            }
            jo.put("gender", UserUtil.getGenderCode());
            jo.put("nodeId",mNodeId);
            jo.put("pageNo",mPageNo);
            jo.put("pageSize", mPageSize);
            jo.put("ageFilter", mAgeFilter);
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
            JSONObject jsonObject = new JSONObject(json);
            // optString returns the JSON text of the result object; for example, {"result":{...}}
            // yields the inner object's text, which fastjson then maps onto NodePageVo.
            String jsonArrayResult = jsonObject.optString("result");
            if (jsonArrayResult != null) {
                com.alibaba.fastjson.JSONObject jo = new com.alibaba.fastjson.JSONObject();
                mResult = jo.parseObject(jsonArrayResult, NodePageVo.class);
                return true;
            }
        } catch (Exception e) {
            // Malformed JSON or a mapping error returns false and leaves mResult untouched.
            return false;
        }
        return false;
    }

    /**
     * Returns this so calls chain, e.g. new NodeContentMtopRequest(ctx, id,
     * 1).setAgeFilter(AGE_FILTER_FITTING).setPageSize(20).
     */
    public NodeContentMtopRequest setAgeFilter(int ageFilter) {
        this.mAgeFilter = ageFilter;
        return this;
    }

    public NodeContentMtopRequest setPageSize(int pageSize) {
        this.mPageSize = pageSize;
        return this;
    }
}
