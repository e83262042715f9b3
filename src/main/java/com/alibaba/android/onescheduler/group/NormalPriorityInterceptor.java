/*
 * Gives every group NORMAL priority whatever its name; GroupManager installs it as the default
 * interceptor.
 */
package com.alibaba.android.onescheduler.group;

import androidx.annotation.NonNull;

import com.alibaba.android.onescheduler.IGroupPriorityInterceptor;
import com.alibaba.android.onescheduler.Priority;

public class NormalPriorityInterceptor implements IGroupPriorityInterceptor {
    @NonNull
    @Override
    public Priority intercept(String group) {
        return Priority.NORMAL;
    }
}
