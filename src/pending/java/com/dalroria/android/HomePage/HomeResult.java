/*
 * Data model for the home page response: code, status and a Data block of IP entries, banners, a
 * featured item and notes, several of which carry a SkipInfo. SkipInfo is both the payload and its
 * dispatcher. skip matches skip_type against a fixed set of strings and opens the matching screen
 * or playback. It hands "ip" entries with a positive ip_id, and "ip_float_page" entries, back to
 * the caller's SkipCallback. getUTEventMap turns the tv, url, play and ip types into a map of
 * tracking fields. Any other non-empty type yields an empty map.
 */
package com.dalroria.android.HomePage;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import com.draralor.utils.Logger;
import com.dalroria.android.Classify.activity.ClassifyActivity;
import com.dalroria.android.Favorite.FavoriteActivity;
import com.dalroria.android.Feature.ui.FeatureActivity;
import com.dalroria.android.Management.ManageActiveActivity;
import com.dalroria.android.Search.SearchActivity;
import com.dalroria.android.Utils.Utils;
import com.dalroria.android.DalroRiaApplication;
import com.dalroria.android.playback.PlaybackActivity;
import com.dalroria.android.theme.ThemeActivity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

/**
 *  Class to deserialize result json
 *
 */
public class HomeResult {
    public static int SQUARE = 1;
    public static int CIRCLE = 2;

    public String code;
    public String status;
    public Data data;

    /**
     * Used by skip for the cases it leaves to the caller. A null callback makes those cases do
     * nothing.
     */
    public interface SkipCallback{
        public void callBack(SkipInfo skipInfo);
    }

    /**
     * Class Note's data part
     */
    public static class Note {
        public String text_title;
        public String text_body;
        public SkipInfo skip_info;
        public String skip_type;
        public String corner_img;
        public int id;
        public String img_list;
        public String notification_cycle;
        public String img_index;

        @Override
        public String toString() {
            return "Note{" +
                    "text_title='" + text_title + '\'' +
                    ", skip_info='" + skip_info + '\'' +
                    ", skip_type=" + skip_type +
                    ", corner_img='" + corner_img + '\'' +
                    ", id='" + id + '\'' +
                    ", img_list='" + img_list + '\'' +
                    ", text_body='" + text_body + '\'' +
                    ", notification_cycle='" + notification_cycle + '\'' +
                    ", img_index='" + img_index + '\'' +
                    '}';
        }
    }

    public static class Selectness{
        public String title;
        public SkipInfo skip_info;
        public String skip_type;
        public String img;
    }

    /**
     * Class SkipInfo in result
     */
    public static class SkipInfo implements Serializable {

        /**
         * Both skip and getUTEventMap branch on this with exact, case-sensitive comparison. When
         * it is null, skip does nothing and getUTEventMap returns null.
         */
        public String skip_type; // ip,category,post,url,search,tv,history,notification,play,theme,ip_float_page,selectness

        // play start
        public String showid;//可能为空
        public String vid;//可能为空
        public String title;
        public String subtitle;
        // play end

        // category start
        public String selected_category;
        public int auto_set;
        // category end

        // tv start
        public String selected_tv;
        // tv end

        // ip start
        public String name;
        public String icon;
        /**
         * With the default 0, an "ip" skip opens the classify screen instead of calling the
         * callback.
         */
        public int ip_id = 0;

        public String video_type;
        public String stream_type;
        // ip end

        // theme start
        public int theme_id;
        // theme end

        // url start
        public String browser_type; // embedded
        public String url_path;
        // url end

        // post start
        public String post_url;
        public String notification_cycle;
        // post end

        // online stat start
        public int UTNum = 0;
        public String pageSpm;

        // 是否来自于“消息盒子”中的活动
        public boolean fromActiveSkip = false;

        // creative select start
        public String selectness_id;

        @Override
        public String toString() {
            // Shows only skip_type, so two different targets of the same type print alike.
            return "SkipInfo{" +
                    "skip_type='" + skip_type + '\'' +
                    '}';
        }

        public HashMap<String, String> getUTEventMap(){
           // Same result as the static form for this instance, so it never gets the null that a
           // null skipInfo would give.
           return getUTEventMap(this);
        }

