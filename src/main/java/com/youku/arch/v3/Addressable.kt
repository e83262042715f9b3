package com.youku.arch.v3

import com.youku.arch.v3.core.Coordinate

/**
 * 可以有坐标的对象
 */
interface Addressable {

    /**
     * 坐标，即所在节点的位置
     */
    fun getCoordinate(): Coordinate

    /**
     * 在所有坐标里的位置
     */
    var index: Int
}
