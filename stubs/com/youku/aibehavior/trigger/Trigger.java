// Stand-in for the on-device behaviour engine's forecast trigger (outside code, not served by any registry):
// there is no engine, so every compute call reports a failure to its callback.
package com.youku.aibehavior.trigger;

import java.util.Map;

public class Trigger {

    public static final int ERROR_NO_ENGINE = -1;

    private final String scene;
    private final String eventId;
    private final Map args;
    private final int triggerType;

    private Trigger(Builder builder) {
        this.scene = builder.scene;
        this.eventId = builder.eventId;
        this.args = builder.args;
        this.triggerType = builder.triggerType;
    }

    public void compute(Callback callback) {
        if (callback != null) {
            callback.onFailure(ERROR_NO_ENGINE, "no forecast engine for scene " + scene + ", event " + eventId);
        }
    }

    public static class Builder {
        private String scene;
        private String eventId;
        private Map args;
        private int triggerType;

        public Builder scene(String scene) {
            this.scene = scene;
            return this;
        }

        public Builder eventId(String eventId) {
            this.eventId = eventId;
            return this;
        }

        public Builder args(Map args) {
            this.args = args;
            return this;
        }

        public Builder triggerType(int triggerType) {
            this.triggerType = triggerType;
            return this;
        }

        public Trigger create() {
            return new Trigger(this);
        }
    }
}
