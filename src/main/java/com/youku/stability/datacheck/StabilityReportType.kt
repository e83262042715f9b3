/*
 * Three severity levels for stability reports: normal, warning, critical.
 */
package com.youku.stability.datacheck

enum class StabilityReportType {
    NORMAL,
    WARNING,
    CRITICAL,
}
