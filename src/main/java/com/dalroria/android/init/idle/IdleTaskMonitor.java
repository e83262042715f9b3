/*
 * Reports each idle task's run to AppMonitor under module idleTask and point idleTask_execute,
 * with the task's class, description, priority and execution order as dimensions and its run time
 * and time since prepare as measures. All state is static: prepare is called from the executor's
 * start, and IdleTask.run brackets each task with onTaskStart and then recordTaskFinish.
 */
package com.dalroria.android.init.idle;

import android.util.Log;

import com.alibaba.mtl.appmonitor.AppMonitor;
import com.alibaba.mtl.appmonitor.model.DimensionSet;
import com.alibaba.mtl.appmonitor.model.DimensionValueSet;
import com.alibaba.mtl.appmonitor.model.MeasureSet;
import com.alibaba.mtl.appmonitor.model.MeasureValueSet;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

/**
 * 统计空闲时间执行的任务，统计执行的顺序和耗时，
 */
public final class IdleTaskMonitor {

    private static boolean isDebug = false;

    private static DimensionValueSet dimensions = DimensionValueSet.create();
    private static MeasureValueSet measures = MeasureValueSet.create();
    /**
     * -1 means not yet set; recordTaskFinish leaves out the matching measure while either value is
     * still -1.
     */
    private static long startTime = -1;
    private static long taskStartTime = -1;
    /**
     * Starts at 1 and goes up by one for each recorded task, giving each commit its execution
     * order.
     */
    private static int executeCounter = 1;

    static void prepare() {
        IpChange ipChange$ = $ipChange;
        if (AndroidInstantRuntime.support(ipChange$, "23899")) {
            ipChange$.ipc$dispatch("23899", new Object[0]);
            return;
        }
        startTime = System.currentTimeMillis();

        DimensionSet dimensionSet = DimensionSet.create().addDimension("class")
                .addDimension("desc").addDimension("priority")
                .addDimension("executeOrder");
        MeasureSet measureSet = MeasureSet.create().addMeasure("executeTime").addMeasure("consumeTimeFromStart");
        // Registers the measures and dimensions for this point before any commit is made to it.
        AppMonitor.register("idleTask", "idleTask_execute", measureSet, dimensionSet);
    }

    static void onTaskStart() {
        IpChange ipChange$ = $ipChange;
        if (AndroidInstantRuntime.support(ipChange$, "23901")) {
            ipChange$.ipc$dispatch("23901", new Object[0]);
            return;
        }
        dimensions = DimensionValueSet.create();
        measures = MeasureValueSet.create();
        // Only this start time matters to the next recordTaskFinish, which rebuilds both sets
        // anyway.
        taskStartTime = System.currentTimeMillis();
    }

    static void recordTaskFinish(IdleTask task) {
        IpChange ipChange$ = $ipChange;
        if (AndroidInstantRuntime.support(ipChange$, "23896")) {
            ipChange$.ipc$dispatch("23896", new Object[]{task});
            return;
        }
        long finishTime = System.currentTimeMillis();
        dimensions = DimensionValueSet.create();
        dimensions.setValue("class", task.getClass().getName());
        dimensions.setValue("desc", task.desc);
        dimensions.setValue("priority", task.priority.name());
        // Post-increment: the first task gets "1" and the counter becomes 2, which is why the
        // debug log prints executeCounter - 1.
        dimensions.setValue("executeOrder", Integer.toString(executeCounter++));

        measures = MeasureValueSet.create();
        if (taskStartTime != -1) {
            // Example: prepare at 1000, task start at 5000 and finish at 5200 give executeTime 200
            // and consumeTimeFromStart 4200.
            measures.setValue("executeTime", finishTime - taskStartTime);
        }
        if (startTime != -1) {
            measures.setValue("consumeTimeFromStart", finishTime - startTime);
        }
        AppMonitor.Stat.commit("idleTask", "idleTask_execute", dimensions, measures);
        // Debug logging adds the add order, execution order, priority and timings; otherwise only
        // the simple class name and description are logged.
        if (isDebug) {
            Log.e("IdleTaskMonitor", "idle task finish: "
                    + task.getClass().getName() + ", "
                    + task.desc + ", add order: " + task.order
                    + ", execute order: " + (executeCounter - 1)
                    + ", priority: " + task.priority.name()
                    + ", 耗时 " + (finishTime - taskStartTime)
                    + "ms, 距离框架开启经过了 " + (finishTime - startTime) + "ms");
        } else {
            Log.e("IdleTaskMonitor", "idle task finish: "
                    + task.getClass().getSimpleName() + ", "
                    + task.desc);
        }
    }
    private static transient IpChange $ipChange;
}
