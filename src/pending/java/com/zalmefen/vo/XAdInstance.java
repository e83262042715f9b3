/*
 * Models one ad from a response's VAL array. parse reads priority, counters, creative data, three
 * tracking lists and the resource URL, then derives localPath and builds XAdTargeting from the
 * same JSON. An instance is deliverable only while its lifecycle span covers now, it is fully
 * cached and its delivery count is under the cap. When the JSON written by toFullJson is passed
 * back in, XADSDK_ORIGIN_RS marks the instance native. updateFrom merges a newer copy with the
 * same keys, and compareTo sorts higher priority first.
 */
package com.zalmefen.vo;

import android.util.Log;

import com.zalmefen.XNativeAdManager;
import com.zalmefen.vo.formatter.XAdResponseBuilder;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.openad.common.interfaces.Mergeable;
import org.openad.common.util.URIUtil;
import org.openad.constants.IOpenAdContants.CreativeType;

public class XAdInstance implements Comparable, Mergeable
{
	private JSONObject jsonData;
	public String sdkId;
	public int adLength;
	public String adType;
	public String creativeFormat;
	public String videoId;
	public String adKey = "";
	public XAdTargeting targeting;
	public List<XAdHttpTracking> startTrackings = new ArrayList<XAdHttpTracking>();
	public List<XAdHttpTracking> endTrackings = new ArrayList<XAdHttpTracking>();
	public List<XAdHttpTracking> trackings = new ArrayList<XAdHttpTracking>();
	public int priority = 0;
	public String viewQuartile = "";
	public Boolean needsUpdate = false;
	/**
	 * Percent of the resource cached; 100 or more counts as cached.
	 */
	private float cachePercent = 0;
	private boolean nativeMode = false;
	public boolean merged = false;
	public String resourceUrl;
	public String localPath;
	public int deliveredTimes = 0;
	public CreativeType creativeType = CreativeType.UNKNOWN;
	private XNativeAdResponse response;
	public String impressionId;

	public float getCachePercent()
	{
		return cachePercent;
	}

	/**
	 * Higher priority sorts first: this at 5 against compared at 2 gives -3.
	 */
	public int compareByPriority(XAdInstance compared)
	{
		return compared.priority - this.priority;
	}

	public XNativeAdResponse getResponse()
	{
		return response;
	}

	/**
	 * Expired whenever targeting has no lifecycle, or now lies outside its overall span, including
	 * when no time slot parsed.
	 */
	public Boolean isExpired()
	{
		Date now = new Date();
		return !targeting.isWithinRange(now);
	}

	public JSONObject buildJson()
	{
		return XAdResponseBuilder.buildResponse(this, this.getResponse().getSlotType());
	}

	public CreativeType getCreativeType()
	{
		return creativeType;
	}

	public void setCachePercent(float percent)
	{
		cachePercent = percent;
	}

	/**
	 * Acts only when isSameAs holds. The delivery count, cachePercent and impressionId are kept,
	 * and the list fields are taken by reference, so both instances share them. For a linear slot,
	 * an own videoId of a and an update's b set needsUpdate, while a and A do not. For a
	 * non-linear slot, a differing non-null resourceUrl sets it, and localPath is always taken.
	 */
	public void updateFrom(XAdInstance update)
	{
		if (this.isSameAs(update))
		{
			update.merged = true;
			merged = true;
			this.priority = update.priority;
			this.targeting = update.targeting;
			this.startTrackings = update.startTrackings;
			this.trackings = update.trackings;
			this.endTrackings = update.endTrackings;
			this.adType = update.adType;
			this.creativeFormat = update.creativeFormat;
			this.sdkId = update.sdkId;
			this.viewQuartile = update.viewQuartile;
			if (this.getResponse().getSlotType().isLinear())
			{
				this.needsUpdate = (this.videoId != null && !this.videoId.equalsIgnoreCase(update.videoId));
			}
			if (this.getResponse().getSlotType().isNonLinear())
			{
				this.needsUpdate = !(this.resourceUrl == null || this.resourceUrl.equalsIgnoreCase(update.resourceUrl));
				this.localPath = update.localPath;
			}
			// When no change was detected, the old resourceUrl and videoId stay, even if the new
			// ones differ only in case.
			if (this.needsUpdate)
			{
				this.resourceUrl = update.resourceUrl;
				this.videoId = update.videoId;
			}
			// Rebuilds the profile from the new start trackings; if those are empty, the old
			// profile stays.
			initTrackingProfile();
		}
	}

