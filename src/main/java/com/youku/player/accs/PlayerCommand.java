/*
 * Parses a pushed JSON player command into typed fields and carries it inside an Intent as a
 * Parcelable. parseCommand reads the keys sid, cmdtype, istip, tipmsg, time and stype, plus an
 * scontent object whose keys "0" to "7" fill an eight-slot int array, with -1 for empty slots.
 * writeToParcel and the Parcel constructor must keep the same order: sid, cmdType, isTip, tipMsg,
 * time, stype, then the array.
 */
package com.youku.player.accs;

import android.os.Parcel;
import android.os.Parcelable;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import org.json.JSONObject;

import java.util.Arrays;

public class PlayerCommand implements Parcelable {
    private static transient IpChange $ipChange;
    /**
     * Raw Parcelable.Creator; the framework calls createFromParcel and newArray, which forward to
     * the typed helpers below.
     */
    public static final Parcelable.Creator<PlayerCommand> CREATOR = new Parcelable.Creator() {
        private transient IpChange $ipChange;

        public Object createFromParcel(Parcel source) {
            return fromParcel(source);
        }

        public Object[] newArray(int size) {
            return newCommandArray(size);
        }

        public PlayerCommand fromParcel(Parcel in) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "12458")) {
                return (PlayerCommand) ipChange.ipc$dispatch("12458", new Object[]{this, in});
            }
            return new PlayerCommand(in);
        }

        public PlayerCommand[] newCommandArray(int size) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "12464")) {
                return (PlayerCommand[]) ipChange.ipc$dispatch("12464", new Object[]{this, Integer.valueOf(size)});
            }
            return new PlayerCommand[size];
        }
    };
    public int cmdType;
    /**
     * Fixed at eight slots. parseCommand fills every slot on success, and the Parcel constructor
     * reads into this existing array, which needs the written array to have length eight.
     */
    public int[] scontentValues = new int[8];
    public int isTip;
    public String sid;
    public int stype;
    public String tipMsg;
    public long time;

    /**
     * Reads in exactly the order writeToParcel writes; changing one without the other shifts every
     * later field.
     */
    public PlayerCommand(Parcel in) {
        this.sid = in.readString();
        this.cmdType = in.readInt();
        this.isTip = in.readInt();
        this.tipMsg = in.readString();
        this.time = in.readLong();
        this.stype = in.readInt();
        in.readIntArray(this.scontentValues);
    }

    public PlayerCommand() {
    }

    public int describeContents() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "12481")) {
            return ((Integer) ipChange.ipc$dispatch("12481", new Object[]{this})).intValue();
        }
        // Zero because no file descriptors are written.
        return 0;
    }

    public void writeToParcel(Parcel dest, int flags) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "12581")) {
            ipChange.ipc$dispatch("12581", new Object[]{this, dest, Integer.valueOf(flags)});
            return;
        }
        dest.writeString(this.sid);
        dest.writeInt(this.cmdType);
        dest.writeInt(this.isTip);
        dest.writeString(this.tipMsg);
        dest.writeLong(this.time);
        dest.writeInt(this.stype);
        dest.writeIntArray(this.scontentValues);
    }

    /**
     * Returns true only when every required key is present with a usable type; getString, getInt,
     * getLong and getJSONObject throw on a missing or mistyped key, and the catch turns that into
     * false. Fields set before the failing key keep their new values, so a failed parse can leave
     * this object partly filled.
     */
    public boolean parseCommand(String commandJson) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "12485")) {
            return ((Boolean) ipChange.ipc$dispatch("12485", new Object[]{this, commandJson})).booleanValue();
        }
        boolean isSuccess = false;
        try {
            JSONObject jsonObject = new JSONObject(commandJson);
            this.sid = jsonObject.getString("sid");
            this.cmdType = jsonObject.getInt("cmdtype");
            this.isTip = jsonObject.getInt("istip");
            this.tipMsg = jsonObject.getString("tipmsg");
            this.time = jsonObject.getLong("time");
            this.stype = jsonObject.getInt("stype");
            JSONObject scontentJson = jsonObject.getJSONObject("scontent");
            if (scontentJson != null) {
                for (int i = 0; i < 8; i++) {
                    String key = String.valueOf(i);
                    // isNull is true for both a missing key and an explicit JSON null, so either
                    // gives -1; a present value that is not numeric goes through optInt and
                    // becomes 0. Example: {"0":3,"5":null} yields [3,-1,-1,-1,-1,-1,-1,-1].
                    if (!scontentJson.isNull(key)) {
                        this.scontentValues[i] = scontentJson.optInt(key);
                    } else {
                        this.scontentValues[i] = -1;
                    }
                }
            }
            isSuccess = true;
            return true;
        } catch (Throwable th) {
            th.printStackTrace();
            return isSuccess;
        }
    }

    public String toString() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "12579")) {
            return (String) ipChange.ipc$dispatch("12579", new Object[]{this});
        }
        // Used in PlayerAccsService's debug log; the array prints through Arrays.toString, for
        // example [3, -1, -1, -1, -1, -1, -1, -1].
        return "PlayerCommand{sid='" + this.sid + '\'' + ", cmdtype=" + this.cmdType + ", istip=" + this.isTip + ", tipmsg='" + this.tipMsg + '\'' + ", time=" + this.time + ", stype=" + this.stype + ", scontent='" + Arrays.toString(this.scontentValues) + '\'' + '}';
    }
}
