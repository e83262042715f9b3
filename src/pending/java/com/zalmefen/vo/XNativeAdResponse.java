/*
 * Keeps every ad instance parsed from one or more response JSONs, plus a filtered working list
 * used for selection. parseResponse adds each valid VAL entry, merging entries with a matching
 * impressionId. refreshInstances resets the working list to cached, deliverable instances, and
 * selectBestAd narrows it through three filters before a random pick. tryUpdate folds a later
 * response into the same store, and removeZombieAds drops expired instances along with their
 * files.
 */
package com.zalmefen.vo;

import android.util.Log;

import com.zalmefen.XAdManagerContext;
import com.zalmefen.filter.XAdCycFilter;
import com.zalmefen.filter.XAdFrequencyCappingFilter;
import com.zalmefen.filter.XAdPRIFilter;
import com.zalmefen.vo.formatter.XAdResponseBuilder;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.openad.common.error.CommonErrorDescriptor;
import org.openad.common.util.FileUtils;
import org.openad.common.util.MathUtils;
import org.openad.constants.IOpenAdContants.AdSlotType;

public class XNativeAdResponse
{

	private JSONObject json;
	/**
	 * Null until refreshInstances runs; the constructor calls it, so the list is set once
	 * construction ends.
	 */
	private List<XAdInstance> filteredInstances;
	private CommonErrorDescriptor errorDescriptor = new CommonErrorDescriptor();
	private AdSlotType slotType = AdSlotType.UNKNOWN;
	private List<XAdInstance> allInstances = new ArrayList<XAdInstance>();
	public String sourceType;
	private boolean nativeMode = false;

	private String getStringOrEmpty(final JSONObject jsonData, String key)
	{
		String value = "";
		try
		{
			value = jsonData.getString(key);
		}
		catch (Exception exp)
		{

		}
		return value;
	}

	/**
	 * Any existing instance whose impressionId matches, ignoring case, gets updateFrom and marks
	 * the new one as merged, so the new one is not added even when updateFrom's adKey check
	 * declines.
	 */
	private void addInstance(XAdInstance instance)
	{
		Boolean merged = false;
		for (int i = 0; i < allInstances.size(); i++)
		{
			if (instance.impressionId.equalsIgnoreCase(allInstances.get(i).impressionId))
			{
				allInstances.get(i).updateFrom(instance);
				merged = true;
			}
		}
		if (!merged)
		{
			this.allInstances.add(instance);
		}
	}

	private void parseResponse(JSONObject jsonAdResponse)
	{
		if (jsonAdResponse != null)
		{
			CommonErrorDescriptor error;
			try
			{
				// A missing or non-numeric code makes parseInt throw, which leaves the default
				// descriptor.
				error = new CommonErrorDescriptor(this.getStringOrEmpty(jsonAdResponse, "status"), Integer.parseInt(this.getStringOrEmpty(jsonAdResponse, "code")),
						this.getStringOrEmpty(jsonAdResponse, "desc"));
			}
			catch (Exception e)
			{
				error = new CommonErrorDescriptor();
			}
			// With an error nothing changes, so instances from earlier responses stay; without
			// one, new entries are merged into the existing store rather than replacing it.
			if (!error.hasError())
			{
				this.errorDescriptor = error;
				this.json = jsonAdResponse;
				try
				{
					this.slotType = AdSlotType.parse(Integer.parseInt(this.getStringOrEmpty(this.json, "P")));
				}
				catch (Exception e)
				{
					this.slotType = AdSlotType.UNKNOWN;
				}

				try
				{
					JSONArray ads = this.json.getJSONArray("VAL");
					for (int i = 0; i < ads.length(); i++)
					{
						JSONObject ad;
						ad = (JSONObject) ads.get(i);
						// Entries missing RS or SUS are skipped; a JSONException ends the loop,
						// keeping earlier entries.
						if (isValidInstanceJson(ad))
						{
							addInstance(new XAdInstance(this, ad));
						}
					}
				}
				catch (JSONException e)
				{
					Log.i("XNativeAdResponse", e.getMessage());
				}
			}
		}
	}

	private Boolean hasValidAds(JSONObject adJson)
	{
		Boolean valid = false;
		try
		{
			if (adJson != null)
			{
				JSONArray ads;
				// A VAL that is absent or not an array throws and counts as no ads.
				ads = (JSONArray) adJson.get("VAL");
				if (ads.length() > 0)
				{
					valid = true;
				}
			}
		}
		catch (Exception e)
		{
			valid = false;
		}
		return valid;
	}

	private Boolean isValidInstanceJson(JSONObject instance)
	{
		return instance != null && instance.has("RS") && instance.has("SUS");
	}

