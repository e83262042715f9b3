/*
 * Declares a page service holding the detail style string, untyped function-bar data and
 * binge-watch state: whether binge-watch shows in the bottom bar, intro data and style type.
 */
package com.youku.onepage.service.detail.introandfuncbar;

import androidx.annotation.Keep;

import com.youku.onepage.core.IPageService;

import java.util.ArrayList;

@Keep
public interface DetailIntroAndFuncBarService extends IPageService {
    String getDetailStyle();

    void setDetailStyle(String detailStyle);

    ArrayList getFuncBarData();

    void setFuncBarData(ArrayList funcBarData);

    void setBingeWatchShowingInBottomBar(boolean isBottomBarBingeWatch);

    boolean isBingeWatchShowingInBottomBar();

    boolean hasBingeWatchDataInIntro();

    boolean isBingeWatchStyleType();
}
