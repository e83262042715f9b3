/*
 * One step in a loader chain; it decides whether to call chain.proceed.
 */
package com.youku.arch.data;

/**
 * 数据加载器
 *
 */
interface DataLoader<T> {

    void process(Chain<T> chain);
}