	public boolean isNative()
	{
		return nativeMode;
	}

	public boolean isSameAs(XAdInstance instance)
	{
		return adKey.equalsIgnoreCase(instance.adKey) && impressionId.equalsIgnoreCase(instance.impressionId);
	}

	public Boolean isDeliverable()
	{
		// With no FR object capLimit stays -1, so no delivery count passes; a non-positive N gives
		// Integer.MAX_VALUE instead.
		return !isExpired() && isCached() && deliveredTimes < targeting.capLimit;
	}

	/**
	 * RS holds localPath and XADSDK_ORIGIN_RS holds the remote URL, so reloading this JSON makes a
	 * native instance whose parse reads resourceUrl from XADSDK_ORIGIN_RS. CF, SDKID and AT are
	 * written only when set.
	 */
	public JSONObject toFullJson()
	{
		JSONObject json = new JSONObject();
		try
		{
			json.put("XADSDK_DEIVRED_TIMES", this.deliveredTimes);
			json.put("XADSDK_ORIGIN_RS", this.resourceUrl);
			json.put("XADSDK_PCT_OF_CACHING", this.cachePercent);
			json.put("RS", this.localPath);
			json.put("SUS", this.trackingsToJson(this.startTrackings));
			json.put("SU", this.trackingsToJson(this.trackings));
			json.put("SUE", this.trackingsToJson(this.endTrackings));
			json.put("TM", this.targeting.timeRanges);
			json.put("FR", this.targeting.frequency);
			json.put("PRI", this.priority);
			json.put("DR", this.targeting.deliveryRules);
			json.put("AL", this.adLength);
			json.put("VQT", this.viewQuartile);
			json.put("RST", this.creativeType.getValue());
			json.put("VID", this.videoId);
			json.put("IE", this.impressionId);

			if (creativeFormat != null)
			{
				json.put("CF", this.creativeFormat);
			}
			if (this.sdkId != null)
			{
				json.put("SDKID", this.sdkId);
			}
			if (adType != null)
			{
				json.put("AT", this.adType);
			}
		}
		catch (JSONException e)
		{
			Log.i("XAdInstance", e.getMessage());
		}
		return json;
	}

	public Boolean isCached()
	{
		return this.cachePercent >= 100;
	}

	public JSONObject toCacheJson()
	{
		JSONObject json = new JSONObject();
		try
		{
			json.put("XADSDK_DEIVRED_TIMES", this.deliveredTimes);
			json.put("XADSDK_PCT_OF_CACHING", this.cachePercent);
			json.put("IE", this.impressionId);
		}
		catch (JSONException e)
		{
			Log.i("XAdInstance", e.getMessage());
		}
		return json;
	}

	/**
	 * Each entry needs U, while T and SDK default to -1. A missing section gives an empty list; a
	 * JSONException mid-array returns the entries read so far.
	 */
	private List<XAdHttpTracking> loadTrackings(String sectionName)
	{
		List<XAdHttpTracking> trackings = new ArrayList<XAdHttpTracking>();

		try
		{
			JSONArray startImpresions;
			startImpresions = this.jsonData.getJSONArray(sectionName);
			for (int i = 0; i < startImpresions.length(); i++)
			{
				JSONObject jsonTracking;
				jsonTracking = (JSONObject) startImpresions.get(i);
				int type = jsonTracking.has("T") ? jsonTracking.getInt("T") : -1;
				int adSDKType = jsonTracking.has("SDK") ? jsonTracking.getInt("SDK") : -1;
				XAdHttpTracking tracking = new XAdHttpTracking(jsonTracking.getString("U"), type, adSDKType);
				trackings.add(tracking);
			}
		}
		catch (JSONException e)
		{
			Log.i("XAdInstance", e.getMessage());
		}

		return trackings;
	}

	/**
	 * Any exception stops the loop and returns the entries already added.
	 */
	private JSONArray trackingsToJson(List<XAdHttpTracking> trackings)
	{
		JSONArray jsonArrayTK = new JSONArray();
		try
		{
			for (int i = 0; i < trackings.size(); i++)
			{
				jsonArrayTK.put(trackings.get(i).toJson());
			}
		}
		catch (Exception e)
		{
		}
		return jsonArrayTK;
	}

