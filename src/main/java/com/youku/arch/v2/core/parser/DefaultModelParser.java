/*
 * parseElement wraps a Node in a new ModelValue, whatever its type. The private helpers turn a
 * JSON array of component objects into ComponentValue instances with fastjson, one per non-null
 * entry, and collect them in a local list. Parse failures are logged only in debuggable builds.
 */
package com.youku.arch.v2.core.parser;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.youku.arch.util.LogUtils2;
import com.youku.arch.v2.core.ComponentValue;
import com.youku.arch.v2.core.ModelValue;
import com.youku.arch.v2.core.ModuleValue;
import com.youku.arch.v2.core.Node;
import com.youku.middlewareservice.provider.info.AppInfoProvider2;

import java.util.ArrayList;

public class DefaultModelParser implements IParser<Node, ModelValue> {

	private static final String TAG = "OneArch.DefaultModelParser";

	private void parseComponentsList(JSONArray componentObjects,
			ModuleValue moduleValue) {

		ArrayList<ComponentValue> componentList = new ArrayList<ComponentValue>();
		// parser component List
		if (componentObjects != null && componentObjects.size() > 0) {
			// Null entries are skipped; every other entry adds exactly one ComponentValue to the
			// list.
			for (int i = 0; i < componentObjects.size(); i++) {
				JSONObject componentObject = componentObjects.getJSONObject(i);
				if (componentObject != null) {
					paresComponentDTO(componentObject, componentList);
				}
			}
		}
	}

	private void paresComponentDTO(JSONObject componentObjects,
			ArrayList<ComponentValue> componentList) {
		if (componentObjects == null) {
			return;
		}

		// Starting from an empty ComponentValue means a failed parse still adds an empty value to
		// the list instead of nothing.
		ComponentValue componentValue = new ComponentValue();
		try {
			componentValue = JSON.parseObject(componentObjects.toString(),
					ComponentValue.class);
		} catch (Exception e) {
            // Outside debuggable builds the exception is dropped without any log.
            if(AppInfoProvider2.isDebuggable()) {
                LogUtils2.logError(TAG, e.getLocalizedMessage());
            }
		}
		componentList.add(componentValue);
	}

	@Override
	public ModelValue parseElement(Node node) throws JSONException {
		//TODO 根据type及其他条件过滤，只处理哪些特定的组件
		if (node.getType() != 0) {
			return new ModelValue(node);
		} else {
			return new ModelValue(node);
		}
	}

}
