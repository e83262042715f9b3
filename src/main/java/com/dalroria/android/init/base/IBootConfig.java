/*
 * Lets a boot configuration supply its task creator and configure the blocking and non-blocking
 * project builders.
 */
package com.dalroria.android.init.base;

import com.alibaba.android.alpha.ITaskCreator;
import com.alibaba.android.alpha.g_2;

public interface IBootConfig {
    void configNonBlockProject(g_2.b_2 builder);
    void configBlockProject(g_2.b_2 builder);
    ITaskCreator newTaskCreator();
}
