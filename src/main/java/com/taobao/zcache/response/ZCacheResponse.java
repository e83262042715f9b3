/*
 * Deprecated plain holder for a cached response's stream or content, MIME type, status, headers
 * and success flag.
 */
package com.taobao.zcache.response;

import java.io.InputStream;
import java.util.Map;

@Deprecated
public class ZCacheResponse {
  public InputStream inputStream;
  public String content;
  public String mimeType;
  public int status;
  public Map<String, String> headers;
  public String zcacheInfo;
  public boolean isSuccess = false;
}
