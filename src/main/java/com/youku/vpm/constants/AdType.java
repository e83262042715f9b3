package com.youku.vpm.constants;

import androidx.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * The kind of ad a report is about: 0 none (the video itself), 1 mid-roll, 2 pause, 3 to 7 the
 * other ad slots the trackers tell apart (5 a patch ad, 6 a video ad played as the video).
 */
@Retention(RetentionPolicy.SOURCE)
@IntDef({0, 1, 2, 3, 4, 5, 6, 7})
public @interface AdType {
}
