/*
 * Mutable description of one outgoing request: url, method, body, a params map, a timeout, and an
 * optional ResourceRef that ties the request to an inspector resource type and a numeric instance
 * id.
 */
package com.taobao.android.weex_framework.common;

import com.taobao.android.weex.inspector.Network;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class NetworkRequest2 {
  public static class ResourceRef {
    public Network.ResourceType resourceType;
    public int instanceId;

    public ResourceRef(Network.ResourceType type, int instanceId) {
      this.instanceId = instanceId;
      this.resourceType = type;
    }
  }

  public String url;
  /**
   * A ConcurrentHashMap takes writes from several threads but rejects null keys and values.
   */
  public final Map<String, String> params = new ConcurrentHashMap<>();
  public String method;
  public String body;
  /**
   * Timeout in milliseconds, defaulting to three seconds.
   */
  public int timeoutMs = 3000;

  public ResourceRef target;
}
