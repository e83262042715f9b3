/*
 * Builds Category values (label, category, value, selection flag and Action) from JSON, either
 * through fastjson field binding or by hand through formatCategory and formatCategories.
 */
package com.youku.basic.pom.property;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.annotation.JSONField;
import com.youku.arch.pom.ValueObject;
import com.youku.arch.util.JsonUtils;
import com.youku.arch.v2.pom.property.Action;

import java.util.ArrayList;
import java.util.List;

public class Category implements ValueObject {

    /**
     * When binding, fastjson fills label from either a "title" or a "label" key.
     */
    @JSONField(alternateNames = {"title", "label"})
    public String label;
    public String category;
    public String value;
    public Action action;
    public boolean selected;

    /**
     * Returns null for null data; keys that are absent leave their fields at the Java defaults.
     */
    public static Category formatCategory(JSONObject data) {
        Category category = null;
        if (data != null) {
            category = new Category();
            if (data.containsKey("label")) {
                category.label = JsonUtils.getString(data, "label", "");
            }
            // Read after "label", so when both keys exist the "title" text wins.
            if (data.containsKey("title")) {
                category.label = JsonUtils.getString(data, "title", "");
            }
            if (data.containsKey("category")) {
                category.category = JsonUtils.getString(data, "category", "");
            }
            if (data.containsKey("value")) {
                category.value = JsonUtils.getString(data, "value", "");
            }
            if (data.containsKey("selected")) {
                category.selected = JsonUtils.getBoolean(data, "selected", false);
            }
            if (data.containsKey("action")) {
                category.action = Action.formatAction(data.getJSONObject("action"));
            }
        }
        return category;
    }

    /**
     * Never returns null: a null array gives an empty list, while a null element maps to a null
     * entry.
     */
    public static List<Category> formatCategories(JSONArray array) {
        List<Category> categories = new ArrayList<>();
        if (array != null) {
            for (int i = 0; i < array.size(); i++) {
                categories.add(formatCategory(array.getJSONObject(i)));
            }
        }
        return categories;
    }

}
