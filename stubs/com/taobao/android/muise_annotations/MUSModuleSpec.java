// Stand-in for the Weex 2 engine's module annotation (engine code; outside, not served by any registry).
package com.taobao.android.muise_annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/** Marks a class as a page module under the given name. */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface MUSModuleSpec {
    String name();
}
