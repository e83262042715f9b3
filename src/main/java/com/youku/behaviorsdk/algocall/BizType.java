package com.youku.behaviorsdk.algocall;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/** Marks an int that names the business an algorithm call is made for. */
@Retention(RetentionPolicy.SOURCE)
public @interface BizType {
}
