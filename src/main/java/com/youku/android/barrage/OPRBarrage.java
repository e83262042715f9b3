package com.youku.android.barrage;

import androidx.annotation.Keep;

/**
 * One barrage inserted into the native renderer.
 */
@Keep
public class OPRBarrage {
}
