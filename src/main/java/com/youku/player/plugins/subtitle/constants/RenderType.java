package com.youku.player.plugins.subtitle.constants;

import androidx.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * How subtitles are drawn: 0 by the player's own view, 1 by the render SDK.
 */
@IntDef({0, 1})
@Retention(RetentionPolicy.SOURCE)
public @interface RenderType {
}
