/*
 * Extends Callback with onFilter, a second hook that also receives the response.
 */
package com.youku.arch.v3.data

import com.youku.arch.v3.io.Callback
import com.youku.arch.v3.io.IResponse

interface DataLoadCallback : Callback {
    fun onFilter(response: IResponse)
}
