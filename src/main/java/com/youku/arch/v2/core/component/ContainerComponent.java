/*
 * When added to its module, this component may append one extra component of type 14908, built
 * from a copy of its own node data inside a two-level node tree. It adds that child at most once.
 * It skips the child in a car environment. It also skips it when the item count is below twice
 * "displayNum" and the data has no "enter" key, or when "change.changeOnDrawer" is "ON". Any
 * exception while building the child is printed and swallowed.
 */
package com.youku.arch.v2.core.component;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.responsive.util.DeviceUtil;
import com.youku.arch.v2.IComponent;
import com.youku.arch.v2.core.IContext;
import com.youku.arch.v2.core.ItemHolder;
import com.youku.arch.v2.core.Node;
import com.youku.arch.v2.core.NodeParser;

/**
 * a component which adds a component of type 14908 to its module
 */
public class ContainerComponent extends KaleidoscopeComponent {
    /**
     * The appended component; non-null means onAdd already added it, so calling onAdd again does
     * not add a second copy.
     */
    private IComponent child;

    public ContainerComponent(IContext pageContext, Node node) {
        super(pageContext, node);
    }

    @Override
    public void onAdd() {
        super.onAdd();

        if (child != null) {
            return;
        }

        if (DeviceUtil.isCarEnvironment()) {
            return;
        }

        // Example: displayNum 3 with 5 items gives 5 < 6, so nothing is added unless the data has
        // "enter". With no items or no "displayNum" this check passes through.
        if (getItems() != null && getItems().size() > 0 && getProperty() != null &&
                getProperty().getData() != null && getProperty().getData().containsKey("displayNum") &&
                getItems().size() < getProperty().getData().getIntValue("displayNum")*2 &&
                !getProperty().getData().containsKey("enter")) {
            //如果只有一行，则不显示容器
            return;
        }


        if (getProperty() != null && getProperty().getData() != null && getProperty().getData().containsKey("change")) {
            JSONObject change = getProperty().getData().getJSONObject("change");
            if (change.containsKey("changeOnDrawer") && "ON".equalsIgnoreCase(change.getString("changeOnDrawer"))) {
                //浮层不显示容器
                return;
            }

        }

        try {
            // Serializing and re-parsing gives the child its own JSONObject, so changes to it do
            // not reach this node's data.
            JSONObject data = JSON.parseObject(mNode.data.toJSONString());
            JSONObject extend = new JSONObject();
            extend.put("data", data);
            extend.put("type", 14908);
            extend.put("level", 3);

            // The raw JSON is a level-2 node whose "nodes" array holds the single level-3 node
            // that carries the copied data; both are typed 14908.
            JSONObject childRawJson = new JSONObject();
            JSONArray extendArray = new JSONArray();
            extendArray.add(extend);
            childRawJson.put("nodes", extendArray);
            childRawJson.put("type", 14908);
            childRawJson.put("level", 2);

            ItemHolder<Node> holder = new ItemHolder<>(getPageContext());
            holder.setData(NodeParser.parse(childRawJson));
            holder.setType(14908);

            child = getModule().createComponent(holder);
            // Using the current component count as the index places the child at the end of the
            // module.
            getModule().addComponent(getModule().getComponents().size(), child, false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
