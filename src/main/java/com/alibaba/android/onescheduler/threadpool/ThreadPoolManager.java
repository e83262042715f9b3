package com.alibaba.android.onescheduler.threadpool;

import com.alibaba.android.onescheduler.TaskType;
import com.alibaba.android.onescheduler.ThreadPoolConfig;

import java.util.EnumMap;
import java.util.Map;

/**
 * The pool settings of each task type: CPU pools get one core thread per processor, the others
 * four (SCHEDULER two); at most twice the processors plus one threads; idle threads end after
 * 30 s; a queue longer than 128 is reported as full.
 */
public class ThreadPoolManager {
    private static final ThreadPoolManager INSTANCE = new ThreadPoolManager();
    private final Map<TaskType, ThreadPoolConfig> configs = new EnumMap<>(TaskType.class);

    public static ThreadPoolManager getInstance() {
        return INSTANCE;
    }

    public synchronized ThreadPoolConfig getConfig(TaskType taskType) {
        ThreadPoolConfig config = configs.get(taskType);
        if (config == null) {
            int processors = Runtime.getRuntime().availableProcessors();
            int core = taskType == TaskType.CPU ? processors : taskType == TaskType.SCHEDULER ? 2 : 4;
            config = new ThreadPoolConfig.Builder()
                    .setCorePoolSize(core)
                    .setMaxPoolSize(Math.max(core, processors * 2 + 1))
                    .setKeepAliveTime(30 * 1000)
                    .setQueueSize(128)
                    .setAllowCoreThreadTimeOut(true)
                    .build();
            configs.put(taskType, config);
        }
        return config;
    }
}
