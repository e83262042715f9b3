/*
 * Runtime annotation that describes the request behind a service method. api is required. version,
 * the request method, the needEcode, needBabyInfo and needLogin flags and dataCheck all have
 * defaults.
 */
package com.yc.foundation.framework.network.annotation;

import com.yc.foundation.framework.network.IResultCheck;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import mtopsdk.mtop.domain.MethodEnum;

/**
 * The request that a service interface method stands for: ApiFactory reads it once per method.
 */
@Documented
@Target(ElementType.METHOD)
@Retention(RetentionPolicy.RUNTIME)
public @interface Mtop {
    String api();

    /**
     * A method that sets no version is sent with "1.0".
     */
    String version() default "1.0";

    boolean needEcode() default false;

    MethodEnum method() default MethodEnum.GET;

    boolean needBabyInfo() default false;

    boolean needLogin() default false;

    Class<? extends IResultCheck> dataCheck() default IResultCheck.class;
}
