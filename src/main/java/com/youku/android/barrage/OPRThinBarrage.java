/*
 * A light barrage record: id, text, a hidden flag and a flag for being triggered by a logged-in
 * user.
 */
package com.youku.android.barrage;

import androidx.annotation.Keep;

@Keep
public class OPRThinBarrage {
    public long bid;
    public String text;
    public boolean isHidden;
    public boolean triggeredByLoginUser;
}
