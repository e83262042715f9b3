/*
 * Fetches data for a request, taking an optional DataLoadCallback.
 */
package com.youku.arch.v3.data

import com.youku.arch.v3.io.IRequest

interface IDataSource {
    operator fun get(request: IRequest, callBack: DataLoadCallback?)
}
