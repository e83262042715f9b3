package com.tmall.wireless.ant.lifecycle;

import android.app.Application;

import com.tmall.wireless.ant.model.ExperimentGroup;

import java.util.List;

/**
 * Public SDK surface. AntLifecycleManager.getLifecycle() returns the shared instance.
 * getAllExperiments is also served to web pages by AntPlugin, and the mock screens use the group
 * queries and the trigger methods.
 */
public interface AntLifecycle {
    /**
     * SDK的初始化接口
     *
     * @param app Application对象
     */
    void init(Application app);

    /**
     * 释放AntLifecycle对象
     */
    void destroy();

    /**
     * 获取所有的实验信息
     *
     * @return 字符串对象
     */
    String getAllExperiments();

    /**
     * 查询某个实验对应的分流结果
     *
     * @param module 传输上来的key
     * @return 分流结果
     */
    String getExperimentValue(String module);

    /**
     * 获取当前所有正在执行的实验组和对应的分流结果
     *
     * @return 结果列表
     */
    List<ExperimentGroup> getRunningGroups();

    /**
     * 再次触发实验
     *
     * @return 是否触发成功，true,成功
     */
    boolean triggerExperiment(String exptId, String groupId);

    /**
     * 获取当前框架中支持的实验
     *
     * @return 列表
     */
    List<ExperimentGroup> getSyncGroups();

    /**
     * 触发一个实验组
     */
    boolean triggerGroup(ExperimentGroup group);

    /**
     * 进行复位
     */
    void reset();

    /**
     * 刷新配置信息
     */
    void refresh();

    /**
     * 查询是否已经初始化了
     *
     * @return true。已经初始化，false，还么有初始化
     */
    boolean isEnabled();
}
