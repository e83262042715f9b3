package com.youku.playerservice.ad;

import android.os.Parcel;

/**
 * The id every ad answer carries. The subclasses write and read their own fields; the id is not
 * part of the parcel.
 */
public class BaseAdvInfo {

    public String id;

    public BaseAdvInfo() {
    }

    public BaseAdvInfo(Parcel source) {
    }
}