        /**
         * Returns null for a null info or an empty skip_type, and a possibly empty map otherwise.
         * Example: play with video_type "album", showid "s1", stream_type "audio" and UTNum 3
         * gives object_type "2", object_id "s1", the audio videotype label, the title and
         * object_num "3".
         */
        public static HashMap<String, String> getUTEventMap(SkipInfo skipInfo){
            HashMap<String, String> params = null;
            if (null == skipInfo || TextUtils.isEmpty(skipInfo.skip_type)) {
                return params;
            }

            params = new HashMap<String, String>();
            if(skipInfo.skip_type.equals("tv")){
                params.put("object_type", "1");
                params.put("object_id", skipInfo.selected_tv);
                params.put("object_title", skipInfo.title);
                params.put("videotype", "视频");
                params.put("object_num", String.valueOf(skipInfo.UTNum));
            } else if(skipInfo.skip_type.equals("url")){
                params.put("object_type", "4");
                params.put("object_id", skipInfo.url_path);
                params.put("object_num", String.valueOf(skipInfo.UTNum));
            } else if(skipInfo.skip_type.equals("play")){
                // For "play", video_type must be non-null because equals is called on it. Only
                // "album" is reported as object type 2 by showid; anything else is type 1 by vid.
                if(skipInfo.video_type.equals("album")){
                    params.put("object_type", "2");
                    params.put("object_id", skipInfo.showid);
                } else {
                    params.put("object_type", "1");
                    params.put("object_id", skipInfo.vid);
                }
                if(!TextUtils.isEmpty(skipInfo.stream_type) && skipInfo.stream_type.equals("audio")){
                    params.put("videotype", "音频");
                }else {
                    params.put("videotype", "视频");
                }
                params.put("object_title", skipInfo.title);
                params.put("object_num", String.valueOf(skipInfo.UTNum));

            } else if(skipInfo.skip_type.equals("ip")){
                // For "ip", the type, id and videotype entries are added only when showid is
                // present. Title and count are always added.
                if(!TextUtils.isEmpty(skipInfo.showid)){
                    params.put("object_type", "2");
                    params.put("object_id", skipInfo.showid);
                    if(!TextUtils.isEmpty(skipInfo.stream_type) && skipInfo.stream_type.equals("audio")){
                        params.put("videotype", "音频");
                    }else {
                        params.put("videotype", "视频");
                    }
                }
                params.put("object_title", skipInfo.name);
                params.put("object_num", String.valueOf(skipInfo.UTNum));
            }
            return params;
        }

        /**
         * Opens the target that data describes from activity. A null data or skip_type does
         * nothing, and an unknown skip_type falls through every branch and does nothing.
         */
        public static void skip(Activity activity ,SkipInfo data,SkipCallback skipCallback){
            if (null == data || null == data.skip_type) {
                return;
            }

            if (data.skip_type.equals("ip")) {
                // A positive ip_id goes to the callback. A zero or negative one opens the classify
                // screen with no extras.
                if(data.ip_id >0) {
                    if(skipCallback != null){
                        skipCallback.callBack(data);
                    }
                }else{
                    Intent intent = new Intent();
                    intent.setClass(activity , ClassifyActivity.class);
                    DalroRiaApplication.launchActivity(activity, intent);
                }
            } else if (data.skip_type.equals("category")) {
                String category_id = data.selected_category;
                Intent intent = new Intent(activity, ClassifyActivity.class);
                // Category skips always use channel "3", with selected_category as the node id.
                intent.putExtra("channelId", "3");
                intent.putExtra("nodeId", category_id);
                DalroRiaApplication.launchActivity(activity, intent);
            } else if (data.skip_type.equals("notification")) {
                Intent intent = new Intent();
                // The new-task flag is added for notification skips alone.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setClass(activity, ManageActiveActivity.class);
                DalroRiaApplication.launchActivity(activity, intent);
            } else if (data.skip_type.equals("search")) {
                Intent intent = new Intent(activity, SearchActivity.class);
                DalroRiaApplication.launchActivity(activity, intent);
            } else if (data.skip_type.equals("tv")) {
                String tv_id = data.selected_tv;
                Bundle bundle = new Bundle();
                bundle.putString("intent.extra.playtype", "TV");
                bundle.putString("intent.extra.play.from", "NET");
                // A selected_tv that does not parse as an int opens nothing.
                try {
                    bundle.putInt("INTENT.EXTRA.TV.CATE.DEFAULT", Integer.parseInt(tv_id));
                } catch (NumberFormatException e) {
                    return;
                }
                // The page spm is passed on so playback knows the previous page.
                bundle.putString("intent.extra.prev.spm",data.pageSpm);
                PlaybackActivity.goAndPlay(activity , bundle);

            } else if (data.skip_type.equals("history")) {
                Intent intent = new Intent(activity, FavoriteActivity.class);
                DalroRiaApplication.launchActivity(activity, intent);
            } else if (data.skip_type.equals("url")) {
                // On the one device model matched here, links always open outside the embedded
                // browser. On every other device, a null browser_type also opens outside it.
                if("MX4 Pro".equals(Build.MODEL) && "Meizu".equals(Build.MANUFACTURER.trim())) {
                    Utils.openWebPageOptional(activity, data.url_path, data.title, false);
                }else {
                    // The embedded browser is used only when browser_type is exactly "embedded".
                    // Null or any other value opens outside it.
                    Utils.openWebPageOptional(activity, data.url_path, data.title, "embedded".equals(data.browser_type));
                }
            } else if (data.skip_type.equals("post")) {
                Logger.d("HomePageLog", "notification_cycle = " + data.subtitle);
                // The log labels subtitle as notification_cycle, and subtitle is what is passed to
                // openUrlWithTitle along with the fixed 4.
                Utils.openUrlWithTitle(activity,(data.post_url),data.title,data.subtitle,4);
            } else if (data.skip_type.equals("play")) {
                Bundle bundle = new Bundle();
                // Nothing opens when vid is empty, even for albums that are played by showid.
                // Example: video_type "album", vid "v1", showid "s1" puts only the show id "s1" in
                // the bundle.
                if(!TextUtils.isEmpty(data.vid)){
                    if(data.video_type.equals("album")){
                        bundle.putString("intent.extra.show.id" , data.showid);
                    }else {
                        bundle.putString("intent.extra.video.id" , data.vid);
                    }
                    // Only a stream_type of exactly "audio" selects MUSIC. Null, empty or any
                    // other value plays as VIDEO.
                    if(!TextUtils.isEmpty(data.stream_type) && data.stream_type.equals("audio")){
                        bundle.putString("intent.extra.playtype",
                                "MUSIC");
                    }else {
                        bundle.putString("intent.extra.playtype",
                                "VIDEO");
                    }
                    bundle.putString("intent.extra.prev.spm",data.pageSpm);
                    bundle.putString("intent.extra.play.from", "NET");
                    PlaybackActivity.goAndPlay(activity , bundle);
                }
            } else if (data.skip_type.equals("theme")) {
                Intent intent = new Intent(activity, ThemeActivity.class);
                DalroRiaApplication.launchActivity(activity, intent);
            }else if (data.skip_type.equals("ip_float_page")) {
                // The float page is left to the caller. Nothing opens here.
                if(skipCallback != null){
                    skipCallback.callBack(data);
                }
            } else if (data.skip_type.equals("selectness")) {
                Intent intent = new Intent(activity,FeatureActivity.class);
                intent.putExtra("feature_id" , data.selectness_id);
                // Passes whether this came from the message box, so the feature screen can tell
                // that origin apart.
                intent.putExtra("from_manage_active", data.fromActiveSkip);
                DalroRiaApplication.launchActivity(activity,intent);
            }
        }
    }

