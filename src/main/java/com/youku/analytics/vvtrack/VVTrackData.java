/*
 * Mutable holder for the string values exposed through UtVVTrackInterface. Each shown setter
 * stores its argument as given, and each getter returns the stored field. Because the fields start
 * as empty strings, a getter returns "" until its setter runs, while a setter given null makes the
 * getter return null.
 */
package com.youku.analytics.vvtrack;

import com.youku.analytics.UtVVTrackInterface;

import java.util.HashMap;

public class VVTrackData implements UtVVTrackInterface {

	public String spmUrlForVV="";
	public String vvUrl="";
	public String trackInfoUrlForVV = "";
	public String vvLinkExtra = "";
	public String vvlink="";
	public String scgid="";
	public String vvParamUrl="";
	public String scm = "";
	public String vvSessionId="";
	public String utParamUrl="";
	public String vvExtra="";
	/**
	 * Starts as an empty map. setLastControlArgsMap replaces the reference rather than copying
	 * entries, so later changes the caller makes to its own map show through here.
	 */
	public HashMap<String,String> lastControlArgsMap = new HashMap<String,String>();

	@Override
	public void setSpm_urlForVV(String s) {
		spmUrlForVV= s;
	}

	@Override
	public String getSpm_urlForVV() {
		return spmUrlForVV;
	}
	
	 @Override
	 public void setTrack_info_urlForVV(String url)
	 {
		 trackInfoUrlForVV = url;
	 }
	
	 @Override
	 public String getTrack_info_urlForVV()
	 {
		 return trackInfoUrlForVV;
	 }
	 
	 @Override
	 public void setVvlink(String vvlink)
	 {
		this.vvlink = vvlink; 
		 
	 }
	 
	 @Override
	 public String getVvlink()
	 {
		 return vvlink;
	 }
	 
	 @Override
	 public void setScgid(String scgid)
	 {
		 this.scgid = scgid;
	 }
	 
	 @Override
	 public String getScgid()
	 {
		 return scgid;
	 }
	 
	 @Override
	 public void setScm(String scm)
	 {
		 this.scm = scm;
	 }
	 
	 @Override
	 public String getScm()
	 {
		 return scm;
	 }
	 
	 @Override
	 public void setUtParamUrl(String utParamUrl)
	 {
		 this.utParamUrl = utParamUrl;
	 }
	 
	 @Override
	 public String getUtParamUrl()
	 {
		 return utParamUrl;
	 }
	 
	 @Override
	 public void setLastControlArgsMap(HashMap<String,String> control_args)
	 {
		 this.lastControlArgsMap = control_args;
	 }



}
