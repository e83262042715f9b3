/*
 * Maps each task category to a fixed integer code and back, falling back to NORMAL when a code
 * matches none.
 */
package com.youku.middlewareservice.provider.task;

/**
 * 任务类型：决定任务组之外的任务在哪个共享线程池执行
 */
public enum TaskType {
    CPU(1),
    IO(2),
    NORMAL(3),
    RPC(4),
    SCHEDULER(5);

    private int value;
    TaskType(int value){
        this.value=value;
    }

    public int getValue() {
        return value;
    }

    public static TaskType fromValue(int value) {
        for (TaskType type : values()) {
            if (type.getValue() == value) {
                return type;
            }
        }
        // E.g. 0 or 6 yield NORMAL.
        return NORMAL;
    }
}
