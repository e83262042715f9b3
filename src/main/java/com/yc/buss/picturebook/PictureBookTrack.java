/*
 * Collects timestamps recorded while a picture book is opened and played, turns them into
 * durations, and reports them through the IAppMonitor service. Callers set the public time fields
 * and bookInfo directly. Each duration getter returns a difference only when both of its endpoints
 * are non-zero, and 0 otherwise. reportStartPlay sends a start event with measures but drops it
 * when any of the three playback durations is 0. reportTurn sends a page-turn event with
 * dimensions only, and buildTrackInfo renders the same numbers as multi-line text.
 */
package com.yc.buss.picturebook;

import com.alibaba.mtl.appmonitor.model.DimensionValueSet;
import com.alibaba.mtl.appmonitor.model.MeasureValueSet;
import com.yc.buss.picturebook.dto.ChildPicturebookDTO;
import com.yc.foundation.framework.service.ServiceManager;
import com.yc.foundation.util.AppInfo2;
import com.yc.sdk.business.service.IAppMonitor;

import java.util.HashMap;
import java.util.Map;

public class PictureBookTrack {
    public static final String TAG = "e";
    public long createTime = 0;//请求数据的时间
    public long playTime = 0;//开始播放时 的时间
    public long firstLoadTime = 0;//第一次加载图片的时间
    public long feelStartTime = 0;//停留时间 开始时间
    public long openPageStartTime = 0;//打开翻页动画时间
    public long openPageEndTime = 0;//打开翻页动画时间
    public long openPageSize = 0;
    public boolean isLocal = false;//此书是否是离线包
    public ChildPicturebookDTO bookInfo;   //数据

    public PictureBookTrack() {
    }

    //============时间===================
    public long getCreateToPlayCostTime(){
        return (createTime!= 0 && playTime!= 0) ? playTime-createTime : 0;
    }
    public long getFirstLoadPicCostTime(){
        // Computed as playTime minus firstLoadTime, so it is negative when the first image loaded
        // after playback started; e.g. firstLoadTime 1500 and playTime 1200 give -300.
        return (playTime!= 0 && firstLoadTime != 0) ? playTime - firstLoadTime : 0;
    }
    public long getFeelTime(){
        return (playTime!= 0  && feelStartTime !=0) ? playTime-feelStartTime : 0;
    }
    public long getOpenPageCostTime(){
        return (openPageEndTime != 0 && openPageStartTime !=0) ? openPageEndTime-openPageStartTime : 0;
    }
    public String getLocalFlag(){
        return isLocal ? "true" :"false";
    }
    //===============UT=======================
    public String buildTrackInfo() {
        // Returns empty text when no book is attached, rather than reading fields of a null
        // bookInfo.
        if (bookInfo == null) {
            return "";
        }

        return "picBookOpenCostTimeTrackInfo:"
                + "\n bookId:" + bookInfo.bookId
                + "\n bookName:" + bookInfo.bookName
                + "\n zipFileSize:" + bookInfo.zipFileSize
                + "\n feelTime:" + getFeelTime()
                + "\n createToPlayCostTime:"+getCreateToPlayCostTime()
                + "\n firstLoadPicTime:" + getFirstLoadPicCostTime()
                + "\n openPageCostTime:" + getOpenPageCostTime()
                + "\n openPageSize:" + openPageSize
                + "\n isLocal:" + getLocalFlag();

    }

    public void reportStartPlay() {
        if (bookInfo == null) {
            return;
        }

        DimensionValueSet dimensions = buildDimensions();
        // Here isLoading is the inverse of isLocal: a local book reports "false" and a downloaded
        // one reports "true".
        dimensions.getMap().put("isLoading", isLocal ? "false" : "true");
        // A duration of 0, from an unset stamp or from two equal stamps, means nothing is sent,
        // although the dimensions have already been built.
        if (hasMissingTiming()) return;

        MeasureValueSet value = MeasureValueSet.create();
        value.setValue("createToPlayCostTime", getCreateToPlayCostTime());
        value.setValue("firstLoadPicCostTime", getFirstLoadPicCostTime());
        value.setValue("feelTime", getFeelTime());
        value.setValue("pages", bookInfo.totalPages);
        ServiceManager.getService(IAppMonitor.class).reportChildPicBookTrack("ChildPicBookStartPlay", dimensions, value);
    }

    public boolean hasMissingTiming() {
        return getFeelTime() == 0 || getCreateToPlayCostTime() == 0 || getFirstLoadPicCostTime() == 0;
    }

    /**
     * 成功翻页
     *
     * @param isLocal 图片是否从本地缓存加载
     */
    public void reportTurn(String isLocal) {
        if (bookInfo == null) {
            return;
        }

        DimensionValueSet dimensions = buildDimensions();
        dimensions.getMap().put("isLoading", isLocal);
        ServiceManager.getService(IAppMonitor.class).reportChildPicBookTrack("ChildPicBookTurn", dimensions, null);
    }
    /**
     * Requires a non-null bookInfo, which both report methods check before calling. Each call
     * creates a new map and DimensionValueSet, so callers can add per-event entries such as
     * isLoading.
     */
    public DimensionValueSet buildDimensions() {
        Map<String, String> map = new HashMap<>();
        DimensionValueSet dimensions = DimensionValueSet.create();
        map.put("bookId", String.valueOf(bookInfo.bookId));
        map.put("bookName", String.valueOf(bookInfo.bookName));
        map.put("zipFileSize", String.valueOf(bookInfo.zipFileSize));
        map.put("version", "new_"+AppInfo2.getVersionName());
        map.put("isLocal",getLocalFlag());
        dimensions.setMap(map);
        return dimensions;
    }

}
