/*
 * Holds a period id and a source id as a mutable pair of ints, both zero until their setters are
 * called.
 */
package com.youku.alixplayer.system.playlist;

public class PeriodSourceIds {

	private int periodId;
	private int sourceId;

	public PeriodSourceIds() {}

	public void setPeriodId(int periodId) {
		this.periodId = periodId;
	}

	public int getPeriodId() {
		return periodId;
	}

	public void setSourceId(int sourceId) {
		this.sourceId = sourceId;
	}

	public int getSourceId() {
		return sourceId;
	}

}
