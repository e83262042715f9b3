/*
 * Walks the current fragment's page container and, for each component of type 10050, passes its
 * module's session JSON and module index to the delegate.
 */
package com.dalroria.android.onearch.history

class ProcessHistoryModuleAction(
    private val delegate: HistoryComponentDelegate
) : () -> Unit? {
    override fun invoke(): Unit? {
        // Returns null and does nothing if the fragment, its page context or its container is
        // absent.
        val fragment = HistoryComponentDelegate.findFragment(delegate) ?: return null
        val context = fragment.pageContext ?: return null
        val container = context.pageContainer ?: return null
        container.modules.forEachIndexed { moduleIndex, module ->
            for (component in module.components) {
                if (10050 == component.type) {
                    val traceId = module.property.rawJson?.getString("traceId")
                    val sessionJson = module.property.rawJson?.getJSONObject("data")?.getJSONObject("session")
                    // The built messages are not used any further
                    "onFragmentUserVisibleHint() called with: traceId = " + traceId
                    "onFragmentUserVisibleHint() called with: session = " + sessionJson
                    // Modules without a data.session object are skipped, and handleSession runs
                    // once per matching component, so it can run repeatedly for one module.
                    if (sessionJson != null) {
                        delegate.handleSession(container, sessionJson, moduleIndex)
                    }
                }
            }
        }
        return Unit
    }
}
