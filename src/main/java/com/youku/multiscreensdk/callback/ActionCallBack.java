/*
 * Base for a device action: execute runs the subclass's _execute, first registering this object
 * with the shared result dispatcher when a non-empty callback id is given.
 */
package com.youku.multiscreensdk.callback;

public abstract class ActionCallBack {
	
	public ActionCallBack() {
		
	}
	public void execute(String callBackId) {
		if (callBackId != null && !"".equals(callBackId))
			ActionResultCallBack.getInstance().addActionCallBack(callBackId, this);
		this._execute();
	}
	
	public void execute() {
		this._execute();
	}
	
	abstract public void _execute();
	abstract public void success(Object result);
	abstract public void failure(String errorCode, String errorMsg);
}
