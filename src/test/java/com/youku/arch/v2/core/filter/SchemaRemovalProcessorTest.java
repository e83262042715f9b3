/*
 * Checks SchemaRemovalProcessor.filterNode on a node's data map, using a subclass that blocks one
 * link prefix and filters only the schema key. A key whose value holds a blocked link, directly or
 * nested, is removed whole, and other keys stay.
 */
package com.youku.arch.v2.core.filter;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.youku.arch.v2.core.Node;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SchemaRemovalProcessorTest {

    /** Strips fields named "schema" whose link starts with a blocked one. */
    private static SchemaRemovalProcessor processor() {
        return new SchemaRemovalProcessor(null) {
            @Override
            protected List<String> getExtraRemovedSchemas() {
                // The list is wrapped in an ArrayList so that the returned list can be changed,
                // unlike the fixed-size singletonList.
                return new ArrayList<>(Collections.singletonList("ykchild://blocked"));
            }

            @Override
            protected String[] getFilterKeys() {
                return new String[]{"schema"};
            }
        };
    }

    /** Two blocked links in one list drop the list once, and the card stays. */
    @Test
    public void listWithTwoBlockedLinksIsDroppedOnce() {
        Node node = new Node();
        node.data = new JSONObject();
        JSONArray links = new JSONArray();
        links.add("ykchild://blocked?id=1");
        links.add("ykchild://blocked?id=2");
        // Both array items match the blocked prefix. The test expects the key to be removed, and
        // the second match must not cause a failure.
        node.data.put("schema", links);
        node.data.put("title", "cartoon");

        assertFalse(processor().filterNode(node));
        assertFalse(node.data.containsKey("schema"));
        assertTrue(node.data.containsKey("title"));
    }

    /** A field left null by the server does not shield the blocked entries after it. */
    @Test
    public void nullFieldDoesNotStopStripping() {
        Node node = new Node();
        // new JSONObject(true) keeps insertion order, so subtitle, whose value is null, is visited
        // before entry.
        node.data = new JSONObject(true);
        node.data.put("subtitle", null);
        JSONObject entry = new JSONObject();
        entry.put("schema", "ykchild://blocked?id=3");
        // The blocked link sits one level down, inside entry, yet the whole entry key is expected
        // to be removed from the top map.
        node.data.put("entry", entry);

        processor().filterNode(node);
        assertFalse(node.data.containsKey("entry"));
    }
}
