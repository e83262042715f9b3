package com.youku.arch.v2.universal;

import java.util.ArrayList;

/**
 * A list that starts with exactly one entry: the given config file name.
 */
class UniversalConfigManager$1 extends ArrayList<String> {
	final UniversalConfigManager this$0;
	final String val$configFile;

	UniversalConfigManager$1(UniversalConfigManager this$0, final String val$configFile) {
		super();
		this.this$0 = this$0;
		this.val$configFile = val$configFile;
		this.add(this.val$configFile);
	}
}
