/*
 * Holds the request and its callback for one DataLoader chain. response is volatile, so a value
 * set on one thread is visible to others.
 */
package com.youku.arch.v3.data

import com.youku.arch.v3.io.IRequest
import com.youku.arch.v3.io.IResponse

/**
 * 一次请求在 DataLoader 链中共享的上下文
 */
open class RequestContext(val request: IRequest, val callback: DataLoadCallback?) {

    @Volatile
    var response: IResponse? = null
    private val id: Long = request.id

}
