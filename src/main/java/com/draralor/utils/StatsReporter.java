/*
 * Reports a stage event as a trace span. The first call builds dimension and measure set
 * definitions without keeping them. Each call fills stage, info and module into a value set, then
 * adds its map as tags to a span that is started and ended immediately.
 */
package com.draralor.utils;

import com.alibaba.mtl.appmonitor.model.DimensionSet;
import com.alibaba.mtl.appmonitor.model.DimensionValueSet;
import com.alibaba.mtl.appmonitor.model.MeasureSet;
import com.alibaba.mtl.appmonitor.model.MeasureValueSet;
import com.youku.phone.clue.ClueTracer;
import com.youku.phone.clue.RootSpan;

public class StatsReporter {

	private static volatile boolean initialized = false;
	public static void reportStage(String module, String stage, String info){
		
		if(!initialized){
			initialized = true;
			DimensionSet.create().addDimension("stage").addDimension("info").addDimension("module");
			MeasureSet.create();
		}
		DimensionValueSet dvs = DimensionValueSet.create();
		dvs.setValue("stage", stage);
		dvs.setValue("info", info);
		dvs.setValue("module", module);
		MeasureValueSet.create();
		RootSpan rootSpan = ClueTracer.startTraceDefault("crashreporter_upload_playlink_upload");
		rootSpan.addTags(dvs.getMap());
		rootSpan.end();
		
	}
	
}
