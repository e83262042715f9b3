package com.dalroria.android.init.base;

import com.alibaba.android.alpha.Task;
import com.dalroria.android.DalroRiaApplication;

/**
 * 用于编写task
 * 使用方法：
 * 1. 继承{@code BaseTask}
 * 2. 实现构造函数
 * 3. 覆盖{@code run}方法
 */
public abstract class BaseTask extends Task {

    protected void registerTask(String taskName) {
        AppInitializer.getInstance().addWaitable(taskName);
    }

    /**
     * @param name 任务名
     */
    public BaseTask(String name) {
        super(name);
    }

    /**
     * 完整参数构造函数
     * @param name 任务名
     * @param priority 任务优先级
     * @param isBlock 是否阻塞
     * @param isTest 是否为测试任务
     */
    public BaseTask(String name, int priority, boolean isBlock, boolean isTest) {
        // The second Task argument is always 0 here, and priority is passed last.
        super(name, 0, isBlock, priority);
        // Test tasks are also registered with AppInitializer as waitables.
        if (isTest)
            registerTask(name);
    }

    /**
     * 除去是否测试之外的参数构造函数，默认为 非测试任务
     * @param name 任务名
     * @param priority 任务优先级
     * @param isBlock 是否阻塞
     */
    public BaseTask(String name, int priority, boolean isBlock) {
        this(name, priority, isBlock, false);
    }

    /**
     * The cast yields null if mApp is not yet set.
     */
    protected static DalroRiaApplication getApp() {
        return (DalroRiaApplication) DalroRiaApplication.mApp;
    }

    protected boolean isDebug() {
        return DalroRiaApplication.DEBUG;
    }

    /**
     * Does nothing by default; subclasses override this to do their work.
     */
    @Override
    public void run() {
    }
}
