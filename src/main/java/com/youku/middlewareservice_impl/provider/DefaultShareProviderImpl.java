/*
 * Provides a ShareProvider whose show accepts an activity and share parameters and does nothing
 * with them.
 */
package com.youku.middlewareservice_impl.provider;

import android.app.Activity;

import androidx.annotation.Keep;

import com.youku.middlewareservice.provider.ShareProvider;

import java.util.Map;

@Keep
public class DefaultShareProviderImpl implements ShareProvider {
  @Override
  public void show(Activity activity, Map<String, String> share_bean) {
  }
}
