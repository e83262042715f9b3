/*
 * Contract for turning a string payload into an object, chosen by a key.
 */
package com.yc.sdk.base.data.parser;

public interface IParser {
    Object parse(String key, String data);
}
