/*
 * Hands a list of class names to a consumer, which answers with a boolean.
 */
package com.youku.arch.slimlady.consumer;

import java.util.List;

/**
 * Implemented by com.youku.arch.slimlady.consumer.UploadDataConsumer.
 */
public interface IDataConsumer {
    boolean onDataReceive(List<String> classes);
}
