/*
 * Component whose content is shown through a WeexAdapter built from raw JSON. initProperties
 * stores the node and its type, builds a parser that takes the first render config, and caches the
 * node's raw JSON as a string. getRawJson returns that string with the current color palette
 * added. As a Callback, onResponse parses the response into a node, re-initializes from it and
 * inserts a single placeholder item again. diff returns true for any previous component.
 */
package com.youku.arch.v2.core.component;

import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.youku.arch.io.Callback;
import com.youku.arch.io.IResponse;
import com.youku.arch.util.Preconditions;
import com.youku.arch.v2.IComponent;
import com.youku.arch.v2.IItem;
import com.youku.arch.v2.adapter.VBaseAdapter;
import com.youku.arch.v2.adapter.WeexAdapter;
import com.youku.arch.v2.core.ComponentValue;
import com.youku.arch.v2.core.IContext;
import com.youku.arch.v2.core.Node;
import com.youku.arch.v2.core.NodeParser;
import com.youku.arch.v2.core.Render;
import com.youku.arch.v2.core.item.BaseItem;
import com.youku.arch.v2.core.parser.ComponentParser;
import com.youku.kubus.NoProguard;
import com.youku.resource.utils.ResourceConfigManager;

@NoProguard
public class WeexComponent extends GenericComponent implements Callback, IComponent {
    private static final String TAG = "WeexComponent";
    /**
     * Serialized raw JSON of the current node, set by initProperties or setWeexJsonStr and read by
     * getRawJson.
     */
    private String mJsonString;

    public WeexComponent(IContext pageContext, Node node) {
        super(pageContext, node);
    }

    @Override
    public void createItems() {
        // Must be called on the main looper; the item insertion itself runs through
        // runOnDomThreadLocked.
        Preconditions.checkState(Looper.myLooper() == Looper.getMainLooper());
        mPageContext.runOnDomThreadLocked(new Runnable() {
            @Override
            public void run() {
                // One placeholder item, typed like the component, is inserted at index 0.
                IItem item = new BaseItem<>(getPageContext());
                item.setType(getType());
                addItem(0, item, false);
            }
        });
    }

    @Override
    public String getRawJson() {
        // A fresh object is parsed on every call, so adding "colorPalette" does not change the
        // cached string.
        JSONObject jsonObject = JSON.parseObject(mJsonString);
        jsonObject.put("colorPalette", ResourceConfigManager.getInstance().getColorPalette());

        return jsonObject.toJSONString();
    }

    /**
     * 缓存原始的JsonString
     */
    public String getWeexJsonStr() {
        return mJsonString;
    }

    /**
     * 缓存原始的JsonString
     */
    public void setWeexJsonStr(String jsonString) {
        mJsonString = jsonString;
    }


    @Override
    public void initProperties(Node node) {
        mNode = node;
        setType(node.getType());

        // The anonymous parser is created only once and reused by later initProperties calls.
        if (mParser == null) {
            mParser = new ComponentParser<Node, ComponentValue>() {
                @Override
                public ComponentValue parseElement(Node node) {
                    return new ComponentValue(node);
                }

                @Override
                public Render parseConfig(Node node) {
                    // Only the first render entry is used; a node without render data yields null.
                    if (node != null && node.getRender() != null)
                        return node.getRender().get(0);
                    return null;
                }
            };
        }

        if (mParser != null) {
            mProperty = (ComponentValue) mParser.parseElement(node);
            mRender = mParser.parseConfig(node);
            // The cache is refreshed on each init, so getRawJson follows the latest node.
            mJsonString = mNode.getRawJson().toJSONString();
        }
    }

    @Override
    public void onResponse(IResponse response) {
        JSONObject jsonObject = response.getJsonObject();
        if (jsonObject != null) {
            Node node = NodeParser.parse(jsonObject);
            // initProperties runs first so the new item takes its type from the new node. Because
            // createItems checks for the main looper, this callback has to arrive on the main
            // thread.
            initProperties(node);
            createItems();
        }
    }

    @Override
    public VBaseAdapter createAdapter() {
        return new WeexAdapter<>(mPageContext.getActivity(), this);
    }

    @Override
    public boolean diff(IComponent prev) {
        return true;
    }
}
