/*
 * Describes one tracking URL with a type and an SDK type, and writes it in the U/T/SDK JSON shape
 * that XAdInstance reads back.
 */
package com.zalmefen.vo;

import org.json.JSONException;
import org.json.JSONObject;

public class XAdHttpTracking
{
	private String sourceUrl;

	public XAdHttpTracking(String sourceUrl, String url, int type, int adSDKType)
	{
		this.sourceUrl = sourceUrl;
		this.url = url;
		this.type = type;
		this.sdkType = adSDKType;
	}

	private int type;
	private int sdkType;

	public XAdHttpTracking(String url, int type, int adSDKType)
	{
		this(url, url, type, adSDKType);
	}

	private String url;

	public int getType()
	{
		return type;
	}

	public String getUrl()
	{
		return url;
	}

	/**
	 * U is always written. T is written only when above zero and SDK only when zero or more, so
	 * the -1 that XAdInstance.loadTrackings uses for an absent key stays absent, and a type of 0
	 * is dropped too.
	 */
	public JSONObject toJson()
	{
		JSONObject jsonObject = new JSONObject();
		try 
		{
			jsonObject.put("U", this.getUrl());
		} 
		catch (JSONException e) 
		{			
		}
		
		try 
		{
			if(this.getType() > 0)
			{
				jsonObject.put("T", this.getType());
			}
		} 
		catch (JSONException e) 
		{			
		}
		
		try 
		{
			if(this.getSdkType() >= 0)
			{
				jsonObject.put("SDK", this.getSdkType());
			}
		} 
		catch (JSONException e) 
		{			
		}
		return jsonObject;
	}

	public int getSdkType() 
	{
		return sdkType;
	}

}
