/*
 * Task that asks a TemplateRemoteSource to request the templates for one id. Any Exception is
 * logged, not propagated, while Error subclasses still escape.
 */
package com.youku.gaiax.impl.register

import com.youku.gaiax.impl.utils.ExceptionLogger

/**
 * 请求远端资产包Task
 * */
internal class TemplateRemoteRequestTask(
    private val remoteSource: TemplateRemoteSource,
    private val templatesId: String
) : () -> Unit {

    override fun invoke() {
        try {
            remoteSource.requestTemplates(templatesId)
        } catch (e: Exception) {
            ExceptionLogger.log(e)
        }
    }
}
