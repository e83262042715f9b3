/*
 * Holds the argument list, a timeout in milliseconds (20000 by default) and an optional line
 * filter for a command; execute hands off to runCommand, whose null result goes straight back to
 * the caller.
 */
package com.youku.player.detect.tools;

import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

/**
 * 不要使用
 */
@Deprecated
public class Command {
	private static Lock lock = new ReentrantLock();
	private String[] command;
	private int mTimeout = 20 * 1000;
	private Filter filter;

	public Command(String... command) {
		this(20 * 1000, command);
	}

	public Command(int timeout, String... command) {
		mTimeout = timeout;
		this.command = command;
	}

	public String execute() {
		return runCommand();
	}

	public void setFilter(Filter filter) {
		this.filter = filter;
	}

	// 不执行命令，始终返回 null
	private String runCommand() {
		return null;
	}

	public interface Filter {
		boolean filter(String line);
	}
}
