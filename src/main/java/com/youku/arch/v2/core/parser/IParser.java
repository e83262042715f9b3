package com.youku.arch.v2.core.parser;

/**
 * Turns one raw element (a Node) into the element the framework keeps (a value object).
 */
public interface IParser<RAW, ELEMENT> {
    ELEMENT parseElement(RAW data);
}
