package com.youku.android.barrage;

import androidx.annotation.Keep;

/**
 * An animation layer handed to the native renderer for one barrage.
 */
@Keep
public class OPRAnimation {
}
