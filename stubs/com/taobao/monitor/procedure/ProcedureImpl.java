// Stand-in for the APM performance monitor SDK (outside code, not served by any registry).
package com.taobao.monitor.procedure;

import java.util.HashMap;
import java.util.Map;

/** A procedure with its properties. */
public class ProcedureImpl implements IProcedure {
    private final String topic;
    private final Values values = new Values();

    public ProcedureImpl(String topic) {
        this.topic = topic;
    }

    @Override
    public String topic() {
        return topic;
    }

    /** The procedure's recorded values. */
    public Values b() {
        return values;
    }

    public static class Values {
        private final Map<String, Object> properties = new HashMap<>();

        /** The recorded properties. */
        public Map<String, Object> P() {
            return properties;
        }
    }
}
