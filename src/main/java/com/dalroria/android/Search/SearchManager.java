/*
 * Static helpers for the search screens: a search-history table behind
 * ChildProvider.searchHistoryUri, a no-network audio cue, and analytics hits sent through UTUtils.
 * saveSearchHistory writes titles, loadSearchHistory reads them back newest first, and
 * clearSearchHistory removes them all. The two history readers finish their database work before
 * calling OnSqlDoneListener, on the calling thread. Each tracker pairs a page name, a control name
 * and an spm string. The two click trackers also add the item's id, type, title, one-based
 * position and an audio-or-video label as properties.
 */
package com.dalroria.android.Search;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.draralor.entity.YoukuShowAllBaseRBO;
import com.draralor.utils.Logger;
import com.draralor.utils.UTUtils;
import com.dalroria.android.R;
import com.dalroria.android.Utils.AudioUtils;
import com.dalroria.android.db.ChildProvider;
import com.dalroria.android.vo.NodeContentVo;

import java.util.ArrayList;
import java.util.HashMap;

public class SearchManager {
    public static void saveSearchHistory(Context context, String title) {
        String selections[] = {title};
        // Any row with the same title is deleted before the insert. This keeps one entry per title
        // and gives a repeated search a new, higher _id, so it moves to the top of what
        // loadSearchHistory returns.
        context.getContentResolver().delete(ChildProvider.searchHistoryUri, "title=?", selections);
        ContentValues values = new ContentValues();
        values.put("title", title);
        values.put("type", 1);
        values.putNull("redundancy_1");
        values.putNull("redundancy_2");
        values.putNull("redundancy_3");
        values.putNull("redundancy_4");
        values.putNull("redundancy_5");
        context.getContentResolver().insert(ChildProvider.searchHistoryUri, values);
    }

    public static void loadSearchHistory(Context context, OnSqlDoneListener listener) {
        ArrayList<String> searchHistory = new ArrayList<String>();
        // The limit travels inside the sort-order string, so at most ten titles come back, highest
        // _id (latest saved) first. An empty table gives the listener an empty list.
        Cursor cursor = context.getContentResolver().query
                (ChildProvider.searchHistoryUri, null, "", null, "_id desc limit 10");
        while (cursor.moveToNext()) {
            searchHistory.add(cursor.getString(cursor.getColumnIndex("title")));
        }
        cursor.close();

        if (listener != null) {
            listener.onSqlDone(searchHistory);
        }
    }

    public static void clearSearchHistory(Context context, OnSqlDoneListener listener) {
        // A null selection deletes every row; the returned row count is only logged.
        int count = context.getContentResolver().delete(ChildProvider.searchHistoryUri, null, null);
        Logger.log("SearchManager","clearSearchHistory - count : " + count);
        if (listener != null) {
            // Listeners get null here, not an empty list, so onSqlDone must handle both.
            listener.onSqlDone(null);
        }
    }

    /**
     * 播放网络不正常音频
     */
    public static void playNoInternetAudio(Activity activity) {
        AudioUtils.playResource(activity, R.raw.audio_no_internet,null);
    }

    //---------------search-UT统计start------------//
    public static void trackSearchDefaultClick() {
        // Each fixed tracker below sends exactly one control hit per call, so repeated calls send
        // repeated hits.
        String PageName="page_xxyksearch";
        String ControlName = "searchdefaultclick";
        String Spmc = "a2h19.8261758.search.defaultclick";
        UTUtils.sendControlHit(PageName,ControlName,Spmc);
    }
    public static void trackSearchClick() {
        String PageName="page_xxyksearch";
        String ControlName = "searchclick";
        String Spmc = "a2h19.8261758.search.click";
        UTUtils.sendControlHit(PageName,ControlName,Spmc);
    }

