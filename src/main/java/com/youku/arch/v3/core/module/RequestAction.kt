/*
 * Wraps a request and its callback in a no-argument function that, when invoked, hands both to the
 * shared repository instance.
 */
package com.youku.arch.v3.core.module

import com.youku.arch.v3.data.Repository
import com.youku.arch.v3.io.Callback
import com.youku.arch.v3.io.IRequest

/**
 * Sends the request through the repository instance.
 */
internal class RequestAction(
    private val request: IRequest,
    private val callback: Callback
) : () -> Unit {
    override fun invoke() {
        Repository.instance.request(request, callback)
    }
}
