/*
 * Holds a home-page recommendation response as parsed from JSON (a code, a status and a data block
 * with banner and ip lists) and turns a tap target into navigation. Data holds the two lists, each
 * Banner carries a nested SkipInfo, and the static SkipInfo.skip reads only the SkipInfo it is
 * given. It branches on skip_type to launch a screen through DalroRiaApplication.launchActivity,
 * start playback through PlaybackActivity.goAndPlay, or open a page through Utils. The toString
 * methods render selected fields as text and have no other effect.
 */
package com.dalroria.android.HomePage;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.draralor.utils.Logger;
import com.dalroria.android.Classify.activity.ClassifyActivity;
import com.dalroria.android.Favorite.FavoriteActivity;
import com.dalroria.android.Friends.FriendsActivity;
import com.dalroria.android.Management.ManagementActivity;
import com.dalroria.android.Search.SearchActivity;
import com.dalroria.android.Utils.Utils;
import com.dalroria.android.DalroRiaApplication;
import com.dalroria.android.playback.PlaybackActivity;

import java.util.ArrayList;

/**
 * Fastjson maps JSON keys onto these public field names, so renaming a field stops that key from
 * being read.
 */
public class RecommendBeanResult {
    /**
     * Kept as the raw strings read from the response; nothing in this class checks their values.
     */
    public String code;
    public String status;
    public Data data;

    @Override
    public String toString() {
        // The label reads HomeResult rather than the class name, and data is rendered through
        // Data.toString, or as "null" when the key was absent.
        return "HomeResult{" +
                "code='" + code + '\'' +
                ", status='" + status + '\'' +
                ", data=" + data +
                '}';
    }


    /**
     * Either list stays null when its key is absent from the response.
     */
    public static class Data {
        public ArrayList<Banner> slider_banner;
        public ArrayList<IpList> ip_list;

        @Override
        public String toString() {
            // Prints ip_list before slider_banner, the reverse of field order, and each list
            // renders its elements through their own toString.
            return "Data{" +
                    "ip_list=" + ip_list +
                    ", slider_banner=" + slider_banner +
                    '}';
        }
    }

    public static class IpList {
        public String                 icon;
        public String                 ip_id;
        public String                 index_img;
        public String                 show_id;
        public String                 name;
        public String                 desc;
        public String                 stream_type;
        public String                 index_img_854_672;
        public String                 index_title;

        @Override
        public String toString() {
            // index_img_854_672 and index_title are left out of this text, so their values never
            // appear in it.
            return "IpList{" +
                    "icon='" + icon + '\'' +
                    ", ip_id='" + ip_id + '\'' +
                    ", index_img='" + index_img + '\'' +
                    ", show_id='" + show_id + '\'' +
                    ", name='" + name + '\'' +
                    ", desc='" + desc + '\'' +
                    ", stream_type='" + stream_type + '\'' +
                    '}';
        }
    }

    public static class Banner {
        public String                 img;
        public String                 show_id;
        /**
         * Stays null when the banner has no skip_info key; skip returns early on a null SkipInfo,
         * so passing it straight through is harmless.
         */
        public SkipInfo skip_info;
        public String vid;
        public String                 title;
        public String                 video_type;
        public String url;
        public String browser_type;
        public String                 stream_type;
        public String                 img_830_560;
        public String                 img_426_276;

