/*
 * Builds the default BasicComponentValue from a Node. The node's data object is bound to the model
 * by fastjson, with an empty model built from the node as the fallback. The optional "gaiax" entry
 * and the node's raw JSON are attached in either case.
 */
package com.youku.arch.v2.parser.component;

import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSONObject;
import com.youku.arch.util.LogUtils2;
import com.youku.arch.v2.core.ComponentValue;
import com.youku.arch.v2.core.Node;
import com.youku.arch.v2.pom.BasicComponentValue;
import com.youku.arch.v2.pom.property.gaiax.GaiaxConfig;
import com.youku.middlewareservice.provider.info.AppInfoProvider2;

public class BasicComponentParser extends AbsComponentParser<BasicComponentValue> {
    private final static String TAG = "BasicComponentParser";

    @Override
    public BasicComponentValue parse(Node data) {
        // data is read here before any null check, so callers must pass a non-null node.
        int type = data.getType();
        if(AppInfoProvider2.isDebuggable()){
            LogUtils2.d(TAG,"parseElement() - type:"+type);
        }
        BasicComponentValue model = null;
        if (data != null && data.getData() != null) {
            //Response#Node --> Profile#ComponentValue
            model = createComponentValue(data, BasicComponentValue.class);
        }

        if (model == null) {
            model = new BasicComponentValue(data);
        }

        model.setGaiaxConfig(getGaiax(data));
        model.setRawJson(data.getRawJson());

        return model;
    }

    private GaiaxConfig getGaiax(Node data) {
        GaiaxConfig gaiax = null;
        try {
            // Returns null when the "gaiax" key is absent, holds null, or fails to parse.
            if(data != null && data.getData() != null && data.getData().containsKey("gaiax")){
                String value = data.getData().getString("gaiax");
                if(value != null){
                    gaiax = JSONObject.parseObject(value, GaiaxConfig.class);
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }

        return gaiax;
    }

    @Nullable
    protected <T extends ComponentValue> T createComponentValue(Node data, Class<T> c) {
        T model = null;

        // Tries direct conversion first, then a round trip through the JSON text. It returns null
        // if both fail, and parse then falls back to the node constructor.
        try {
            model = data.getData().toJavaObject(c);
        } catch (Exception e) {
            try {
                model = JSONObject.parseObject(data.getData().toJSONString(), c);
            } catch (Exception e1){
                e1.printStackTrace();
            }
        }

        return model;
    }
}
