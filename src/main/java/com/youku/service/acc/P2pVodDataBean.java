/*
 * Target that fastjson fills from the accelerator's P2P counter JSON. Each field receives the
 * value under the key in its annotation, kept as text that DataUsageAnalyzer parses into a number.
 * Keys absent from the JSON leave their fields null.
 */
package com.youku.service.acc;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.annotation.JSONField;

public class P2pVodDataBean implements Parcelable {

    @JSONField(name = "T1")
    public String firstLevelDownload;
    @JSONField(name = "T2")
    public String secondLevelDownload;
    @JSONField(name = "T3")
    public String thirdLevelDownload;
    @JSONField(name = "T4")
    public String p2pTotalDownload;//p2p总共下载量
    @JSONField(name = "T6")
    public String thirdLevelUpload;
    @JSONField(name = "T8")
    public String p2pOutput;//p2p总共上传量
    @JSONField(name = "T3_1")
    public String p2pCacheOutput;

    public P2pVodDataBean() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes nothing, and the Parcel constructor reads nothing, so an instance passed through a
     * Parcel arrives with every field null.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {

    }

    protected P2pVodDataBean(Parcel in) {

    }

    public static final Parcelable.Creator<P2pVodDataBean> CREATOR = new Parcelable.Creator<P2pVodDataBean>() {
        @Override
        public P2pVodDataBean createFromParcel(Parcel source) {
            return new P2pVodDataBean(source);
        }

        @Override
        public P2pVodDataBean[] newArray(int size) {
            return new P2pVodDataBean[size];
        }
    };
}
