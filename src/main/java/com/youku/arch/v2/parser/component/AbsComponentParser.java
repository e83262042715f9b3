/*
 * Turns a Node into a component model in a fixed order. The subclass's parse builds the model
 * first. The node's id, parent, level, type, data, style, layout, children and config are then
 * copied onto it. Finally, report parameters are built from its action's ReportExtend, passed
 * through NobelSDKProviderProxy.addUtparam, and the returned "utparam" string is cached in the
 * model's extend map under "CacheUtParams". When parse returns null, none of the later steps run.
 */
package com.youku.arch.v2.parser.component;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.youku.arch.pom.base.ReportExtend;
import com.youku.arch.v2.core.Node;
import com.youku.arch.v2.core.parser.ComponentParser;
import com.youku.arch.v2.pom.BasicComponentValue;
import com.youku.middlewareservice.provider.info.AppInfoProvider2;
import com.youku.middlewareservice.provider.youku.nobel.NobelSDKProviderProxy;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class AbsComponentParser<ELEMENT extends BasicComponentValue> extends ComponentParser<Node, ELEMENT> {
    @Override
    public final ELEMENT parseElement(Node data) {
        // parse comes first, so the node fields copied below overwrite any of the same fields that
        // parse set.
        ELEMENT component = parse(data);
        if (component != null) {
            this.readornNode(component, data);
            preloadUtParam(component);
        }
        return component;
    }

    private void readornNode(ELEMENT component, Node data) {
        component.setId(data.getId());
        component.setParent(data.getParent());
        component.setLevel(data.getLevel());
        component.setType(data.getType());
        component.setMore(data.isMore());
        component.setData(data.getData());
        component.setRender(data.getRender());
        component.setStyle(data.getStyle());
        component.setLayout(data.getLayout());
        component.setChildren(data.getChildren());
        component.setConfig(data.getConfig());
    }

    private void preloadUtParam(BasicComponentValue component) {
        // Without an action or a ReportExtend, no parameters are built and nothing is cached.
        if(component.action != null && component.action.getReportExtend() != null){
            ReportExtend reportExtend = component.action.getReportExtend();
            if(reportExtend != null){
                Map<String, String> utParams = new HashMap<>();
                utParams.put("spmAB", reportExtend.spmAB);
                utParams.put("nobelKey1", reportExtend.arg1);
                // nobelKey2 prefers scmC. Otherwise, if splitting scm on "." gives more than two
                // parts, the third part is used; for example, parts [a, b, c, d] give "c".
                if(!TextUtils.isEmpty(reportExtend.scmC)){
                    utParams.put("nobelKey2", reportExtend.scmC);
                } else if(!TextUtils.isEmpty(reportExtend.scm)){
                    List<String> list = NobelSDKProviderProxy.split(reportExtend.scm,".");
                    if(list.size()>2){
                        utParams.put("nobelKey2", list.get(2));
                    }
                }
                // Because it is written last, a positive parent id replaces any nobelKey2 set
                // above. A parent id of 0 or below leaves the scm-based value in place.
                if(component != null && component.getParent() != null && component.getParent().getId()>0){
                    utParams.put("nobelKey2", String.valueOf(component.getParent().getId()));
                }

                addDetailPlayerNobelValue(utParams, reportExtend);
                Map<String, String> result = NobelSDKProviderProxy.addUtparam(utParams);
                // With a null result, cacheUtParam is not called and extend keeps its earlier
                // contents.
                if(result != null){
                    cacheUtParam(component, result.get("utparam"));
                }
            }
        }
    }

    private void addDetailPlayerNobelValue(Map<String, String> utParams, ReportExtend reportExtend) {
        // Page keys are added only when trackInfo holds JSON with a non-empty "pageid". Parse
        // errors are swallowed and printed only in debuggable builds.
        if(utParams == null || reportExtend == null || TextUtils.isEmpty(reportExtend.trackInfo) ){
            return;
        }
        try {
            JSONObject obj = JSONObject.parseObject(reportExtend.trackInfo);
            String pageId = obj.getString("pageid");
            if(TextUtils.isEmpty(pageId)){
                return;
            }

            String component_instance_id = obj.getString("component_instance_id");
            String drawerid = obj.getString("drawerid");
            // When component_instance_id is present, it stands in for scmC. For example, pageid
            // "p1" and component_instance_id "c9" give nobelKey5 "p1_c9", and a missing drawerid
            // makes nobelKey6 "p1_null" through string concatenation.
            String scmC = TextUtils.isEmpty(component_instance_id) ? reportExtend.scmC : component_instance_id;
            utParams.put("nobelKey4", pageId);
            utParams.put("nobelKey5", pageId+"_"+scmC);
            utParams.put("nobelKey6", pageId+"_"+drawerid);
        } catch (Exception e) {
            if(AppInfoProvider2.isDebuggable()){
                e.printStackTrace();
            }
        }
    }


    /**
     * 解析组件
     */
    public abstract ELEMENT parse(Node data);

    /**
     * Creates extend on first use and stores utParam under "CacheUtParams", replacing any earlier
     * value. A null utParam is stored as null, and a null value argument is ignored.
     */
    public static void cacheUtParam(BasicComponentValue value, String utParam) {
        if(value != null) {
            if(value.extend == null) {
                value.extend = new HashMap<String, String>();
            }

            value.extend.put("CacheUtParams", utParam);
        }
    }
}
