// Stand-in for the template debugger's plugin API (its package holds no first-commit file).
package com.taobao.android.weex_framework.chrome;

/**
 * The server-side identity of a debug plugin instance: its type, the instance it debugs, a title,
 * and the id and name the debugger manager assigns.
 */
public class Plugin2 {
    private final String type;
    private final String instanceId;
    private final String title;
    private int id;
    private String pluginName;

    public Plugin2(String type, String instanceId, String title) {
        this.type = type;
        this.instanceId = instanceId;
        this.title = title;
    }

    public String getType() {
        return type;
    }

    public String getInstanceId() {
        return instanceId;
    }

    public String getTitle() {
        return title;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getPluginName() {
        return pluginName;
    }

    public void setPluginName(String pluginName) {
        this.pluginName = pluginName;
    }
}
