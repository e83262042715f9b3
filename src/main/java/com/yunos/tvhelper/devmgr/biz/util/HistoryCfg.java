/*
 * Names the single key under which historical IDC device info is saved.
 */
package com.yunos.tvhelper.devmgr.biz.util;

public class HistoryCfg{
	// 历史IDC设备信息保存
	public static String SP_HISTORY_DEV = "history_dev_info";
}
