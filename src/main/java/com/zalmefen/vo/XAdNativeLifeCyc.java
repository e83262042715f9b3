/*
 * Turns a JSON array of "start_end" time strings into a list of LifeCyc intervals. It answers
 * whether a date falls in any of them, or in the overall span from the first start to the last
 * end. The constructor builds both the list and the span for the query methods to read, keeping
 * array order without sorting.
 */
package com.zalmefen.vo;

import android.annotation.SuppressLint;
import android.util.Log;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.openad.common.util.DateUtils;

public class XAdNativeLifeCyc
{

	public XAdNativeLifeCyc(JSONArray timeSlots)
	{
		if (timeSlots == null)
		{
			timeSlots = new JSONArray();
		}
		this.lifeCycles = new ArrayList<XAdNativeLifeCyc.LifeCyc>();
		try
		{
			for (int i = 0; i < timeSlots.length(); i++)
			{
				// Entries without exactly one underscore are skipped; a JSONException ends the
				// loop, keeping the entries already added.
				String timeStr = (String) timeSlots.get(i);
				String[] timeSections = timeStr.split("_");
				if (timeSections != null && timeSections.length == 2)
				{
					this.lifeCycles.add(new LifeCyc(timeSections[0], timeSections[1]));
				}
			}
		}
		catch (JSONException e)
		{
			
		}
		if (this.lifeCycles.size() > 0)
		{
			// With slots A_B and C_D the overall span is A to D, so a time between B and C is
			// within the overall span but not active. If either end failed to parse it is null and
			// this span is invalid.
			this.overallLifeCycle = new LifeCyc(this.lifeCycles.get(0).getStartDate(), this.lifeCycles.get(this.lifeCycles.size() - 1).getEndDate());
		}
	}

	private LifeCyc overallLifeCycle;
	private List<LifeCyc> lifeCycles = new ArrayList<LifeCyc>();

	public int getTotalDays()
	{
		// These fixed bounds are used only when no slot was parsed.
		Date start = new Date(2000, 11, 11);
		Date end = new Date(2099, 11, 11);
		if (this.lifeCycles.size() > 0)
		{
			start = this.lifeCycles.get(0).getStartDate();
			end = this.lifeCycles.get(this.lifeCycles.size() - 1).getEndDate();
		}
		return DateUtils.betweenDays(start, end);
	}

	public Boolean isActive(Date date)
	{
		Boolean active = false;
		for (int i = 0; i < this.lifeCycles.size(); i++)
		{
			active = this.lifeCycles.get(i).isActiveOn(date);
			if(active)
			{
				break;
			}
		}
		return active;
	}

	public Boolean isWithinOverall(Date date)
	{
		return this.overallLifeCycle!= null && this.overallLifeCycle.isActiveOn(date);
	}

	public class LifeCyc
	{
		private Date startDate;
		private Date endDate;
		private Boolean valid = true;

		public LifeCyc(String startDate, String endDate)
		{
			this(startDate, endDate, "yyyyMMddHHmm");
		}
		
		/**
		 * If either string fails to parse, the slot is marked invalid and is never active.
		 */
		@SuppressLint("SimpleDateFormat")
		public LifeCyc(String startDate, String endDate, String format)
		{
			SimpleDateFormat sdf = new SimpleDateFormat(format);
			try
			{
				this.startDate = sdf.parse(startDate);
				this.endDate = sdf.parse(endDate);
			}
			catch (ParseException e)
			{
				this.valid = false;
				Log.e("LifeCyc", e.getMessage());
			}
		}
		
		public LifeCyc(Date startDate, Date endDate)
		{
			this.startDate = startDate;
			this.endDate = endDate;
			this.valid = startDate != null && endDate != null;
		}
		
		public Boolean isValid()
		{
			return this.valid;
		}
		
		public Boolean isActiveOn(Date when)
		{
			if(!this.isValid())
			{
				return false;
			}
			if (when == null)
			{
				when = new Date();
			}
			// Both comparisons are strict, so the exact start and end instants count as inactive;
			// a null date was replaced by the current time above.
			Boolean afterStart = when.after(this.getStartDate());
			Boolean beforeEnd = when.before(this.getEndDate());
			return afterStart && beforeEnd;
		}
		
		public Date getStartDate()
		{
			return this.startDate;
		}

		public Date getEndDate()
		{
			return this.endDate;
		}
	}

}
