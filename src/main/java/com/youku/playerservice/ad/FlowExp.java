/*
 * Holds four strings (id, name, URL and type) as a Parcelable. writeToParcel and the Parcel
 * constructor both use declaration order: flowId, flowName, flowUrl, flowType.
 */
package com.youku.playerservice.ad;

import android.os.Parcel;
import android.os.Parcelable;

public class FlowExp implements Parcelable {

    public String flowId;
    public String flowName;
    public String flowUrl;
    public String flowType;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeString accepts null and readString returns it as null, so a partly filled object
        // comes back the same.
        dest.writeString(this.flowId);
        dest.writeString(this.flowName);
        dest.writeString(this.flowUrl);
        dest.writeString(this.flowType);
    }

    public FlowExp() {
    }

    public FlowExp(Parcel in) {
        this.flowId = in.readString();
        this.flowName = in.readString();
        this.flowUrl = in.readString();
        this.flowType = in.readString();
    }

    /**
     * Android calls createFromParcel with the Parcel positioned at this object's data, and calls
     * newArray when it rebuilds a typed array.
     */
    public static final Parcelable.Creator<FlowExp> CREATOR = new Parcelable
            .Creator<FlowExp>() {
        @Override
        public FlowExp createFromParcel(Parcel source) {
            return new FlowExp(source);
        }

        @Override
        public FlowExp[] newArray(int size) {
            return new FlowExp[size];
        }
    };
}
