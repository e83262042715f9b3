package com.youku.arch.data;

/**
 * 链接口
 */
interface Chain<T> {

    /**
     * 向责任链中下一个处理器出传递，让下一个处理器处理该数据
     */
    void proceed();

    /**
     * 处理的数据
     */
    T getParam();

    /**
     * 设置处理的数据
     */
    void setParam(T param);
}