    public static void trackSearchRecommend() {
        String PageName="page_xxyksearch";
        String ControlName = "searchrecommend";
        String Spmc = "a2h19.8261758.search.recommend";
        UTUtils.sendControlHit(PageName,ControlName,Spmc);
    }
    public static void trackSearchRecent() {
        String PageName="page_xxyksearch";
        String ControlName = "searchrecent";
        String Spmc = "a2h19.8261758.search.recent";
        UTUtils.sendControlHit(PageName,ControlName,Spmc);
    }
    public static void trackSearchDeleteRecent() {
        String PageName="page_xxyksearch";
        String ControlName = "searchdeleterecent";
        String Spmc = "a2h19.8261758.search.deleterecent";
        UTUtils.sendControlHit(PageName,ControlName,Spmc);
    }
    /**
     * Returns the spm prefix that most of the search-page spm strings below begin with.
     */
    public static String getSpmCode(){
        return "a2h19.8261758";
    }
    /**
     * A null vo sends nothing. value is a zero-based position and is reported one-based, so
     * position 0 goes out as object_num "1". videotype gets one label when isAudio() is true and
     * the other label otherwise.
     */
    public static void trackChildRecommendClick(YoukuShowAllBaseRBO vo, int value){
        if(vo!=null){
            HashMap<String,String> maps = new HashMap<>();
            if(vo.isAudio()){
                maps.put("videotype","音频");
            }else{
                maps.put("videotype","视频");
            }
            maps.put("object_id",vo.showId);
            maps.put("object_type",vo.showBizType+"");
            maps.put("object_title",vo.showName);
            maps.put("object_num",String.valueOf(value+1));
            UTUtils.sendControlHitWithProperties("page_xxyksearch","searchchildrecommend","a2h19.8261758.search.childrecommend",maps);
        }
    }

    public static void trackReturnClick(){
        String PageName="page_xxyksearch";
        String ControlName="searchreturnclick";
        String Spmc="a2h19.8261758.search.returnclick";
        UTUtils.sendControlHit(PageName,ControlName,Spmc);
    }

    public static void trackResultsReturnClick(){
        String PageName="page_xxyksearchresults";
        String ControlName="searchresultsreturnclick";
        String Spmc="a2h19.8261759.searchresults.returnclick";
        UTUtils.sendControlHit(PageName,ControlName,Spmc);
    }

    /**
     * Sends the same property set as trackChildRecommendClick, read through the NodeContentVo
     * getters. It adds object_voicesearch, which copies the static SearchHomeFragment.voiceSearch
     * flag at call time as "1" or "0".
     */
    public static void trackResultVideoClick(NodeContentVo vo,int value){
        if(vo!=null) {
            HashMap<String, String> maps = new HashMap<>();
            if (vo.isAudio()) {
                maps.put("videotype", "音频");
            } else {
                maps.put("videotype", "视频");
            }
            maps.put("object_id", vo.getShowId());
            maps.put("object_type", vo.getBizType() + "");
            maps.put("object_title", vo.name);
            maps.put("object_num", String.valueOf(value+1));
            if(SearchHomeFragment.voiceSearch){
                maps.put("object_voicesearch",String.valueOf(1));
            }else{
                maps.put("object_voicesearch",String.valueOf(0));
            }
            UTUtils.sendControlHitWithProperties("page_xxyksearchresults","searchresultsvideoclick","a2h19.8261759.searchresults.videoclick", maps);
        }
    }

    public static void trackAudioClick(){
        String PageName="page_xxyksearch";
        String ControlName="audioclick";
        String Spmc="a2h19.8260350.audio.click";
        UTUtils.sendControlHit(PageName,ControlName,Spmc);
    }

    public static void trackVoiceRecognize(){
        String PageName="page_xxyksearch";
        String ControlName="searchvoicerecognize";
        String Spmc="a2h19.8261758.search.voicerecognize";
        UTUtils.sendControlHit(PageName,ControlName,Spmc);
    }

    /**
     * The float goes out through String.valueOf, so 2.5f is sent as "2.5". It uses a custom hit
     * rather than a control hit.
     */
    public static void trackVoiceLength(float duration){
        HashMap<String,String> map = new HashMap<>();
        map.put("record_duration", String.valueOf(duration));
        UTUtils.sendCustomHitWithoutDuration("page_xxyksearch","searchvoicelength", "a2h19.8261758.search.voicelength", map);
    }

    public static void trackSearchActive(){
        UTUtils.sendControlHit("page_xxyksearch","searchactive","a2h19.8261758.search.active");
    }

    /**
     * Buckets a whole-number duration: 0 to 2 give "0~3", 3 to 5 give "3~6", and 6 to 10 give
     * "6~10", so only the last bucket includes its upper bound. Negative values and anything above
     * 10, such as 11, fall through and return null, so callers must handle null.
     */
    public static String getDurationRange(int duration){
        String range = null;
        if(duration>=0 && duration<3){
            range = "0~3";
        }else if(duration>=3 && duration<6){
            range = "3~6";
        }else if(duration>=6 && duration<=10){
            range = "6~10";
        }
        return range;
    }
    //---------------search-UT统计end------------//
}
