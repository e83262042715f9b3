/*
 * Collects the Application and an optional async executor; init hands the executor to
 * AsyncExecutorHolder and then starts ClueTracer with this builder.
 */
package com.youku.phone.clue;

import android.app.Application;

public final class ClueBuilder {

    final Application application;
    IAsyncExecutor asyncExecutor;

    public ClueBuilder(Application app) {
        application = app;
    }

    /**
     * 注册一个自定义的异步执行器
     * @param executor 异步执行器
     * @return ClueBuilder
     */
    public ClueBuilder setAsyncExecutor(IAsyncExecutor executor) {
        this.asyncExecutor = executor;
        return this;
    }

    /**
     * 开始初始化
     */
    public void init() {
        // The executor is installed before ClueTracer.init runs. If setAsyncExecutor was never
        // called, null is passed.
        AsyncExecutorHolder.setExecutor(asyncExecutor);
        ClueTracer.init(this);
    }
}
