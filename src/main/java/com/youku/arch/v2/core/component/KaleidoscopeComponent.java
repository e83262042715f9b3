/*
 * Wraps a node as a list component: its raw JSON is the node's data as text, and a content-change
 * message moves the adapter's render window forward. Other topics go to the parent handler.
 */
package com.youku.arch.v2.core.component;

import com.youku.arch.io.Callback;
import com.youku.arch.v2.core.ComponentValue;
import com.youku.arch.v2.core.IContext;
import com.youku.arch.v2.core.Node;
import com.youku.kubus.NoProguard;

import java.util.Map;

@NoProguard
public class KaleidoscopeComponent extends GenericComponent<ComponentValue>
        implements Callback {

    private static final String TAG = "KaleidoscopeComponent";

    public KaleidoscopeComponent(IContext context, Node node) {
        super(context, node);
    }

    @Override
    public String getRawJson() {
        // Null when the node holds no data.
        return (mNode.getData() != null) ? mNode.getData().toString() : null;
    }

    @Override
    public boolean onMessage(String topic, Map<String, Object> eventData) {
        switch (topic) {
            case "kubus://component/notification/change_content":
                break;

            default:
                return super.onMessage(topic, eventData);
        }

        try {
            // A missing or non-Integer value throws here and is caught below, leaving the adapter
            // untouched.
            final int m = (Integer) eventData.get("displayNum");
            getAdapter().setRenderCount(m);
            // The window shifts by the count, e.g. start 10 with displayNum 5 gives count 5 and
            // start 15.
            final int s = getAdapter().getRenderStart() + m;
            getAdapter().setRenderStart(s);
            getAdapter().notifyItemRangeChanged(0, getAdapter().getItemCount());
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The topic counts as handled even if the update failed.
        return true;
    }
}
