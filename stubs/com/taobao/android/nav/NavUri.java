// Stand-in for the Nav URL router SDK (outside code, not served by any registry).
package com.taobao.android.nav;

import android.net.Uri;

/** Builds a URI for Nav. */
public class NavUri {
    private final Uri.Builder builder = new Uri.Builder();

    private NavUri(String scheme) {
        builder.scheme(scheme);
    }

    public static NavUri scheme(String scheme) {
        return new NavUri(scheme);
    }

    public static NavUri a(String scheme) {
        return new NavUri(scheme);
    }

    public NavUri host(String host) {
        builder.authority(host);
        return this;
    }

    public NavUri path(String path) {
        builder.path(path);
        return this;
    }

    public NavUri param(String key, String value) {
        builder.appendQueryParameter(key, value);
        return this;
    }

    public Uri build() {
        return builder.build();
    }

    @Override
    public String toString() {
        return build().toString();
    }
}
