/*
 * Models one list cell, either wrapping a MUSCell directly or built from a JSON item whose tplId
 * picks a template from the adapter's template map, creating and caching the template there on
 * first use. Height defaults to 600 until set.
 */
package com.taobao.android.weex_uikit.widget.recycler;

import com.alibaba.fastjson.JSONObject;
import com.taobao.android.weex_framework.EnvironmentConfig;
import com.taobao.android.weex_framework.util.DensityUtils;

/**
 * Holds the correspondence between "data"
 * and MUS cell template.
 */

public class CellBean {
    public JSONObject data;
    public RecyclerAdapter.Template template;



    /* package */ int id;
    /* package */ int height = 600;
    /* package */ MUSCell cell;
    /* package */ boolean sticky;
    /* package */ boolean hasColspan;
    /* package */ boolean fromCell;
    /* package */ boolean jsTemplate;
    int stickyOffset;
    public CellBean(){
    }

    /**
     * Copies sticky and colspan from the cell when present; fromCell is set even for a null cell.
     */
    public CellBean(MUSCell cell){
        this.cell = cell;
        if(cell != null){
            sticky = cell.sticky;
            hasColspan = cell.colspan > 0;
        }
        fromCell = true;
    }

    /**
     * Returns null when tplId is 0, or when a new negative-index template has no "tpl" object.
     * stickyOffset is read from the nested data object, not the item itself, and converted to
     * pixels.
     */
    public static CellBean fromJson(RecyclerAdapter adapter, int position, JSONObject json){
        CellBean bean = new CellBean();
        bean.id = position;
        bean.data = json.getJSONObject("data");
        bean.sticky = json.getBooleanValue("sticky");
        bean.hasColspan = json.getBooleanValue("colspan");
        bean.stickyOffset = (int) DensityUtils.toPixelWithContext(EnvironmentConfig.application, bean.data.getIntValue("stickyOffset"));
        int index = json.getIntValue("tplId");
        if(index == 0){
            return null;
        }
        RecyclerAdapter.Template template = adapter.templates.get(index);
        if(template == null){
            template = new RecyclerAdapter.Template();
            template.index = index;
            if(index < 0){
                JSONObject tplObj = json.getJSONObject("tpl");
                if(tplObj == null){
                    return null;
                }
                template.url = tplObj.getString("url");
                template.md5 = tplObj.getString("md5");
            }
            // Stored under its index, so later items with the same tplId reuse this instance along
            // with any bytes loaded into it.
            adapter.templates.put(index, template);
        }
        // Only negative indexes carry a url here; for example tplId -2 with a url ending in "js"
        // marks the bean as a JS template.
        if (index < 0 && template.url != null && template.url.endsWith("js")){
            bean.jsTemplate = true;
        }
        bean.template = template;
        return bean;
    }

    public int getHeight(){
        return height;
    }

    public void setHeight(int height){
        this.height = height;
    }

    @Override
    public String toString() {
        return "CellBean{" +
                "id=" + id +
                ", template=" + template +
                '}';
    }
}
