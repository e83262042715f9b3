/*
 * Deferred call that, when invoked, passes the held request and callback to the shared Repository
 * instance.
 */
package com.youku.arch.v3.core.component

import com.youku.arch.v3.data.Repository
import com.youku.arch.v3.io.Callback
import com.youku.arch.v3.io.IRequest

private class GenericComponentRequest(private val request: IRequest, private val callback: Callback) : () -> (Unit) {
    override fun invoke() {
        Repository.instance.request(request, callback)
    }

}
