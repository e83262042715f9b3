package com.dalroria.flutter.ykchildapi.plugin.anno;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Injects the call parameter under the key value() into the annotated action parameter. A missing
 * required one fails the call; an optional one falls back to the default of its type.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.PARAMETER)
public @interface Param {
    String value() default "";

    boolean required() default true;

    boolean booleanDefault() default false;

    int intDefault() default 0;

    float floatDefault() default 0f;

    double doubleDefault() default 0d;

    long longDefault() default 0L;

    String stringDefault() default "";
}
