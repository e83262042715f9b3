package com.yc.foundation.framework.cache;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Caches the answer of a service interface method under a key: read when the request brings
 * nothing, written after a good answer.
 */
@Documented
@Target(ElementType.METHOD)
@Retention(RetentionPolicy.RUNTIME)
public @interface MCache {
    String key();

    boolean readCache() default true;

    boolean writeCache() default true;
}
