package com.alibaba.android.onescheduler.group;

import com.alibaba.android.onescheduler.OneCommonTask;
import com.alibaba.android.onescheduler.TaskType;

import java.util.List;
import java.util.concurrent.FutureTask;

/**
 * Finds the task behind a pool's future, and lists the names of the live tasks of a type.
 */
public interface ITaskTools {
    OneCommonTask convert(FutureTask futureTask);

    List<String> getTaskNames(TaskType taskType);
}
