/*
 * Holds schema strings from the "schemaRemoved" config, kept only if isValidSchema accepts them,
 * plus any extras a subclass supplies. filterNode either marks a whole node for removal or strips
 * entries whose schema matches from the node's data. Matching in checkRemoved is exact or by a
 * query prefix. The protected hooks return permissive defaults, so subclasses narrow the behaviour
 * by overriding them.
 */
package com.youku.arch.v2.core.filter;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.youku.arch.v2.core.IContext;
import com.youku.arch.v2.core.Node;
import com.youku.arch.v2.support.JsonPathUtil;
import com.youku.middlewareservice.provider.support.SupportConfig;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class SchemaRemovalProcessor extends DataProcessor<Node> {
    /**
     * An empty list turns filtering off through enable.
     */
    private List<String> removedSchemas = new ArrayList<>();

    public SchemaRemovalProcessor(IContext pageContext) {
        super(pageContext);
        // A missing config yields an empty array, so no schema is added from the config.
        String[] schemas = SupportConfig.get("schemaRemoved", new String[0]);
        if (schemas != null && schemas.length > 0) {
            List<String> schemaList = Arrays.asList(schemas);
            for (String s : schemaList) {
                if (isValidSchema(s)) {
                    removedSchemas.add(s);
                }
            }
        }

        //额外的规则过滤
        if (getExtraRemovedSchemas() != null && getExtraRemovedSchemas().size() > 0) {
            // getExtraRemovedSchemas is called from the constructor, so a subclass override runs
            // before that subclass's own fields are initialized.
            removedSchemas.addAll(getExtraRemovedSchemas());
        }
    }

    public final boolean enable() {
        return removedSchemas.size() > 0;
    }

    //子类可以自定义，额外的规则
    protected List<String> getExtraRemovedSchemas() {
        return new ArrayList<>();
    }

    /**
     * 需要过滤的属性路径
     */
    protected String[] getFilterKeys() {
        // The default path is dotted, so in filterObject only nested JSONObjects are checked
        // against it. filterValue runs only for undotted keys.
        return new String[]{"action.value"};
    }

    public static Object getFieldValue(JSONObject rawJson, String fieldPath) {
        return JsonPathUtil.getValueByPath(rawJson, fieldPath);
    }

    public final boolean filterNode(Node node) {
        if(node != null && node.rawJson != null
                && node.rawJson.containsKey("@app_node_filtered")){

            return node.rawJson.getBoolean("@app_node_filtered");
        }

        // 节点整体过滤
        if (isRemovable(node)) {
            markFiltered(node,true);
            return true;
        }

        //属性过滤
        String[] filterKeys = getFilterKeys();
        // For each schema in turn, every filter key is tried. The first match at the node's own
        // path decides the result and returns. Otherwise filterObject strips nested matches,
        // changing node.data in place. Example: action.value "page?id=1" with schema "page"
        // matches, and with the default hook the node is removed.
        if (node != null && node.data != null && removedSchemas.size() > 0 && filterKeys.length > 0) {
            for (String removeSchema : removedSchemas) {
                for (int i = 0; i < filterKeys.length; i++) {
                    Object value = getFieldValue(node.data, filterKeys[i]);
                    if (value instanceof String) {
                        String schema = (String) value;
                        if (checkRemoved(schema, removeSchema)) {
                            // 如果存在某个移除关键词
                            boolean remove = shouldRemoveNode(schema, removeSchema, node);
                            markFiltered(node,remove);
                            return remove;
                        }
                    }
                    filterObject(node.data, removeSchema, filterKeys[i]);
                }
            }
        }
        markFiltered(node,false);
        return false;
    }

    /**
     * Updates the flag only where it already exists, or creates a rawJson holding only the flag
     * when rawJson is null. A non-null rawJson without the flag is left unchanged.
     */
    private void markFiltered(Node node, boolean filtered) {
        if(node == null){
            return;
        }
        if(node.rawJson != null && node.rawJson.containsKey("@app_node_filtered")){
            node.rawJson.put("@app_node_filtered",filtered);
        }else if(node.rawJson == null){
            JSONObject appended = new JSONObject();
            appended.put("@app_node_filtered",filtered);
            node.rawJson = appended;
        }
    }

    /**
     * Example with removeSchema "page": "page" and "page?id=1" match, while "page/detail" and
     * "pages" do not. A removeSchema containing "?" matches any schema that starts with it.
     */
    private boolean checkRemoved(String schema, String removeSchema) {
        if (schema == null || removeSchema == null || TextUtils.isEmpty(schema)) {
            return false;
        } else if (removeSchema.contains("?")) { //含?时直接做前缀匹配
            return schema.startsWith(removeSchema);
        } else { //不含?时，以 removeSchema + "/" 开头的不算
            if (schema.startsWith(removeSchema + "/")) {
                return false;
            }
            return schema.equals(removeSchema)
                    || schema.startsWith(removeSchema + "?");

        }
    }

    /**
     * Recurses through data with iterator removal. Nested objects whose value at filterKey matches
     * are removed whole. In arrays, object elements are checked the same way, while string
     * elements are checked only for undotted keys. An array left empty is removed.
     */
    private void filterObject(JSONObject data, String removeSchema, String filterKey) {
        Iterator<Map.Entry<String, Object>> iterator = data.entrySet().iterator();

        while (iterator.hasNext()) {
            Map.Entry<String, Object> entry = iterator.next();
            String key = entry.getKey();
            Object value = entry.getValue();
            // A null value is skipped, and later entries are still visited.
            if (value == null) {
                continue;
            }
            if (value instanceof JSONObject) {
                filterNestedObject(filterKey, removeSchema, iterator, (JSONObject) value);
            } else if (value instanceof JSONArray) {
                JSONArray array = (JSONArray) value;
                Iterator it = array.iterator();
                while (it.hasNext()) {
                    Object valueChild = it.next();
                    if (valueChild instanceof JSONObject) {
                        filterNestedObject(filterKey, removeSchema, it, (JSONObject) valueChild);
                    } else if (!filterKey.contains(".")) {
                        if (valueChild instanceof String) {
                            filterValue(filterKey, removeSchema, iterator, key, valueChild);
                            // filterValue may have removed this key's whole array from data, so
                            // the scan of that array stops there.
                            if (!data.containsKey(key)) {
                                break;
                            }
                        }
                    }
                }

                // This also removes an array that was empty before filtering.
                if (array.size() == 0 && data.containsKey(key)) {
                    // 已经为空，需要移除
                    iterator.remove();
                }
            } else {
                if (!filterKey.contains(".")) {
                    filterValue(filterKey, removeSchema, iterator, key, value);
                }
            }
        }
    }

    /**
     * The object is dropped from its container when its value at filterKey matches and
     * shouldRemoveObject agrees. An object with no entries is dropped too; otherwise its own
     * entries are filtered recursively.
     */
    private void filterNestedObject(String filterKey, String removeSchema, Iterator iterator,
                                    JSONObject value) {
        Object valueChild = getFieldValue(value, filterKey);
        if (valueChild != null && checkRemoved(String.valueOf(valueChild), removeSchema) &&
                shouldRemoveObject(String.valueOf(valueChild), removeSchema, value)) {
            iterator.remove();

        }
        if (value.entrySet().size() > 0) {
            filterObject(value, removeSchema, filterKey);
        } else {
            // 内部元素被移除完毕
            iterator.remove();
        }
    }

    private void filterValue(String filterKey, String removeSchema, Iterator iterator,
                             String key, Object value) {

        if (value instanceof String) {
            String schema = (String) value;
            // The entry key must equal filterKey exactly, so a dotted filter key never matches
            // here.
            if (TextUtils.equals(filterKey, key) && checkRemoved(schema, removeSchema)
                    && shouldRemove(schema, removeSchema)) {
                iterator.remove();
            }

        }
    }

    /**
     * The default hooks below accept every match and every node, which subclasses can override to
     * keep some.
     */
    protected boolean shouldRemove(String schema, String removeSchema) {
        return true;
    }

    public boolean accepts(Node node) {
        return node != null;
    }

    protected boolean shouldRemoveObject(String schema, String removeSchema, JSONObject value) {
        return true;
    }

    protected boolean shouldRemoveNode(String schema, String removeSchema, Node node) {
        return true;
    }

    protected boolean isValidSchema(String s) {
        return true;
    }

    /**
     * By default no node is removed as a whole; only schema matches remove nodes.
     */
    protected boolean isRemovable(Node node) {
        return false;
    }
}
