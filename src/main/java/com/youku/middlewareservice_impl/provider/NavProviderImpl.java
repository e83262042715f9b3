/*
 * Routes navigation through Nav and accepts the target as either a String or a Uri. The
 * two-argument overloads forward to the three-argument ones with null extras, and each call builds
 * a fresh Nav from the given context.
 */
package com.youku.middlewareservice_impl.provider;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;

import androidx.annotation.Keep;

import com.taobao.android.nav.Nav;
import com.youku.middlewareservice.provider.NavProvider;

@Keep
public class NavProviderImpl implements NavProvider {
  @Override
  public void toUri(Context context, String uri, Bundle extras) {
    Nav.from(context).withExtras(extras).toUri(uri);
  }

  @Override
  public void toUri(Context context, String uri) {
    // Because uri is a String here, the null Bundle resolves to the String overload above.
    toUri(context, uri, null);
  }

  @Override
  public void toUri(Context context, Uri uri, Bundle extras) {
    Nav.from(context).withExtras(extras).toUri(uri);
  }

  @Override
  public void toUri(Context context, Uri uri) {
    toUri(context, uri, null);
  }
}
