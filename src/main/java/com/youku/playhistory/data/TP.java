package com.youku.playhistory.data;

import androidx.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * The tp value of a record, sent as "tp" and stored in the tp column (0 or 1).
 */
@IntDef({0, 1})
@Retention(RetentionPolicy.SOURCE)
public @interface TP {
}