	/**
	 * Starts from the cached, deliverable instances, then applies XAdFrequencyCappingFilter,
	 * XAdCycFilter and XAdPRIFilter to this response in that order. Every instance whose priority
	 * equals the first remaining one's is a candidate, so if 5, 5, 3 remain, one of the two 5s is
	 * picked at random. Its delivery count rises, so with capLimit 2 a second pick makes it
	 * undeliverable at the next refresh.
	 */
	public XAdInstance selectBestAd()
	{
		Log.i("XNativeAdResponse", "retrieveBestXAd");
		this.refreshInstances();
		new XAdFrequencyCappingFilter(this).filter();
		Log.i("XNativeAdResponse", "after FC " + this.getInstances().size());
		new XAdCycFilter(this).filter();
		Log.i("XNativeAdResponse", "after cyc " + this.getInstances().size());
		new XAdPRIFilter(this).filter();
		Log.i("XNativeAdResponse", "after PRI " + this.getInstances().size());
		List<XAdInstance> followers = new ArrayList<XAdInstance>();
		List<XAdInstance> instances = this.getInstances();
		XAdInstance selected = null;
		if (instances.size() > 0)
		{
			XAdInstance leader = instances.get(0);
			for (int i = 0; i < instances.size(); i++)
			{
				if (instances.get(i).compareByPriority(leader) == 0)
				{
					followers.add(instances.get(i));
				}
			}
		}
		if (followers.size() > 0)
		{
			selected = followers.get(MathUtils.generateRandom(0, followers.size() - 1));
			selected.deliveredTimes++;
		}
		return selected;
	}

	/**
	 * Returns true whenever VAL is a non-empty array, even if parseResponse then ignores the
	 * response for an error status.
	 */
	public Boolean tryUpdate(JSONObject adJson)
	{
		Boolean updated = this.hasValidAds(adJson);
		if (updated)
		{
			this.parseResponse(adJson);
		}
		return updated;
	}

	/**
	 * Includes partly cached instances, meaning anything above zero percent.
	 */
	public List<XAdInstance> getPositiveCacheInstances()
	{
		List<XAdInstance> instances = new ArrayList<XAdInstance>();
		List<XAdInstance> all = this.getAllInstances();
		for (int i = 0; i < all.size(); i++)
		{
			if (all.get(i).getCachePercent() > 0)
			{
				instances.add(all.get(i));
			}
		}
		return instances;
	}

	public List<XAdInstance> filterByCache(Boolean cached)
	{
		ArrayList<XAdInstance> cachedList = new ArrayList<XAdInstance>();
		ArrayList<XAdInstance> unCached = new ArrayList<XAdInstance>();
		for (int i = 0; i < this.allInstances.size(); i++)
		{
			if (this.allInstances.get(i).isCached())
			{
				cachedList.add(this.allInstances.get(i));
			}
			else
			{
				unCached.add(this.allInstances.get(i));
			}
		}
		return cached ? cachedList : unCached;
	}

	public JSONObject toFullJson()
	{
		return XAdResponseBuilder.buildFullResponse(this.allInstances, this.getSlotType());
	}

	public AdSlotType getSlotType()
	{
		return slotType;
	}

	/**
	 * Replaces the working list with a new list, discarding earlier filter results.
	 */
	public void refreshInstances()
	{
		if (this.getSlotType() == AdSlotType.PREROLL)
		{
			Log.i("XNativeAdResponse", "");
		}
		this.setInstances(getCachedInstances());
		Log.i("XNativeAdResponse", "" + filteredInstances.size());
	}

	public void setInstances(List<XAdInstance> instances)
	{
		this.filteredInstances = instances;
	}

	/**
	 * Returns the live working list, so changes made by callers affect later filters.
	 */
	public List<XAdInstance> getInstances()
	{
		return filteredInstances;
	}

	public XAdManagerContext managerContext;

	/**
	 * parseResponse must run before refreshInstances so the working list is built from the parsed
	 * instances.
	 */
	public XNativeAdResponse(XAdManagerContext context, JSONObject jsonAdResponse, Boolean nativeMode)
	{
		this.managerContext = context;
		this.nativeMode = nativeMode;
		this.sourceType = nativeMode ? "native" : "online";
		this.parseResponse(jsonAdResponse);
		refreshInstances();
	}

	public JSONObject toCacheJson()
	{
		return XAdResponseBuilder.buildResponse(this.allInstances, this.getSlotType());
	}

	public void removeZombieAds()
	{
		Log.i("XNativeAdResponse", "removeZombieAds");
		// Expired instances are collected first and removed afterwards, since removing inside the
		// index loop would skip the element after each removal.
		List<XAdInstance> zombies = new ArrayList<XAdInstance>();
		for (int i = 0; i < this.allInstances.size(); i++)
		{
			if (this.allInstances.get(i).isExpired())
			{
				zombies.add(this.allInstances.get(i));
			}
		}
		Log.i("XNativeAdResponse", "removeZombieAds, zombies=" + zombies);
		for (int i = 0; i < zombies.size(); i++)
		{
			XAdInstance z = zombies.get(i);
			this.allInstances.remove(z);
			Log.i("XNativeAdResponse", i + "----->>" + z.localPath);
			FileUtils.deleteFileRecursive(z.localPath);
		}
		// Refreshing afterwards keeps removed instances out of the working list.
		this.refreshInstances();
	}

	public List<XAdInstance> getCachedInstances()
	{
		List<XAdInstance> cachedInstances = new ArrayList<XAdInstance>();
		List<XAdInstance> instances = this.filterByCache(true);
		for (int i = 0; i < instances.size(); i++)
		{
			XAdInstance instance = instances.get(i);
			// isDeliverable repeats the cache check and adds the lifecycle span and delivery cap.
			if (instance.isDeliverable())
			{
				cachedInstances.add(instance);
			}
		}

		return cachedInstances;
	}

	/**
	 * Returns the stored list itself, not a copy.
	 */
	public List<XAdInstance> getAllInstances()
	{
		return allInstances;
	}

}
