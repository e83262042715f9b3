/*
 * Deferred call that returns the result of checkJsExist on the held template info.
 */
package com.alibaba.gaiax.template

private class GXTemplateInfoIsJsExist(private val templateInfo: TemplateInfo) : () -> (Boolean) {
    override fun invoke() = templateInfo.checkJsExist()
}
