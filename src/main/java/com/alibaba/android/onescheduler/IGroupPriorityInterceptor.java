package com.alibaba.android.onescheduler;

/**
 * Gives the priority of a newly created group from its name.
 */
public interface IGroupPriorityInterceptor {
    Priority intercept(String group);
}
