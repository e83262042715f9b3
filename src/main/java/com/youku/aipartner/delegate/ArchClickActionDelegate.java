/*
 * Runs page click actions. A "doAction" event whose data map holds an Action under "actionDTO"
 * goes to ActionUtils.handleAction, unless shouldSkipAction vetoes it. It is passed along with
 * extras parsed from the page's "jumpExtra" string.
 */
package com.youku.aipartner.delegate;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.youku.arch.v2.pom.property.Action;
import com.youku.basic.delegate.BasicDelegate;
import com.youku.basic.util.ActionUtils;
import com.youku.kubus.Event;
import com.youku.kubus.Subscribe;
import com.youku.nodedata.NodeDataHelper;

import java.io.Serializable;
import java.util.HashMap;

public class ArchClickActionDelegate extends BasicDelegate {

    @Subscribe(eventType = "doAction", priority = 100)
    public void doAction(Event event) {
        // Only a HashMap payload is read. Any other data type, or a missing or non-Action
        // "actionDTO" entry, drops the event with no effect.
        if (event != null && event.data instanceof HashMap) {
            Object actionObj = ((HashMap) event.data).get("actionDTO");
            if (actionObj instanceof Action) {
                Action action = (Action) actionObj;
                if (!shouldSkipAction(action)) {
                    // Extras are parsed again on each click, so they follow the current page data
                    // and may be null.
                    ActionUtils.handleAction(fragment.getContext(), action, getJumpExtra());
                }
            }
        }
    }

    public HashMap<String, Serializable> getJumpExtra() {
        String jumpExtra = NodeDataHelper.getPageDataString(fragment.getPageContext(), "jumpExtra");
        // Returns null when the string is empty or fails to parse as a JSON object. A value that
        // is not Serializable throws ClassCastException, and the catch turns that into null for
        // the whole map.
        if (!TextUtils.isEmpty(jumpExtra)) {
            try {
                JSONObject jsonObject = JSON.parseObject(jumpExtra);
                if (jsonObject != null) {
                    HashMap<String, Serializable> map = new HashMap<>();
                    for (String key : jsonObject.keySet()) {
                        map.put(key, (Serializable) jsonObject.get(key));
                    }
                    return map;
                }
            } catch (Exception e) {
                //ignore
            }
        }
        return null;
    }

    /**
     * 点击跳转过滤事件
     *
     * @param action action值
     */
    protected boolean shouldSkipAction(Action action) {
        // The default lets every action through; subclasses override this to filter.
        return false;
    }

}
