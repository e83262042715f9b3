package com.youku.vpm.framework;

/**
 * A report builder with nothing of its own: empty maps to fill.
 */
public class DefaultReportMapBuilder extends ReportMapBuilder {
}
