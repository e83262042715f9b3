/*
 * Builds item models in one of two ways, chosen by ViewTypeConfig.isSystemViewType. System types
 * become FeedItemValue objects. Other types become BasicItemValue objects with extra fields for
 * action extras, responsive backup data, change and enter texts, and displayNum. Child nodes are
 * parsed back through parseElement, so each child also gets the merged trackInfo, the node fields
 * and the cached report parameters, and is stored in itemData by its index.
 */
package com.youku.arch.v2.parser.item;

import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.youku.arch.util.ImagePreloadHelper;
import com.youku.arch.util.ImageResizeHelper;
import com.youku.arch.v2.adapter.ViewTypeConfig;
import com.youku.arch.v2.core.Node;
import com.youku.arch.v2.pom.BasicComponentValue;
import com.youku.arch.v2.pom.BasicItemValue;
import com.youku.arch.v2.pom.feed.FeedItemValue;
import com.youku.arch.v2.pom.property.TextItem;
import com.youku.middlewareservice.provider.info.AppInfoProvider2;
import com.youku.resource.utils.FeatureConfig;

import java.util.HashMap;
import java.util.List;

public final class BasicItemParser extends AbsItemParser<BasicItemValue> {
    private final static String TAG = "BasicItemParser";
    public static long nanoUse;

    @Override
    public BasicItemValue parse(Node data) {
        BasicItemValue model = null;
        // data.type is read here, so data must not be null.
        if (ViewTypeConfig.isSystemViewType(data.type)) {
            try {
                model = parseByFastJson(data, FeedItemValue.class);
            }catch (Throwable e){
                Log.e("BasicItemParser", e.getLocalizedMessage());
            }
            // Each fallback runs only when the previous step gave null, so a model always exists
            // after this point.
            if ( model == null ) {
                //-- 解析 FeedItem
                model = FeedItemValue.formatFeedItemValue(data);
            }

            if (model == null) {
                model = new FeedItemValue();
            }

            //模板元素模型解析
            List<Node> children = data.getChildren();
            if (children != null) {
                ((FeedItemValue) model).itemData = new HashMap<>();
                // Keys are child positions; for example, three children give keys 0, 1 and 2. A
                // child whose parse returns null is stored as null.
                for (int j = 0; j < children.size(); j++) {
                    Node c = children.get(j);
                    ((FeedItemValue) model).itemData.put(j, parseElement(c));
                }
            }

            // Item images are resized only when preloadPosterImage returns false.
            if(!ImagePreloadHelper.preloadPosterImage(model,data.type))
                ImageResizeHelper.resizeItemImages(model, data.type);
        } else {

            // The flag picks between the convertor and fastjson binding.
            boolean useConvertor = FeatureConfig.useItemConvertor(false);

            if (useConvertor) {
                model =  BasicItemValue.formatBasicItemValue(data);
            } else {
                model = parseByFastJson(data, BasicItemValue.class);
            }

            // Unlike the feed path, an empty fallback model gets no children.
            if (model == null) {
                model = new BasicItemValue();
            } else {
                //模板元素模型解析
                List<Node> children = data.getChildren();
                if (children != null) {
                    model.itemData = new HashMap<>();
                    for (int j = 0; j < children.size(); j++) {
                        Node c = children.get(j);
                        model.itemData.put(j, parseElement(c));
                    }
                }
            }

            if(model != null && model.action!=null && model.action.extra!=null){
                try {
                    // Keeps the untyped extra object next to its parsed form. If the data has no
                    // action or extra, the call throws and the exception is caught.
                    model.action.extra.rawJson = data.getData().getJSONObject("action").getJSONObject("extra");
                }catch (Throwable e){
                    if(AppInfoProvider2.isDebuggable()){
                        e.printStackTrace();
                    }
                }
            }
            // responsive_data in the node's config is parsed as a backup component model.
            if (data.config!=null && data.config.containsKey("responsive_data") && data.config.get("responsive_data")!=null){
                model.backupBasicComponentValue = JSONObject.parseObject(data.config.getString("responsive_data"), BasicComponentValue.class);
            }
            if (data.data!=null) {
                JSONObject change = data.data.getJSONObject("change");
                // Direct conversion is tried first, then a parse of the JSON text.
                if (change!=null && model!=null) {
                    try {
                        ((BasicItemValue) model).mChangeText =  change.toJavaObject(TextItem.class);
                    } catch (Exception e) {
                        ((BasicItemValue) model).mChangeText = JSON.parseObject(change.toJSONString(), TextItem.class);
                    }
                }

                JSONObject enter = data.data.getJSONObject("enter");
                if (enter!=null && model!=null) {
                    try {
                        ((BasicItemValue) model).mEnterText =  enter.toJavaObject(TextItem.class);
                    } catch (Exception e) {
                        ((BasicItemValue) model).mEnterText = JSON.parseObject(enter.toJSONString(), TextItem.class);
                    }
                }

                if(model != null) {
                    // getIntValue gives 0 when displayNum is absent.
                    model.displayNum = data.data.getIntValue("displayNum");
                }
            }
        }

        // Front images are preloaded for both system and other view types.
        ImagePreloadHelper.preloadFrontImages(model,data.type);

        AppInfoProvider2.isDebuggable();
        if (model!=null){
            setRawJson(model,data);
        }

        return model;
    }

    /**
     * Returns null when data or its data object is null, or when both bindings fail. type is
     * copied from the node only on the text fallback path, and both stack traces are printed when
     * the first binding fails.
     */
    private <T extends BasicItemValue> T parseByFastJson(Node data, Class<T> c) {
        T model = null;
        if (data != null && data.getData() != null) {
            try {
                model = data.getData().toJavaObject(c);
            } catch (Exception e) {
                try {
                    model = JSONObject.parseObject(data.getData().toJSONString(), c);
                    if(model != null){
                        model.type = data.type;
                    }
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
                e.printStackTrace();
            }
        }
        return model;
    }

    private void setRawJson(BasicItemValue model, Node data) {
        // Leaves the model unchanged when the node carries no raw JSON.
        if (model ==null || data.rawJson ==null){
            return;
        }
        model.setRawJson(data.rawJson);
    }
}