    /**
     * Class Banner in result
     */
    public static class Banner {
        public String img;
        public String stream_type;
        public String title;
        public String vid;
        public String video_type;
        public SkipInfo skip_info;
        public String url;
        public String browser_type;
        public String img_426_276;
        public String img_830_560;
        public String show_id;
        public String corner_img;

        @Override
        public String toString() {
            // Prints only a subset of fields. url, browser_type, the sized images and corner_img
            // are left out.
            return "Banner{" +
                    "img='" + img + '\'' +
                    ", show_id='" + show_id + '\'' +
                    ", skip_info=" + skip_info +
                    ", vid='" + vid + '\'' +
                    ", title='" + title + '\'' +
                    ", video_type='" + video_type + '\'' +
                    '}';
        }
    }

    /**
     * Class IpList's data part
     */
    public static class IpList {
        public String icon;
        public String ip_id;
        public String index_img;
        public String index_img_854_672;
        public String show_id;
        public String name;
        public String index_title;
        public String stream_type;
        public String corner_img;
        /**
         * Compared against SQUARE or CIRCLE elsewhere, since those are the shape constants
         * declared in this class.
         */
        public int    shape;

        @Override
        public String toString() {
            return "IpList{" +
                    "icon='" + icon + '\'' +
                    ", ip_id='" + ip_id + '\'' +
                    ", index_img='" + index_img + '\'' +
                    ", show_id='" + show_id + '\'' +
                    ", name='" + name + '\'' +
                    '}';
        }
    }

    /**
     * Class data part in result
     */
    public static class Data {
        public ArrayList<IpList> ip_list;
        public ArrayList<Banner> slider_banner;
        public ArrayList<Banner> module_slider_banner;
        public Selectness selectness;
        /**
         * Starts as an empty list, so it is never null unless it is explicitly assigned null. The
         * other lists stay null when they are not set.
         */
        public ArrayList<Note> notes = new ArrayList<Note>();

        @Override
        public String toString() {
            // module_slider_banner and selectness are left out of this text.
            return "Data{" +
                    "ip_list=" + ip_list +
                    ", slider_banner=" + slider_banner +
                    ", notes=" + notes +
                    '}';
        }
    }



    @Override
    public String toString() {
        // Nests Data's toString, so logs include the IP list, slider banners and notes.
        return "HomeResult{" +
                "code='" + code + '\'' +
                ", status='" + status + '\'' +
                ", data=" + data +
                '}';
    }
}
