/*
 * Plain data holder read by the DLNA dialog: type, devices, title-only flag.
 */
package com.youku.multiscreen;

import java.util.ArrayList;
import java.util.List;

public class DlnaInfo {
	// 标题
	public String titleStr;
	public String dialogType;

	public List<Client> devicesNameList = new ArrayList<Client>();
	public boolean isOnlyShowTitle;

}
