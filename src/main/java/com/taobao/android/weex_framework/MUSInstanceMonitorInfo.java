/*
 * Holds what MUSAppMonitor prints about a page. Fields are filled one at a time through setters as
 * they become known. Each field is volatile, so a value set on one thread is seen on others.
 */
package com.taobao.android.weex_framework;

/** What the monitor reports about a page: its urls, id, render type and container. */
public class MUSInstanceMonitorInfo {
    private volatile String url;
    private volatile String bundleUrl;
    private volatile String containerName;
    private volatile int instanceId;
    private volatile MUSInstanceConfig.MUSRenderType renderType;
    private volatile boolean prebuild;
    private volatile boolean localReplace;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getBundleUrl() {
        return bundleUrl;
    }

    public void setBundleUrl(String bundleUrl) {
        this.bundleUrl = bundleUrl;
    }

    public void setContainerName(String containerName) {
        this.containerName = containerName;
    }

    public void setInstanceId(int instanceId) {
        this.instanceId = instanceId;
    }

    public void setRenderType(MUSInstanceConfig.MUSRenderType renderType) {
        this.renderType = renderType;
    }

    public boolean isPrebuild() {
        return prebuild;
    }

    public void setLocalReplace(boolean localReplace) {
        this.localReplace = localReplace;
    }

    /**
     * Reads each field separately, so a concurrent update may mix old and new values. Example: id
     * 3, Unicorn render type, url "a", bundleUrl "b", container "c" and local replace give "[3]
     * MUSRenderTypeUnicorn url=a bundleUrl=b container=c local". Unset fields print as null.
     */
    @Override
    public String toString() {
        return "[" + instanceId + "] " + renderType + " url=" + url + " bundleUrl=" + bundleUrl
                + " container=" + containerName + (localReplace ? " local" : "");
    }
}
