/*
 * Singleton function object that builds a new StyleConverter on every invocation.
 */
package com.alibaba.gaiax.template

internal object GXStyleConvertInstance : () -> (StyleConverter) {

    override fun invoke() = StyleConverter()

}
