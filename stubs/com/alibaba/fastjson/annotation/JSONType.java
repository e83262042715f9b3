// Stand-in for fastjson's class annotation (outside code, not served by any registry).
package com.alibaba.fastjson.annotation;

import com.alibaba.fastjson.parser.Feature;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.TYPE})
public @interface JSONType {

    Feature[] parseFeatures() default {};
}
