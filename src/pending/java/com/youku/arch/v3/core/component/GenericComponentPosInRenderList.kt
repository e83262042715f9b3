/*
 * Function object that, when invoked, acts only on the container of the given component and
 * returns nothing.
 */
package com.youku.arch.v3.core.component

private class GenericComponentPosInRenderList(private val component: GenericComponent<*>) : () -> (Unit) {

    override fun invoke() {
        // 更新 container 的 contentAdapter
        component.container.updateContentAdapter()
    }

}
