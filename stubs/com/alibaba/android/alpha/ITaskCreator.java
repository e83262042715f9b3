// Stand-in for the Alpha startup task framework (outside code, not served by any registry).
package com.alibaba.android.alpha;

/** Makes the task for a name. */
public interface ITaskCreator {
    Task createTask(String name);
}
