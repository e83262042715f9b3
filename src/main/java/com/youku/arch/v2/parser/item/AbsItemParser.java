/*
 * Turns a Node into an item model. Before the subclass's parse runs, and only when the node's
 * report opts in with reportDataOpt, the trackInfo of the node and all its ancestors is merged
 * into the node's own report object. After parse, the node's fields are copied onto the model.
 * Report parameters built from the action's ReportExtend then go through
 * NobelSDKProviderProxy.addUtparam, and the "utparam" result is cached in the model's extend map.
 * Static helpers let other code reach an item's BasicItemValue and ReportExtend.
 */
package com.youku.arch.v2.parser.item;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.youku.arch.pom.base.ReportExtend;
import com.youku.arch.v2.IItem;
import com.youku.arch.v2.core.Node;
import com.youku.arch.v2.core.parser.IParser;
import com.youku.arch.v2.pom.BasicItemValue;
import com.youku.middlewareservice.provider.info.AppInfoProvider2;
import com.youku.middlewareservice.provider.youku.nobel.NobelSDKProviderProxy;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class AbsItemParser<ELEMENT extends BasicItemValue> implements IParser<Node, ELEMENT> {

    @Override
    public final ELEMENT parseElement(Node data) {
        // Runs before parse so that the merged trackInfo is already inside the data that parse
        // reads.
        assembleTrackInfo(data);
        ELEMENT item = parse(data);
        if (item != null) {
            this.readornNode(item, data);
            preloadUtParam(item);
        }
        return item;
    }

    /**
     * Shared static scratch list, cleared on each call, that holds the chain from the item node up
     * to the root.
     */
    private static List<Node> tempNodeList;
    private void assembleTrackInfo(Node data) {
        try {
            // Only nodes whose data has action.report with reportDataOpt true are handled. Any
            // other node's data stays unchanged.
            if (data == null|| data.data == null || data.data.getJSONObject("action")==null
                || data.data.getJSONObject("action").getJSONObject("report")==null
                || data.data.getJSONObject("action").getJSONObject("report").getBooleanValue("reportDataOpt")==false
                )
            {
                return;
            }
            JSONObject trackInfo = new JSONObject();
            if(tempNodeList == null){
                tempNodeList = new ArrayList<>();
            }
            tempNodeList.clear();

            tempNodeList.add(data);
            while (data.getParent() != null){
                tempNodeList.add(data.getParent());
                data = data.getParent();
            }

            // Walks from the root down to the item, so putAll lets a deeper level's key replace
            // the same key from an ancestor. For example, a root with {pageid: a} and an item with
            // {pageid: b} merge to pageid b.
            for(int i=tempNodeList.size()-1; i>=0; --i) {
                if(i < tempNodeList.size()) {
                    Node temp = tempNodeList.get(i);
                    JSONObject obj = appendTrackInfo(temp, trackInfo);
                    // Index 0 is the item itself, whose report was checked above, so obj is
                    // non-null here. The merged object replaces the item's own trackInfo.
                    if(i == 0){
                        obj.put("trackInfo",trackInfo);
                    }
                }

            }
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    /**
     * Returns the node's report object, or null if data, action or report is missing. A report
     * without trackInfo contributes nothing but is still returned.
     */
    private JSONObject appendTrackInfo(Node data, JSONObject trackInfo) {
        if(data == null ){
            return null;
        }
        if (data.getData()==null) {
            return null;
        }

        JSONObject action = data.getData().getJSONObject("action");
        if (action == null) {
            return null;
        }

        JSONObject report = action.getJSONObject("report");
        if (report == null) {
            return null;
        }

        JSONObject temp = report.getJSONObject("trackInfo");
        if(temp == null) {
            return report;
        }

        trackInfo.putAll(temp);
        return report;
    }


    private void readornNode(ELEMENT item, Node data) {
        item.setId(data.getId());
        item.setParent(data.getParent());
        item.setLevel(data.getLevel());
        item.setType(data.getType());
        item.setMore(data.isMore());
        item.setData(data.getData());
        item.setRender(data.getRender());
        item.setStyle(data.getStyle());
        item.setLayout(data.getLayout());
        item.setChildren(data.getChildren());
        item.setConfig(data.getConfig());
    }

    private void preloadUtParam(BasicItemValue item) {
        ReportExtend reportExtend = getItemReportExtend(item);
        if(reportExtend != null){
            Map<String, String> utParams = new HashMap<>();
            utParams.put("spmAB", reportExtend.spmAB);
            // Unlike the component parser, nobelKey1 here is the item's type, and it is set only
            // when positive.
            if(item.type>0){
                utParams.put("nobelKey1", String.valueOf(item.type));
            }
            if(!TextUtils.isEmpty(reportExtend.scmC)){
                utParams.put("nobelKey2", reportExtend.scmC);
            } else if(!TextUtils.isEmpty(reportExtend.scm)){
                List<String> list = NobelSDKProviderProxy.split(reportExtend.scm,".");
                if(list.size()>2){
                    utParams.put("nobelKey2", list.get(2));
                }
            }
            // A positive id on the grandparent node is written last and replaces any nobelKey2
            // chosen from scmC or scm.
            if(item != null && item.getParent() != null && item.getParent().getParent()!= null && item.getParent().getParent().getId()>0){
                utParams.put("nobelKey2", String.valueOf(item.getParent().getParent().getId()));
            }

            addDetailPlayerNobelValue(utParams, reportExtend);

            Map<String, String> result = NobelSDKProviderProxy.addUtparam(utParams);
            if(result != null){
                cacheUtParam(item, result.get("utparam"));
            }
        }
    }

    private void addDetailPlayerNobelValue(Map<String, String> utParams, ReportExtend reportExtend) {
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
            // When component_instance_id is present, it takes the place of scmC, giving nobelKey5
            // as pageid + "_" + that value.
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
     * Returns null when the item's property is not a BasicItemValue, or when it has no action or
     * no ReportExtend.
     */
    public static ReportExtend getItemReportExtend(IItem item) {
        return getItemReportExtend(getBasicItemValue(item));
    }

    public static ReportExtend getItemReportExtend(BasicItemValue itemValue) {
        if(itemValue != null && itemValue.action != null && itemValue.action.getReportExtend()!= null){
            return itemValue.action.getReportExtend();
        }

        return null;
    }

    public static BasicItemValue getBasicItemValue(IItem item) {
        if(item != null && item.getProperty() instanceof BasicItemValue){
            return (BasicItemValue) item.getProperty();
        }

        return null;
    }


    public static final String CACHE_UTPARAMS = "CacheUtParams";
    /**
     * Creates extend lazily and overwrites any earlier cached value. A null value argument is
     * ignored.
     */
    public static void cacheUtParam(BasicItemValue value, String utParam) {
        if(value != null) {
            if(value.extend == null) {
                value.extend = new HashMap<String, String>();
            }

            value.extend.put(CACHE_UTPARAMS, utParam);
        }
    }
}
