// Stand-in for the Weex 2 engine's module method annotation (engine code; outside, not served by any registry).
package com.taobao.android.muise_annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/** Marks a module method that pages may call, and whether it runs on the UI thread. */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface OnDispatchMethod {
    boolean uiThread() default false;
}
