/*
 * Callbacks for a tiny window showing, failing with an error code, or exiting.
 */
package com.youku.tinywindow;

public interface TinyWindowListener {
	void onTinyWindowShowSuccess();

	void onTinyWindowExit();

	void onTinyWindowShowFailed(int errorCode);
}
