package com.dalroria.android.playback.vo;

import java.util.ArrayList;
import java.util.List;

/**
 * The videos of one show, in episode order, as the playback screen's lists show them.
 */
public class VideoList {

    public String mShowName;
    public List<Video> mVideos = new ArrayList<>();

    public Video get(int index) {
        return mVideos.get(index);
    }

    public int getCount() {
        return mVideos.size();
    }
}
