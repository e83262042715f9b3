// Stand-in for the on-device behaviour engine's forecast result (outside code, not served by any registry).
package com.youku.aibehavior.trigger;

public class Forecast {

    private final String scene;
    private final boolean valid;
    private final String desc;

    public Forecast(String scene, boolean valid, String desc) {
        this.scene = scene;
        this.valid = valid;
        this.desc = desc;
    }

    public String getScene() {
        return scene;
    }

    public boolean isValid() {
        return valid;
    }

    public String getDesc() {
        return desc;
    }
}
