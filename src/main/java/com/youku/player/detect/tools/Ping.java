/*
 * Runs a ping through a Command and judges reachability from its text. The constructor builds the
 * argument list for /system/bin/ping with the packet count, packet size and host. execute times
 * the call and lowercases any output. A host is reachable only if the output contains "ttl" and
 * either lacks "100%" or contains "exceed". A null or empty result leaves reachable false.
 */
package com.youku.player.detect.tools;

public class Ping {
	@SuppressWarnings("deprecation")
	private Command command;
	private int count = 4;
	private int mSize = 32;
	private String host;
	private long queryTime;
	private boolean reachable;
	private String mResult;

	@SuppressWarnings("deprecation")
	public Ping(String host) {
		this(4, 32, host);
	}

	@SuppressWarnings("deprecation")
	public Ping(int count, int mSize, String host) {
		this.count = count;
		this.mSize = mSize;
		this.host = host;
		command = new Command("/system/bin/ping", "-c", String.valueOf(this.count), "-s", String.valueOf(this.mSize), this.host);
	}

	public void execute() {
		mResult = runCommand();
		reachable = false;
		if(mResult != null && mResult.length() > 0) {
			mResult = mResult.toLowerCase();
			// For example, "0% packet loss" with "ttl=55" is reachable, while "100% packet loss"
			// without "exceed" is not.
			if(!mResult.contains("100%") || mResult.contains("exceed")) {
				reachable = mResult.contains("ttl");
			}
		} 
	}

	private String runCommand() {
		long start = System.currentTimeMillis();
		String result = command.execute();
		queryTime = System.currentTimeMillis() - start;
		return result;
	}

	public String getResult() {
		return mResult;
	}
	
	public boolean isReachable() {
		return reachable;
	}

	public long getQueryTime() {
		return queryTime;
	}
}
