/*
 * Groups one ad's tracking objects (skip, view, close, vr, four EMPlay slots and a list of
 * EMEvent) and parcels them as one unit nested inside AdvInfo. Each single object goes through
 * writeParcelable, which records its class name so readParcelable can rebuild it, or a null marker
 * for an empty slot. The events list goes through writeTypedList. The constructor reads the slots
 * in the order they are written.
 */
package com.youku.playerservice.ad;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class EventMonitor implements Parcelable{
	public EMSkip skip;
	public EMView view;
	public EMClose close;
	public EMVR vr;
	public EMPlay playStart;
	public EMPlay playPause;
	public EMPlay playFinish;
	public EMPlay playReplay;
	public ArrayList<EMEvent> events;
	
	public EventMonitor(){}
	
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeParcelable(skip, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
		dest.writeParcelable(view, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
		dest.writeParcelable(close, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
		dest.writeParcelable(vr, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
		dest.writeParcelable(playStart, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
		dest.writeParcelable(playPause, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
		dest.writeParcelable(playFinish, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
		dest.writeParcelable(playReplay, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
		// A typed list carries no class name per element, so the reader must use EMEvent.CREATOR;
		// a null list is read back as null.
		dest.writeTypedList(events);
	}
	
	public EventMonitor(Parcel in){
		skip = in.readParcelable(EMSkip.class.getClassLoader());
		view = in.readParcelable(EMView.class.getClassLoader());
		close = in.readParcelable(EMClose.class.getClassLoader());
		vr = in.readParcelable(EMClose.class.getClassLoader());
		// The four EMPlay slots share one type, so only their position tells start, pause, finish
		// and replay apart. Swapping two lines in either method swaps those events.
		playStart = in.readParcelable(EMPlay.class.getClassLoader());
		playPause = in.readParcelable(EMPlay.class.getClassLoader());
		playFinish = in.readParcelable(EMPlay.class.getClassLoader());
		playReplay = in.readParcelable(EMPlay.class.getClassLoader());
		events = in.createTypedArrayList(EMEvent.CREATOR);
	}
	
	public static final Parcelable.Creator<EventMonitor> CREATOR = new Parcelable.Creator<EventMonitor>() {
		@Override
		public EventMonitor createFromParcel(Parcel in) {
			return new EventMonitor(in);
		}

		@Override
		public EventMonitor[] newArray(int size) {
			return new EventMonitor[size];
		}
	};

}
