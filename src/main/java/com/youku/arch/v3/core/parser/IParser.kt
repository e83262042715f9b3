/*
 * Declares the single step that converts raw data into an element.
 */
package com.youku.arch.v3.core.parser

/**
 * 把原始数据解析为元素
 */
interface IParser<RAW, ELEMENT> {
    fun parseElement(data: RAW): ELEMENT
}