	public XAdInstance(XNativeAdResponse response, JSONObject jsonInstance)
	{
		this.response = response;
		// JSON that carries XADSDK_ORIGIN_RS, as toFullJson writes, is a reloaded entry; source
		// records native or online to match.
		this.nativeMode = jsonInstance.has("XADSDK_ORIGIN_RS");
		source = this.nativeMode ? "native" : "online";
		setCachePercent(this.isNative() ? 100 : 0);
		parse(jsonInstance);
	}

	/**
	 * Parses DR, TM and FR from the instance JSON in three separate try blocks, so one failing
	 * section leaves the others parsed; within DR, a missing CHNL also skips VG.
	 */
	public class XAdTargeting
	{
		public List<String> channels = new ArrayList<String>();
		public List<String> groups = new ArrayList<String>();
		public int capLimit = -1;
		public Boolean channelFlag;
		private JSONObject rawJson;
		public JSONObject frequency;
		public JSONObject deliveryRules;
		public XAdNativeLifeCyc lifeCycle;
		public JSONArray timeRanges;
		public String frequencyId;

		public Boolean isActive(Date date)
		{
			return this.lifeCycle == null ? false : this.lifeCycle.isActive(date);
		}

		public Boolean isWithinRange(Date date)
		{
			return this.lifeCycle == null ? false : this.lifeCycle.isWithinOverall(date);
		}

		/**
		 * Records a window in days and a maximum count; the shown and index counters start at
		 * zero.
		 */
		class FrequencyCapping
		{
			private int shownCount;
			private int lastShownIndex;
			public int days;
			public int maxCount;

			public FrequencyCapping(int days, int maxCount)
			{
				this.days = days;
				this.maxCount = maxCount;
				this.lastShownIndex = 0;
				this.shownCount = 0;
			}
		}

		public List<FrequencyCapping> cappings = new ArrayList<FrequencyCapping>();

		public XAdTargeting(JSONObject jsonTargeting)
		{
			rawJson = jsonTargeting;
			try
			{
				deliveryRules = rawJson.getJSONObject("DR");
				JSONArray channels = deliveryRules.getJSONArray("CHNL");
				if (channels.length() > 0)
				{
					// The first CHNL element is a flag, with "1" meaning true; the remaining
					// elements are channel ids.
					channelFlag = Integer.parseInt((String) channels.get(0)) == 1;
					for (int i = 1; i < channels.length(); i++)
					{
						this.channels.add(channels.getString(i));
					}
				}

				JSONArray groups = deliveryRules.getJSONArray("VG");
				for (int i = 0; i < groups.length(); i++)
				{
					this.groups.add(groups.getString(i));
				}

			}
			catch (JSONException e)
			{
				Log.e("XAdInstance.XAdTargeting", e.getMessage());
			}

			try
			{
				timeRanges = rawJson.getJSONArray("TM");
				// An empty TM still yields a lifecycle, but one with no overall span, so the
				// instance counts as expired, as it does when TM is missing and lifeCycle stays
				// null.
				lifeCycle = new XAdNativeLifeCyc(timeRanges);
			}
			catch (JSONException e)
			{
				Log.e("XAdInstance.XAdTargeting", e.getMessage());
			}

			try
			{
				frequency = rawJson.getJSONObject("FR");
				this.frequencyId = frequency.getString("ID");
				// N holds the cap before an underscore: "3_7" gives capLimit 3 and rewrites FR's N
				// as "3", while "0_7" gives Integer.MAX_VALUE and N becomes "2147483647".
				String[] capData = frequency.getString("N").split("_");
				// a non-positive cap means unlimited deliveries
				capLimit = Integer.parseInt(capData[0]) <= 0 ? Integer.MAX_VALUE : Integer.parseInt(capData[0]);
				if (this.lifeCycle != null)
				{
					// The capping window spans the lifecycle's total days from first start to last
					// end.
					this.cappings.add(new FrequencyCapping(this.lifeCycle.getTotalDays(), this.capLimit));
				}
				if (capData.length >= 2)
				{
				}
				frequency.put("ID", this.frequencyId);
				frequency.put("N", "" + capLimit);
			}
			catch (JSONException e)
			{
				Log.e("XAdInstance.XAdTargeting", e.getMessage());
			}
		}
	}

	private void initTrackingProfile()
	{
		if (this.startTrackings.size() > 0)
		{
			this.trackingProfile = new XAdTrackingProfile(URIUtil.getAllQueryParameters(this.startTrackings.get(0).getUrl()));
		}
	}

