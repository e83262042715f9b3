/*
 * A handler that is asked whether it accepts a name and is given a Uri to handle.
 */
package com.youku.service.debug.service;

import android.net.Uri;

/**
 * Implemented by com.youku.service.debug.service.DebugService2.
 */
public interface IService {
    boolean accept(String name);

    boolean handle(Uri uri);
}
