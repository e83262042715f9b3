package com.youku.player;

public class Tracker {
	/**
	 * A public mutable static shared by all callers. It starts empty.
	 */
	public static  String trackerTag = "";
}
