// Stand-in for the app update SDK (outside code, not served by any registry).
package com.taobao.update.datasource.local;

import java.util.Map;

/** A stored update answer: entries by kind ("main" = the app package), each as JSON text. */
public class UpdateInfo {
    public Map<String, Item> updateList;

    public static class Item {
        public String name;
        public String value;
    }
}
