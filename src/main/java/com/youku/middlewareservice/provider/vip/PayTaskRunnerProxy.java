/*
 * Forwards task-group setup and task submission to an implementation that is created on first use
 * by reflection and cached in one static field. Any Throwable from creation or from the delegated
 * call is logged and swallowed.
 */
package com.youku.middlewareservice.provider.vip;

import android.util.Log;

import com.youku.middlewareservice.provider.task.Priority;
import com.youku.middlewareservice.provider.task.TaskType;

import org.joor.Reflect;

public class PayTaskRunnerProxy {

    private static PayTaskRunnerProvider payTaskRunnerProvider;


    public static void initTaskGroup(String s, int i) {
        try {
            if (payTaskRunnerProvider == null)
                payTaskRunnerProvider = Reflect.on("com.youku.middlewareservice_impl.provider.vip.PayTaskRunnerProviderImpl").create().get();
            payTaskRunnerProvider.initTaskGroup(s, i);
        } catch (Throwable e) {
            Log.e("OneService","Create AutoProxyClass instance error, implClassName: com.youku.middlewareservice_impl.provider.vip.PayTaskRunnerProviderImpl  Throwable: " + e.toString());
        }
    }

    /**
     * If the implementation cannot be created, the runnable is never handed off and the caller is
     * not told, so work submitted here may silently not run.
     */
    public static void runTask(String s, String s1, TaskType type, Priority priority, Runnable runnable) {
        try {
            if (payTaskRunnerProvider == null)
                payTaskRunnerProvider = Reflect.on("com.youku.middlewareservice_impl.provider.vip.PayTaskRunnerProviderImpl").create().get();
            payTaskRunnerProvider.runTask(s, s1, type, priority, runnable);
        } catch (Throwable e) {
            Log.e("OneService","Create AutoProxyClass instance error, implClassName: com.youku.middlewareservice_impl.provider.vip.PayTaskRunnerProviderImpl  Throwable: " + e.toString());
        }
    }
}
