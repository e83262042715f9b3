/*
 * Lets an object report its Position2 coordinate and read or replace its int index.
 */
package com.youku.arch.pom;

import com.youku.arch.core.Position2;

/**
 * Function: 实现该接口的bean表示能够在坐标系找到该节点的对象
 */

public interface Addressable {

    Position2 getCoordinate();

    int getIndex();

    void setIndex(int index);

}
