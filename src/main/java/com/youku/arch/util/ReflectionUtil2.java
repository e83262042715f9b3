/*
 * Non-instantiable class with a private constructor and no members.
 */
package com.youku.arch.util;

public final class ReflectionUtil2 {

    private ReflectionUtil2() {

    }
}