        @Override
        public String toString() {
            // Leaves out url, browser_type, stream_type and both sized images, and skip_info shows
            // only its skip_type through SkipInfo.toString.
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
     * Describes a tap target. skip_type selects the destination and the other fields feed that
     * branch.
     */
    public static class SkipInfo{
        public String                 selected_tv;
        public String                 skip_type;
        public String                 selected_category;
        public String                 url_path;
        public String                 browser_type;
        public String                 post_url;
        public String                 title;
        public String                 subtitle;
        public String                 vid;
        public String                 video_type;
        public String                 showid;
        /**
         * skip never reads this field; the post branch takes its cycle text from subtitle.
         */
        public String                 notification_cycle;

        @Override
        public String toString() {
            return "SkipInfo{" +
                    "skip_type='" + skip_type + '\'' +
                    '}';
        }

        /**
         * Does nothing when skipInfo or skip_type is null, or when skip_type matches none of the
         * values below. Matching is exact and case-sensitive.
         */
        public static void skip(Activity act, SkipInfo skipInfo){
            // This guard is what lets every equals call below run on skip_type without a null
            // check of its own.
            if(skipInfo == null || skipInfo.skip_type == null){
                return;
            }
            // Opens the screen with no extras. The ip fields of this object are not passed on.
            if(skipInfo.skip_type.equals("ip")){
                Intent gotoPlayListIntent = new Intent(act, FriendsActivity.class);
                DalroRiaApplication.launchActivity(act, gotoPlayListIntent);
            }else if(skipInfo.skip_type.equals("category")){
                // Passed on unchecked, so a missing selected_category puts a null channelId extra
                // on the intent.
                String channelId = skipInfo.selected_category;
                Intent intent = new Intent(act, ClassifyActivity.class);
                intent.putExtra("channelId", channelId);
                DalroRiaApplication.launchActivity(act, intent);
            }else if(skipInfo.skip_type.equals("notification")){
                Intent gotoPlayListIntent = new Intent(act, ManagementActivity.class);
                DalroRiaApplication.launchActivity(act, gotoPlayListIntent);
            }else if(skipInfo.skip_type.equals("search")){
                Intent gotoSearch = new Intent(act, SearchActivity.class);
                DalroRiaApplication.launchActivity(act, gotoSearch);
            }else if(skipInfo.skip_type.equals("tv")){
                // selected_tv must be a decimal integer string: "12" becomes 12 under the TV
                // category key, while null or "abc" makes parseInt throw NumberFormatException.
                String library_id = skipInfo.selected_tv;
                Bundle bundle = new Bundle();
                bundle.putString("intent.extra.playtype", "TV");
                bundle.putString("intent.extra.play.from", "NET");
                try {
                    // Parsing happens before goAndPlay, so a bad value ends the method with
                    // nothing launched rather than starting playback without a category.
                    bundle.putInt("INTENT.EXTRA.TV.CATE.DEFAULT", Integer.parseInt(library_id));
                } catch (NumberFormatException e) {
                    return;
                }
                PlaybackActivity.goAndPlay(act, bundle);
            }else if(skipInfo.skip_type.equals("history")){
                Intent historyIntent = new Intent(act,FavoriteActivity.class);
                DalroRiaApplication.launchActivity(act, historyIntent);
            }else if(skipInfo.skip_type.equals("url")){
                String webUrl = skipInfo.url_path;
                // The embedded flag is true only for the exact string "embedded"; null or any
                // other value gives false, and calling equals on the literal keeps a null
                // browser_type from throwing.
                Utils.openWebPageOptional(act, webUrl, skipInfo.title, "embedded".equals(skipInfo.browser_type));
            }else if(skipInfo.skip_type.equals("post")){
                String title = skipInfo.title;
                String postUrl = skipInfo.post_url;
                // The cycle text handed on below comes from subtitle, not from the
                // notification_cycle field.
                String notification_cycle = skipInfo.subtitle;
                Logger.log("robin", "notification_cycle = " + notification_cycle);
                // title, post_url and subtitle go through unchecked, so any of them may be null
                // here.
                Utils.openUrlWithTitle(act, postUrl, title, notification_cycle, 4);
            }else if(skipInfo.skip_type.equals("play")){
                String vid = skipInfo.vid;
                Bundle bundle = new Bundle();
                // A null or empty vid launches nothing and the bundle is dropped; unlike the tv
                // branch there is no check on the form of the id.
                if(!TextUtils.isEmpty(vid)){
                    bundle.putString("intent.extra.video.id", vid);
                    bundle.putString("intent.extra.playtype", "VIDEO");
                    bundle.putString("intent.extra.play.from", "NET");
                    PlaybackActivity.goAndPlay(act, bundle);
                }
            }
        }
    }
}
