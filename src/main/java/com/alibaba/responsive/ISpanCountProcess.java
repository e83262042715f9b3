/*
 * Contract that turns a screen width and height into the number of list columns.
 */
package com.alibaba.responsive;

public interface ISpanCountProcess {

    /**
     * 计算列表展示列数
     */
   int getSpanCount(int screenWidth, int screenHeight);
}
