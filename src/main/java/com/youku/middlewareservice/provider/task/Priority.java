/*
 * Maps each priority to an int that PriorityTask compares, lower first.
 */
package com.youku.middlewareservice.provider.task;

/**
 * 任务优先级：数值小的先执行
 */
public enum Priority {
    IMMEDIATE(0),
    HIGH(1),
    NORMAL(2),
    LOW(3);

    private int value;
    Priority(int value){
        this.value=value;
    }

    public int getValue() {
        return value;
    }

    /**
     * Linear scan with a fallback: fromValue(7) gives NORMAL, while fromValue(1) gives HIGH.
     */
    public static Priority fromValue(int value) {
        for (Priority priority : values()) {
            if (priority.getValue() == value) {
                return priority;
            }
        }
        return NORMAL;
    }
}
