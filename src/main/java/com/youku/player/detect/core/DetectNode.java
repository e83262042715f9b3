/*
 * Base of a detector tree. Children are stored under getName(), so a later child with the same
 * name replaces the earlier one, and getChild returns null for unknown names.
 */
package com.youku.player.detect.core;

import java.util.HashMap;
import java.util.Map;

public abstract class DetectNode<T> {

	private Map<String, DetectNode> children = new HashMap<String, DetectNode>();

	public DetectNode getChild(String name) {		
		return children.get(name);
	}

	public void addChild(DetectNode node) {
		children.put(node.getName(), node);
	}

	public void execute(T arg) {
		doExecute(arg);
	}

	protected abstract void doExecute(T arg);
	
	public abstract String getName();
}
