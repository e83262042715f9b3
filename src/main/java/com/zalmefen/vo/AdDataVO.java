/*
 * Holds ad settings read from a JSON object and returns adLimit, brsUrl and targetUrl through the
 * IAdDataVO getters. In the constructor, a missing or mistyped key among AL, BRS and RS is logged
 * and ends reading, so keys after it keep their defaults. A null object leaves all fields at their
 * defaults.
 */
package com.zalmefen.vo;

import android.util.Log;

import com.zalmefen.ad.interfaces.IAdDataVO;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class AdDataVO implements IAdDataVO
{
	public int adLimit;
	public String brsUrl;
	public String resourceUrl;

	public ArrayList<String> labels = new ArrayList<String>();
	public ArrayList<HashMap<String,String>> adItems = new ArrayList<HashMap<String,String>>();
	public ArrayList<HashMap<String,String>> bannerItems = new ArrayList<HashMap<String,String>>();

	public ArrayList<HashMap<String,String>> fileItems = new ArrayList<HashMap<String,String>>();
	public String targetUrl;
	
	public AdDataVO(JSONObject vpaidParams)
	{
		super();
		if(vpaidParams != null)
		{
			try 
			{
				this.adLimit = vpaidParams.getInt("AL");
				this.brsUrl = vpaidParams.getString("BRS");
				this.resourceUrl = vpaidParams.getString("RS");
				
			} 
			catch (JSONException e) 
			{				
				Log.e("AdDataVO", e.getMessage());
			}
		}
	}

	@Override
	public double getDuration() 
	{
		return adLimit;
	}

	@Override
	public String getUrl()
	{
	    return brsUrl;
	}

	@Override
	public String getTitle() 
	{
	    return targetUrl;
	}
}
