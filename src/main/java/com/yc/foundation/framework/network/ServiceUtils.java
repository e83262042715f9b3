/*
 * Reflection helpers for reading service methods. The error factories build
 * IllegalArgumentExceptions that name the interface and method. The type helpers walk
 * java.lang.reflect Type trees to find unresolved generics or WrapMtop's type argument.
 */
package com.yc.foundation.framework.network;

import java.lang.reflect.GenericArrayType;
import java.lang.reflect.Method;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.lang.reflect.TypeVariable;
import java.lang.reflect.WildcardType;

/**
 * Reflection helpers for reading service interface methods.
 */
final class ServiceUtils {

    private ServiceUtils() {
    }

    static RuntimeException methodError(Method method, String message, Object... args) {
        return methodError(method, null, message, args);
    }

    static RuntimeException methodError(Method method, Throwable cause, String message, Object... args) {
        // args fill the format specifiers in message, so a literal percent sign in message must be
        // written as %%.
        message = String.format(message, args);
        return new IllegalArgumentException(message + "\n    for method "
                + method.getDeclaringClass().getSimpleName() + "." + method.getName(), cause);
    }

    static RuntimeException parameterError(Method method, int index, String message, Object... args) {
        // index is zero-based but shown one-based, so index 0 reads as parameter #1. The suffix is
        // added before formatting, so it also passes through String.format.
        return methodError(method, message + " (parameter #" + (index + 1) + ")", args);
    }

    /**
     * Recurses through type arguments and array components. Examples: List<String> gives false,
     * while List<T>, List<?> and T[] give true.
     */
    static boolean hasUnresolvedType(Type type) {
        if (type instanceof Class<?>) {
            return false;
        }
        if (type instanceof ParameterizedType) {
            for (Type arg : ((ParameterizedType) type).getActualTypeArguments()) {
                if (hasUnresolvedType(arg)) {
                    return true;
                }
            }
            return false;
        }
        if (type instanceof GenericArrayType) {
            return hasUnresolvedType(((GenericArrayType) type).getGenericComponentType());
        }
        return type instanceof TypeVariable || type instanceof WildcardType;
    }

    /**
     * The type the answer is parsed into: the type argument of WrapMtop, found on the return type
     * or on the superclasses of a WrapMtop subclass. Null when none is given.
     */
    static Type getWrapMtopType(Type returnType) {
        // Walks up the generic superclass chain from the return type until it meets a
        // parameterization of WrapMtop.
        Type type = returnType;
        TypeVariable<?>[] vars = null;
        Type[] args = null;
        while (type != null) {
            if (type instanceof ParameterizedType) {
                ParameterizedType parameterized = (ParameterizedType) type;
                if (parameterized.getRawType() == WrapMtop.class) {
                    Type result = parameterized.getActualTypeArguments()[0];
                    // A subclass's own type variable (ChildMtop<T> extends WrapMtop<T>) stands for the argument it was given.
                    for (int i = 0; vars != null && i < vars.length; i++) {
                        if (vars[i].equals(result)) {
                            return args[i];
                        }
                    }
                    return result;
                }
                // Keeps this class's type parameters and the arguments it was given, so a variable
                // met one level up can be mapped back. Each step overwrites the pair. Example:
                // ChildMtop<User> records [T] and [User], then moves on to WrapMtop<T>, where T
                // maps to User.
                vars = ((Class<?>) parameterized.getRawType()).getTypeParameters();
                args = parameterized.getActualTypeArguments();
                type = ((Class<?>) parameterized.getRawType()).getGenericSuperclass();
            } else if (type instanceof Class && type != WrapMtop.class && type != Object.class) {
                type = ((Class<?>) type).getGenericSuperclass();
            } else {
                return null;
            }
        }
        // Reached when getGenericSuperclass gives null, as it does for an interface.
        return null;
    }
}
