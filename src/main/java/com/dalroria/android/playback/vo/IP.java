package com.dalroria.android.playback.vo;

import com.draralor.entity.YoukuShowAllBaseRBO;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A cartoon character (IP) with its recommendation texts and its shows; handed to the IP page in
 * its arguments.
 */
public class IP implements Serializable {

    public String mName;
    public String mIcon;
    public String mRecommendAge;
    public String mRecommendDesc;
    public String mRecommendComment;
    public List<YoukuShowAllBaseRBO> mYoukuShowAllBaseRBOList = new ArrayList<>();
}
