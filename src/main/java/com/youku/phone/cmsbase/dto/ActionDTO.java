/*
 * Holds an action as a type string, a value string, extra data, two report objects and a flag, all
 * in public fields that the accessors only wrap.
 */
package com.youku.phone.cmsbase.dto;

import com.youku.phone.cmsbase.dto.extra.ExtraDTO;

public class ActionDTO extends BaseDTO {
	protected String className = "com.youku.haibao.client.dto.ActionDTO";

	public String type;

	public String value;

	public ExtraDTO extra;

	public ReportExtendDTO reportExtend;

	public ReportExtendDTO report;

	public boolean showHomeTab;

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public ExtraDTO getExtra() {
		return extra;
	}

	public void setExtra(ExtraDTO extra) {
		this.extra = extra;
	}

	/**
	 * These accessors reach only reportExtend; the separate report field has no accessor and is
	 * used directly.
	 */
	public ReportExtendDTO getReportExtendDTO() {
		return reportExtend;
	}

	public void setReportExtendDTO(ReportExtendDTO reportExtend) {
		this.reportExtend = reportExtend;
	}

}
