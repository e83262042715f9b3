/*
 * Describes the feedback submission request for the shared network loader: a POST to the feedback
 * path on the user host. Its form parameters carry the content, plus report and contact when
 * given. The loader reads the method, host, suffix and params from this bean, then hands the
 * response text to parseJson, which stores a FeedbackResult in the inherited result field.
 */
package com.dalroria.android.Setting.netBeans;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.draralor.netBeanLoader.NameValuePair;
import com.dalroria.android.netBeanLoader.ChildNetBean;

import java.util.List;

/**
 * 问题反馈 bean
 */
public class FeedbackNetBean extends ChildNetBean {

    private String content;
    private String report;
    private String contact;

    public FeedbackNetBean(String content,String report,String contact){
        this.content = content;
        this.report = report;
        this.contact = contact;
    }

    @Override
    public String toJson() {
        return null;
    }

    @Override
    public String getHttpMethod() {
        return "POST";
    }

    @Override
    public String getSuffix(){
        return "/v2/app/feedback";
    }

    @Override
    public String getNoramlServerHost() {
        return "https://user.app.example";
    }

    @Override
    public boolean parseJson(String json) {
        // Only a null or empty body returns false; a body fastjson cannot parse throws out of this
        // method instead of returning false.
        boolean isSuc = true;
        if (TextUtils.isEmpty(json)) {
            isSuc = false;
        } else {
            result = JSON.parseObject(json, FeedbackResult.class);
        }
        return isSuc;
    }

    @Override
    public List<NameValuePair> getParams() {
        // Content is always added, even when empty, while an empty report or contact sends no
        // field at all.
        List<NameValuePair> valuePairs = super.getParams();
        valuePairs.add(new NameValuePair("content", content));
        if(!TextUtils.isEmpty(report)) {
            valuePairs.add(new NameValuePair("report", report));
        }
        if(!TextUtils.isEmpty(contact)){
            valuePairs.add(new NameValuePair("contact", contact));
        }
        return valuePairs;
    }


}
