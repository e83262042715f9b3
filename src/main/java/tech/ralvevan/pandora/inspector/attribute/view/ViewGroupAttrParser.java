/*
 * Adds ViewGroup-specific rows: child count, clipChildren on API 18 and later, willNotDraw, and
 * any JSONObject kept in the item or component data tags, serialized with fastjson. getAttrs casts
 * the view and hands it to getGroupAttrs.
 */
package tech.ralvevan.pandora.inspector.attribute.view;

import android.os.Build;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

import tech.ralvevan.pandora.core.R;
import tech.ralvevan.pandora.inspector.attribute.IParser;
import tech.ralvevan.pandora.inspector.model.Attribute;

public class ViewGroupAttrParser implements IParser {

    @Override
    public List getAttrs(View view) {
        // The cast is unchecked, so passing a view that is not a ViewGroup throws
        // ClassCastException.
        ViewGroup group = (ViewGroup) view;
        return getGroupAttrs(group);
    }

    public List<Attribute> getGroupAttrs(ViewGroup group) {
        List<Attribute> attributeList = new ArrayList<>();
        attributeList.add(new Attribute("childCount", String.valueOf(group.getChildCount())));
        // getClipChildren only exists from API 18 (JELLY_BEAN_MR2), so older devices get no
        // clipChildren row.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            attributeList.add(new Attribute("clipChildren", String.valueOf(group.getClipChildren())));
        }
        attributeList.add(new Attribute("willNotDraw", String.valueOf(group.willNotDraw())));

        //view对应的数据
        if (group.getTag(R.id.id_item_data) != null && group.getTag(R.id.id_item_data) instanceof JSONObject) {
            attributeList.add(new Attribute("itemRawJson", ((JSONObject)group.getTag(R.id.id_item_data)).toJSONString()));
        }
        if (group.getTag(R.id.id_component_data) != null && group.getTag(R.id.id_component_data) instanceof JSONObject) {
            attributeList.add(new Attribute("compontentRawJson", ((JSONObject)group.getTag(R.id.id_component_data)).toJSONString()));
        }

        return attributeList;
    }
}
