/*
 * Declares namespaced string storage with separate disk and memory reads and writes, plus getValue
 * and put that name neither tier. Each write reports its result as a boolean.
 */
package com.youku.middlewareservice.provider.dai;

public interface DAIKVStorageProvider {
  String getDiskValue(String namespace, String key);

  String getMemoryValue(String namespace, String key);

  String getValue(String namespace, String key);

  boolean put(String namespace, String key, String value);

  boolean putToDisk(String namespace, String key, String value);

  boolean putToMemory(String namespace, String key, String value);
}
