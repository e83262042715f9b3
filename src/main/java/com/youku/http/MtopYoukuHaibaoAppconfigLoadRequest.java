/*
 * Carries the API name, version and flags plus the fields of the app config load call; the
 * constructor captures SystemInfoParams as a JSON string, so device info is fixed when the object
 * is created.
 */
package com.youku.http;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MtopYoukuHaibaoAppconfigLoadRequest implements IMTOPDataObject {

	public String API_NAME = "mtop.youku.haibao.appconfig.load";
	public String VERSION = "1.0";
	public boolean NEED_ECODE = false;
	public boolean NEED_SESSION = true;

	public String system_info = null;
	public String root = null;
	public String extra = null;
	public long layout_ver = 100000;
	public String type = null;
	public String device = "ANDROID";
	public int debug = 0;

	public MtopYoukuHaibaoAppconfigLoadRequest() {
		system_info = new SystemInfoParams().toString();
	}
}
