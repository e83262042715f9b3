package com.youku.middlewareservice.provider;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;

/**
 * Implemented by com.youku.middlewareservice_impl.provider.NavProviderImpl, which callers load by class name.
 */
public interface NavProvider {
    void toUri(Context context, String uri, Bundle extras);

    void toUri(Context context, String uri);

    void toUri(Context context, Uri uri, Bundle extras);

    void toUri(Context context, Uri uri);
}
