/*
 * A Parcelable with no fields. Writing puts nothing into the parcel and reading consumes nothing,
 * so an instance carries only its type across a Parcel.
 */
package com.youku.player.p2p;

import android.os.Parcel;
import android.os.Parcelable;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

public class P2pVodDataBean implements Parcelable {
    public P2pVodDataBean() {
    }

    /**
     * Reads nothing, matching writeToParcel, so the parcel position is left where it was.
     */
    protected P2pVodDataBean(Parcel in) {
    }

    @Override
    public int describeContents() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "22767")) {
            return ((Integer) ipChange.ipc$dispatch("22767", new Object[]{this})).intValue();
        }
        // 0 means the content holds no special objects such as file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "22771")) {
            ipChange.ipc$dispatch("22771", new Object[]{this, dest, Integer.valueOf(flags)});
        }
    }

    private static transient IpChange $ipChange;
    /**
     * The static CREATOR that Android uses to rebuild instances. It calls the Parcel constructor,
     * and newArray returns an array of nulls of the requested size.
     */
    public static final Parcelable.Creator<P2pVodDataBean> CREATOR = new Creator<P2pVodDataBean>() {
        private static transient IpChange $ipChange;

        @Override
        public P2pVodDataBean createFromParcel(Parcel source) {
            IpChange ipChange = $ipChange;
            if(AndroidInstantRuntime.support(ipChange, "22760")){
                return (P2pVodDataBean) ipChange.ipc$dispatch("22760", new Object[]{this, source});
            }
            return new P2pVodDataBean(source);
        }

        @Override
        public P2pVodDataBean[] newArray(int size) {
            IpChange ipChange = $ipChange;
            if(AndroidInstantRuntime.support(ipChange, "22762")){
                return (P2pVodDataBean[]) ipChange.ipc$dispatch("22762", new Object[]{this, size});
            }
            return new P2pVodDataBean[size];
        }
    };
}
