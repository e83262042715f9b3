/*
 * Process-wide holder for an IDataProcess, an ISpanCountProcess, an IDisableOritationActivity and
 * an IConfig, reached through a lazily created singleton. Each setter replaces its field without
 * locking. Each getter returns null until something has been set, so callers must check before
 * use.
 */
package com.alibaba.responsive;

public class ResponsiveManager {
    private static volatile ResponsiveManager instance;
    private IDataProcess dataProcess;
    private ISpanCountProcess spanCountProcess;
    private IDisableOritationActivity disableOritationActivity;

    private IConfig config;

    /**
     * Double-checked locking: the volatile instance field ensures that a thread skipping the lock
     * still sees a fully constructed manager.
     */
    public static ResponsiveManager getInstance() {
        if (instance == null) {
            synchronized (ResponsiveManager.class) {
                if (instance == null) {
                    instance = new ResponsiveManager();
                }
            }
        }
        return instance;
    }

    public void setDataProcess(IDataProcess dataProcess) {
        this.dataProcess = dataProcess;
    }

    public IDataProcess getDataProcess() {
        return dataProcess;
    }

    public void setSpanCountProcess(ISpanCountProcess spanCountProcess) {
        this.spanCountProcess = spanCountProcess;
    }

    public ISpanCountProcess getSpanCountProcess() {
        return spanCountProcess;
    }

    public void setDisableOritationActivity(IDisableOritationActivity disableOritationActivity){
        this.disableOritationActivity = disableOritationActivity;
    }

    public IDisableOritationActivity getDisableOritationActivity() {
        return disableOritationActivity;
    }

    public void setConfig(IConfig config) {
        this.config = config;
    }

    public IConfig getConfig() {
        return config;
    }

}
