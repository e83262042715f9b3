/*
 * Callback that popUpDialog invokes on confirm or cancel, passing the dialog's tag.
 */
package com.dalroria.android.Share;

public interface IAlertPositive {

	public void alertPositive(int pos);
	public void alertNagative(int pos);
}
