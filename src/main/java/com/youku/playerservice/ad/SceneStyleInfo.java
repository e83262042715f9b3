/*
 * Holds an ad scene's styling (tag ids and names, an image list, four margins, text size, text
 * colour and a type) as a Parcelable nested inside AdvInfo. The Parcel constructor reads fields in
 * the same order writeToParcel writes them: three lists, then seven ints.
 */
package com.youku.playerservice.ad;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * sceneStyle 的结构
 */
public class SceneStyleInfo implements Parcelable {
    public SceneStyleInfo(){}

    /**
     * styleFlag is not written to the parcel, so an instance rebuilt from a Parcel keeps the
     * initializer value 0.
     */
    public int styleFlag = 0;
    public ArrayList<Integer> tagIds;
    public ArrayList<String> tagNames;
    public ArrayList<String>imageList;
    public int marginLeft,marginTop,marginRight,marginBottom;
    public int textSize;
    /**
     * 字体颜色
     */
    public int textColor;
    public int type;

    public static final Creator<SceneStyleInfo> CREATOR = new Creator<SceneStyleInfo>() {
        public SceneStyleInfo createFromParcel(Parcel in) {
            return new SceneStyleInfo(in);
        }
        public SceneStyleInfo[] newArray(int size) {
            return new SceneStyleInfo[size];
        }

    };

    public SceneStyleInfo(Parcel in) {
        // writeList tags each element with its type, so Integer and String elements come back as
        // the same boxed types; a null list comes back null.
        tagIds = in.readArrayList(Integer.class.getClassLoader());
        tagNames = in.readArrayList(String.class.getClassLoader());
        imageList = in.readArrayList(String.class.getClassLoader());
        marginLeft = in.readInt();
        marginTop = in.readInt();
        marginRight = in.readInt();
        marginBottom = in.readInt();
        textSize = in.readInt();
        textColor = in.readInt();
        type = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        // The margins go left, top, right, bottom, then text size, colour and type, and the
        // constructor reads them in that order.
        out.writeList(tagIds);
        out.writeList(tagNames);
        out.writeList(imageList);
        out.writeInt(marginLeft);
        out.writeInt(marginTop);
        out.writeInt(marginRight);
        out.writeInt(marginBottom);
        out.writeInt(textSize);
        out.writeInt(textColor);
        out.writeInt(type);
    }
}
