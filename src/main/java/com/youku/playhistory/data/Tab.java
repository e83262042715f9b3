package com.youku.playhistory.data;

import androidx.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Which records a history query covers: 0 all, 1 records with tp=1, 2 records with tp=0.
 */
@IntDef({0, 1, 2})
@Retention(RetentionPolicy.SOURCE)
public @interface Tab {
}
