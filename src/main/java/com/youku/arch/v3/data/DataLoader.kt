/*
 * A loading step that receives the Chain it runs within.
 */
package com.youku.arch.v3.data

/**
 * des:加载数据的规范
 */
interface DataLoader<T> {
    fun process(chain: Chain<T>)
}
