/*
 * Holds one downward command: an id, a type and a raw content string, plus the vid, event and
 * streamtypes values taken out of that content. parseCommand fills the fields from a JSON string.
 * The Parcelable members copy all seven fields across a Parcel in a fixed order. Type 1 yields
 * vid, event and streamtypes, type 2 yields only event, and any other type is rejected.
 */
package com.youku.player.accs.heartbeat;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.JSONObject;
import com.youku.player.util.PlayerLog;

public class AccsDownwardsCmd implements Parcelable {
    private static final String TAG = "AccsDownwardsCmd";
    public String cmdId;
    public int cmdType; // 命令类型 1：携带vid、event和streamtypes 2：只携带event
    public String content; // 具体命令
    public String ext; // 备用字段

    public String vid; //视频id
    public int event;
    public String streamtypes;

    public AccsDownwardsCmd() {

    }

    public AccsDownwardsCmd(int cmdType, String vid, int event, String streamtypes) {
        this.cmdType = cmdType;
        this.vid = vid;
        this.event = event;
        this.streamtypes = streamtypes;
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them; adding or reordering a field on
     * one side but not the other shifts every later value.
     */
    protected AccsDownwardsCmd(Parcel in) {
        cmdId = in.readString();
        cmdType = in.readInt();
        content = in.readString();
        ext = in.readString();

        vid = in.readString();
        event = in.readInt();
        streamtypes = in.readString();
    }

    public static final Creator<AccsDownwardsCmd> CREATOR = new Creator<AccsDownwardsCmd>() {
        @Override
        public AccsDownwardsCmd createFromParcel(Parcel in) {
            return new AccsDownwardsCmd(in);
        }

        @Override
        public AccsDownwardsCmd[] newArray(int size) {
            return new AccsDownwardsCmd[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(cmdId);
        dest.writeInt(cmdType);
        dest.writeString(content);
        dest.writeString(ext);

        dest.writeString(vid);
        dest.writeInt(event);
        dest.writeString(streamtypes);
    }

    @Override
    public String toString() {
        return "AccsDownwardsCmd{" +
                "cmdId='" + cmdId + '\'' +
                ", cmdType=" + cmdType +
                ", content='" + content + '\'' +
                ", ext='" + ext + '\'' +
                ", vid='" + vid + '\'' +
                ", event=" + event +
                ", streamtypes='" + streamtypes + '\'' +
                '}';
    }

    /**
     * Returns true only for cmdType 1 or 2 with a content string that parses as a JSON object; any
     * exception ends in false. Fields set before a failure stay set, so a false result can still
     * leave cmdId and cmdType changed.
     */
    public boolean parseCommand(String commandStr) {
        try {
            com.alibaba.fastjson.JSONObject jsonObject = JSONObject.parseObject(commandStr);

            cmdId = jsonObject.getString("cmdId");
            // getIntValue yields 0 when the key is absent, which falls through to the rejecting
            // else branch.
            cmdType = jsonObject.getIntValue("cmdType");

            if (cmdType == 1) {
                content = jsonObject.getString("content");
                JSONObject contentjson = JSONObject.parseObject(content);
                vid = contentjson.getString("vid");
                event = contentjson.getIntValue("event");
                streamtypes = contentjson.getString("streamtypes");
            } else if (cmdType == 2) {
                content = jsonObject.getString("content");
                JSONObject contentjson = JSONObject.parseObject(content);
                event = contentjson.getIntValue("event");
            } else {
                PlayerLog.e(TAG, "cmdType != 1 or 2，do nothing");
                return false;
            }
        } catch (Throwable e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }
}
