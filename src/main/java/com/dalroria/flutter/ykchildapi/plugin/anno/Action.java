package com.dalroria.flutter.ykchildapi.plugin.anno;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a plugin method as a bridge action. The action name defaults to the method name;
 * handleAllMethod makes the method take every action of its plugin.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface Action {
    String action() default "";

    boolean runOnUiThread() default false;

    boolean handleAllMethod() default false;
}
