package com.yc.foundation.framework.network;

import com.yc.foundation.framework.network.annotation.MParam;

import java.lang.annotation.Annotation;
import java.lang.reflect.Method;
import java.util.Map;

/**
 * Puts one argument of a service interface method into the request: under its MParam name, or,
 * for an unnamed map argument, every entry of the map.
 */
abstract class ParameterHandler {

    abstract void apply(WrapMtop mtop, Object value);

    static ParameterHandler create(Method method, int index, Class<?> type, Annotation[] annotations) {
        for (Annotation annotation : annotations) {
            if (annotation instanceof MParam) {
                return new Named(((MParam) annotation).value());
            }
        }
        if (Map.class.isAssignableFrom(type)) {
            return new AllEntries();
        }
        throw ServiceUtils.parameterError(method, index, "No MParam annotation found.");
    }

    static final class Named extends ParameterHandler {
        private final String name;

        Named(String name) {
            this.name = name;
        }

        @Override
        void apply(WrapMtop mtop, Object value) {
            mtop.putParam(name, value);
        }
    }

    static final class AllEntries extends ParameterHandler {
        @Override
        void apply(WrapMtop mtop, Object value) {
            mtop.putParams((Map<String, Object>) value);
        }
    }
}