	public XAdTrackingProfile trackingProfile;

	/**
	 * Each field falls back on its own when missing: priority, delivery count and cache percent to
	 * 0, resourceUrl to empty, adLength to Integer.MIN_VALUE, impressionId to null and
	 * creativeType to UNKNOWN. String fields with an empty catch keep their initial values.
	 */
	private void parse(JSONObject jsonInstance)
	{
		this.jsonData = jsonInstance;
		try
		{
			this.priority = this.jsonData.getInt("PRI");
		}
		catch (JSONException e)
		{
			this.priority = 0;
		}

		try
		{
			this.deliveredTimes = this.jsonData.getInt("XADSDK_DEIVRED_TIMES");
		}
		catch (JSONException e1)
		{
			this.deliveredTimes = 0;
		}

		try
		{
			setCachePercent(this.jsonData.getInt("XADSDK_PCT_OF_CACHING"));
		}
		catch (JSONException e1)
		{
			setCachePercent(0);
		}

		try
		{
			this.viewQuartile = this.jsonData.getString("VQT");
		}
		catch (Exception e)
		{
		}

		try
		{
			this.videoId = this.jsonData.getString("VID");
		}
		catch (Exception e)
		{
		}

		try
		{
			this.creativeFormat = this.jsonData.getString("CF");
		}
		catch (Exception e)
		{
		}

		try
		{
			this.sdkId = this.jsonData.getString("SDKID");
		}
		catch (Exception e)
		{
		}

		try
		{
			this.adType = this.jsonData.getString("AT");
		}
		catch (Exception e)
		{
		}

		try
		{
			this.creativeType = CreativeType.parse(this.jsonData.getString("RST"));

		}
		catch (JSONException e1)
		{
			this.creativeType = CreativeType.UNKNOWN;
		}

		startTrackings = loadTrackings("SUS");
		endTrackings = loadTrackings("SUE");
		trackings = loadTrackings("SU");

		try
		{
			// A native instance reads the remote URL saved by toFullJson, since its RS holds the
			// local path.
			this.resourceUrl = this.isNative() ? this.jsonData.getString("XADSDK_ORIGIN_RS") : this.jsonData.getString("RS");
		}
		catch (JSONException e)
		{
			this.resourceUrl = "";
		}

		try
		{
			this.adLength = this.jsonData.getInt("AL");
		}
		catch (JSONException e)
		{
			this.adLength = Integer.MIN_VALUE;
		}

		try
		{
			this.impressionId = this.jsonData.getString("IE");
		}
		catch (JSONException e)
		{
			this.impressionId = null;
		}
		initTrackingProfile();

		if (startTrackings.size() <= 0)
		{
			Log.i("XAdInstance",
					"impression.size=" + startTrackings.size() + ", slottype=" + this.getResponse().getSlotType().getValue() + ", isnative=" + isNative()
							+ ", json=" + jsonData);
		}

		// localPath needs resourceUrl, creativeType and impressionId set above. For slot value 3
		// and IE "x/y" of a non-image creative, it is the cache directory followed by 3_x_y; an
		// image adds an underscore and the resource file name before sanitizing.
		if (this.impressionId != null)
		{
			String imgFileName = (CreativeType.IMG == this.creativeType) ? "_" + URIUtil.getFileName(this.resourceUrl) : "";
			this.localPath = XNativeAdManager.getInstance().getCacheDir() + this.response.getSlotType().getValue() + "_" + toFileName(this.impressionId + imgFileName);
		}
		// Targeting is built last and reads DR, TM and FR from the same JSON.
		this.targeting = new XAdTargeting(jsonInstance);
	}

	/**
	 * Replaces the platform separator and '/' with '_' so the name stays one path segment.
	 */
	private static String toFileName(String name)
	{
		return name.replace(File.separatorChar, '_').replace('/', '_');
	}

	public String source;

	@Override
	public int compareTo(Object another)
	{
		return this.compareByPriority((XAdInstance) another);
	}

	@Override
	public boolean canMerge2(Object with)
	{
		return this.isSameAs((XAdInstance) with);
	}

	/**
	 * Calls updateFrom, which changes nothing unless the canMerge2 check holds.
	 */
	@Override
	public void merge(Object other)
	{
		this.updateFrom((XAdInstance) other);
	}

}
