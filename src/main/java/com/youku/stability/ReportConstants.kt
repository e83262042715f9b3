package com.youku.stability

/**
 * 稳定性上报场景
 */
object ReportConstants
