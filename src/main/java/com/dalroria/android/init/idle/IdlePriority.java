/*
 * Priority levels for idle tasks; IdleTask subtracts its add order from the level's value to rank
 * it, and a larger rank runs first.
 */
package com.dalroria.android.init.idle;

public enum IdlePriority {
    /**
     * 强制的空闲任务,优先级最高
     */
    IMPERATIVE(10000),
    /**
     * 高优，次之
     */
    HIGH(3000),

    /**
     * 中等
     */
    MIDDLE(2000),
    /**
     * 低
     */
    LOW(1000),
    /**
     * 最低
     */
    IGNORABLE(-1);

    final int value;

    IdlePriority(int value) {
        this.value = value;
    }
}
