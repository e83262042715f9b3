package com.youku.arch.v2.universal;

import android.content.Context;

/**
 * The universal config of the component types: which business owns which types.
 */
public interface IUniversalConfig {
    UniversalConfigBean loadConfig(Context context);
}
