// Stand-in for the analytics SDK's event builders (outside code, not served by any registry): build()
// gives the event's fields as a map for UTTracker.send.
package com.ut.mini;

import java.util.HashMap;
import java.util.Map;

public class UTHitBuilders {

    public static final String FIELD_PAGE = "PAGE";
    public static final String FIELD_EVENT_ID = "EVENTID";
    public static final String FIELD_ARG1 = "ARG1";
    public static final String FIELD_ARG2 = "ARG2";
    public static final String FIELD_ARG3 = "ARG3";

    public static class UTHitBuilder {

        protected final Map<String, String> fields = new HashMap<String, String>();

        public UTHitBuilder setProperty(String key, String value) {
            if (key != null) {
                if (value == null) {
                    fields.remove(key);
                } else {
                    fields.put(key, value);
                }
            }
            return this;
        }

        public UTHitBuilder setProperties(Map<String, String> properties) {
            if (properties != null) {
                for (Map.Entry<String, String> e : properties.entrySet()) {
                    setProperty(e.getKey(), e.getValue());
                }
            }
            return this;
        }

        public Map<String, String> build() {
            return new HashMap<String, String>(fields);
        }
    }

    public static class UTCustomHitBuilder extends UTHitBuilder {

        public UTCustomHitBuilder(String eventLabel) {
            fields.put(FIELD_EVENT_ID, "19999");
            if (eventLabel != null) {
                fields.put(FIELD_ARG1, eventLabel);
            }
        }

        public UTCustomHitBuilder setEventPage(String page) {
            if (page != null) {
                fields.put(FIELD_PAGE, page);
            }
            return this;
        }
    }

    public static class UTControlHitBuilder extends UTHitBuilder {

        /** A control of the page shown now. */
        public UTControlHitBuilder(String controlName) {
            this(UTPageHitHelper.getInstance().getCurrentPageName(), controlName);
        }

        public UTControlHitBuilder(String pageName, String controlName) {
            fields.put(FIELD_EVENT_ID, "2101");
            if (pageName != null) {
                fields.put(FIELD_PAGE, pageName);
                fields.put(FIELD_ARG1, controlName == null ? pageName : pageName + "_" + controlName);
            }
        }
    }
}
