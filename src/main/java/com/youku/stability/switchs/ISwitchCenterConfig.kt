/*
 * Supplies a page type, the data source whose alarm code tags reports, and switch data that may be
 * null.
 */
package com.youku.stability.switchs

import com.youku.stability.StabilityPageType
import com.youku.stability.switchs.bean.SwitchInfo

interface ISwitchCenterConfig {
    fun pageType(): StabilityPageType

    fun switchDataSource(): SwitchDataSource

    fun switchData(): SwitchInfo?
}
