/*
 * Callback through which an HTTP request reports its outcome and, when asked, supplies fresh
 * parameters for a tag.
 */
package com.dalroria.android.netBeanLoader;

import java.util.List;

public interface IHttpRequestCallback {
  public void onRequsetComplete(boolean bSuccess, int errorCode, String json, int tag);

  public List<DalroRiaValuePair> reloadParams(int tag);
}
