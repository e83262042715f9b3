package com.youku.player.plugins.subtitle;

import androidx.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * A subtitle font size mode: 0 to 3, from the smallest size to the largest.
 */
@IntDef({0, 1, 2, 3})
@Retention(RetentionPolicy.SOURCE)
public @interface SubtitleModeDef {
}
