package com.youku.android.barrage;

import androidx.annotation.Keep;

/**
 * Metadata of one barrage, filled by the native renderer on query and sent back on update.
 */
@Keep
public class OPRBarrageMD {
}
