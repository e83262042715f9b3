/*
 * Builds a WrapMtop request from an API name and a URI.
 */
package com.yc.sdk.business.service;

import android.net.Uri;

import com.yc.foundation.framework.network.WrapMtop;

public interface IPreload {
    WrapMtop createEduMtop(String apiName, Uri uri);
}
