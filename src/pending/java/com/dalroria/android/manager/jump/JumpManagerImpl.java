/*
 * Routes navigation requests to app screens. jumpToPage dispatches on a page-type string: URL
 * values are parsed and sent through jumpToUri, while show and video ids go straight to playback.
 * jumpToUri asks PageJumpUrl for the link's type. It then either starts the matching activity, or
 * reads query parameters into a Bundle for PlaybackActivity. The playShow, playVideo and playMusic
 * helpers add the play type and a "NET" source to that Bundle. Unknown link types, BOUGHT, and
 * pages missing a required parameter launch nothing.
 */
package com.dalroria.android.manager.jump;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import com.draralor.utils.StringUtil;
import com.dalroria.android.Classify.activity.ClassifyActivity;
import com.dalroria.android.Classify.activity.ClassifyNoTabActivity;
import com.dalroria.android.Classify.activity.TopListActivity;
import com.dalroria.android.Classify.activity.VipActivity;
import com.dalroria.android.Donwload.Page.CacheHomeActivity;
import com.dalroria.android.Favorite.FavoriteActivity;
import com.dalroria.android.Feature.ui.FeatureActivity;
import com.dalroria.android.Friends.FriendsActivity;
import com.dalroria.android.PlayHistory.PlayHistoryActivity;
import com.dalroria.android.Search.SearchActivity;
import com.dalroria.android.Utils.Utils;
import com.dalroria.android.DalroRiaApplication;
import com.dalroria.android.playback.PlaybackActivity;
import com.dalroria.android.theme.ThemeActivity;

public class JumpManagerImpl extends JumpManager{

    @Override
    public void jumpToModule(final Context context,final  String moduleType, final String value, final String type) {
        // Passing -1 as mediaType means a show id from this entry always plays as video, never as
        // music.
        jumpToPage(context, moduleType, value, -1 , type);
    }

    @Override
    public void jumpToPage(final Context context, final String pageType,final  String value,int mediaType,final String contentName) {

       // An empty value is rejected along with an empty pageType, so a URL, show id or video id
       // must be non-empty to go further.
       if (context == null || StringUtil.isEmpty(pageType) || StringUtil.isEmpty(value)){
            return;
        }
        // Page types are compared case-insensitively; a string matching none of the three does
        // nothing.
        if ("JUMP_TO_URL".equalsIgnoreCase(pageType)) {
            // Trimming first keeps surrounding whitespace out of the parsed scheme and host.
            Uri uri = Uri.parse(value.trim());//解析处理URL路由
            jumpToUri(context,uri,contentName);
        }else if ("JUMP_TO_SHOW".equalsIgnoreCase(pageType)) {
            Bundle bundle = new Bundle();
            bundle.putString("intent.extra.show.id", value);
            // mediaType 2 selects music playback; any other value, including -1 from jumpToModule,
            // plays as video.
            if (mediaType == 2){
                playMusic(context, bundle);
            }else{
                playShow(context, bundle);
            }
        }else if ("JUMP_TO_VIDEO".equalsIgnoreCase(pageType)){//按视频VID播放
            Bundle bundle = new Bundle();
            bundle.putString("intent.extra.video.id", value);
            playVideo(context, bundle);
        }
    }

    @Override
    public void jumpToUri(final Context context, final Uri uri) {
        if (context == null || uri == null) {
            return;
        }
        // The public overload forwards with an empty contentName after the same null checks.
        jumpToUri(context, uri, "");
    }

    private void jumpToUri(final Context context, final Uri uri, final String contentName) {
        if (context == null || uri == null) {
            return;
        }
        // The branches below are exclusive. NON falls through all of them, and BOUGHT has an empty
        // branch, so neither launches anything.
        PageJumpUrl.JUMP_URL_TYPE targetType = PageJumpUrl.getInstance().resolveJumpType(uri);
        if (targetType == PageJumpUrl.JUMP_URL_TYPE.AGE_LIST){//专辑列表(分类)
            Intent intent = new Intent(context,ClassifyActivity.class);
            // Passing the whole Uri as intent data hands the activity its query parameters, which
            // are not read here.
            intent.setData(uri);
            DalroRiaApplication.launchActivity(context, intent);
        }else if (targetType == PageJumpUrl.JUMP_URL_TYPE.RECOMMEND) { //专辑列表(推荐)
            Intent intent = new Intent(context,ClassifyNoTabActivity.class);
            intent.setData(uri);
            DalroRiaApplication.launchActivity(context, intent);
        }else if (targetType == PageJumpUrl.JUMP_URL_TYPE.SELECT) { //精选列表
            Intent intent = new Intent(context, FeatureActivity.class);
            String featureId = PageJumpUrl.getInstance().getQueryParam(uri, "id");
            if(!StringUtil.isEmpty(featureId)) {
                intent.putExtra("feature_id", featureId);
                String hasMore = PageJumpUrl.getInstance().getQueryParam(uri, "hasMore");
                if ("0".equals(hasMore)){ //hasMore为false时
                    intent.putExtra("from_manage_active" ,true);
                }else {
                    intent.putExtra("from_manage_active" ,false);
                }
                DalroRiaApplication.launchActivity(context,intent);
            }
        }else if (targetType == PageJumpUrl.JUMP_URL_TYPE.TOP_LIST){//排行榜
            Intent intent = new Intent(context, TopListActivity.class);
            intent.setData(uri);
            DalroRiaApplication.launchActivity(context,intent);
        }else if (targetType == PageJumpUrl.JUMP_URL_TYPE.KINDERGARTEN) { //幼儿园
            Bundle bundle = new Bundle();
            // Ignores the Uri's parameters and starts course playback from the network.
            bundle.putString("intent.extra.playtype", "COURSES");
            bundle.putString("intent.extra.play.from", "NET");
            PlaybackActivity.goAndPlay(context,bundle);
        } else if (targetType == PageJumpUrl.JUMP_URL_TYPE.HISTORY) { //最近播放
            DalroRiaApplication.launchActivity(context, new Intent(context, PlayHistoryActivity.class));
        } else if (targetType == PageJumpUrl.JUMP_URL_TYPE.FAVORITE) { //收藏
            DalroRiaApplication.launchActivity(context, new Intent(context, FavoriteActivity.class));
        } else if (targetType == PageJumpUrl.JUMP_URL_TYPE.BOUGHT) { //已购：不处理
        } else if (targetType == PageJumpUrl.JUMP_URL_TYPE.H5) { //显示网页
            String url = PageJumpUrl.getInstance().getQueryParam(uri, "url");
            // Both open helpers take an Activity, so a non-Activity context or an empty url opens
            // nothing.
            if (!TextUtils.isEmpty(url) && context instanceof Activity) {
                boolean canRotate = true;
                // Rotation is turned off for one manufacturer and model pair, and when
                // browser_type is "others". Only MANUFACTURER is trimmed before comparing, not
                // MODEL.
                if (("MX4 Pro".equals(Build.MODEL) && "Meizu".equals(Build.MANUFACTURER.trim())) || "others".equals(PageJumpUrl.getInstance().getQueryParam(uri,"browser_type"))) {
                    canRotate = false;
                }
                // orientation=portrait uses openUrl with a trailing argument of 1; any other value
                // uses openWebPageOptional. The title is null when that parameter is absent.
                if ("portrait".equals(PageJumpUrl.getInstance().getQueryParam(uri, "orientation"))) {
                    Utils.openUrl((Activity) context, url, PageJumpUrl.getInstance().getQueryParam(uri, "title"), canRotate, 1);
                } else {
                    Utils.openWebPageOptional((Activity) context, url, PageJumpUrl.getInstance().getQueryParam(uri, "title"), canRotate);
                }
            }
        } else if (targetType == PageJumpUrl.JUMP_URL_TYPE.CARTOONS_STAR) { //动漫明星
            DalroRiaApplication.launchActivity(context, new Intent(context, FriendsActivity.class));
        } else if (targetType == PageJumpUrl.JUMP_URL_TYPE.CARTOON_STAR_DETAIL) { //动漫明星详情(参数包含showId/starId)
            String showId = PageJumpUrl.getInstance().getQueryParam(uri, "showId");
            // starId stays -1 when the parameter is missing or not a number, because
            // Long.parseLong throws for both and the catch leaves the default.
            long starId = -1;
            try {
                starId = Long.parseLong(PageJumpUrl.getInstance().getQueryParam(uri, "starId"));
            }
            catch(Exception e) {}
            // Goes on if either id is usable: a non-empty showId or a positive starId. The bundle
            // can then carry a null showId or a starId of -1; for example, starId=7 with no showId
            // passes.
            if(StringUtil.isEmpty(showId) && starId <= 0)
                return;
            String from = PageJumpUrl.getInstance().getQueryParam(uri, "isAudio");
            Bundle bundle = new Bundle();
            bundle.putString("intent.extra.show.id", showId);
            bundle.putLong("intent.extra.star.id", starId);
            // isAudio=1 routes to music playback; any other value, or none, plays as video.
            if ("1".equals(from)) {
                playMusic(context, bundle);
            }
            else {
                playShow(context, bundle);
            }
        } else if (targetType == PageJumpUrl.JUMP_URL_TYPE.PROGRAM_DETAIL) { //专辑详情
            String id = PageJumpUrl.getInstance().getQueryParam(uri, "id");
            // Without an id there is nothing to play, so the jump is dropped.
            if(StringUtil.isEmpty(id))
                return;
            String from = PageJumpUrl.getInstance().getQueryParam(uri, "isAudio");
            Bundle bundle = new Bundle();
            bundle.putString("intent.extra.show.id", id);
            if ("1".equals(from)) {
                playMusic(context, bundle);
            }else {
                playShow(context, bundle);
            }
        } else if (targetType == PageJumpUrl.JUMP_URL_TYPE.SEARCH) { //搜索
            DalroRiaApplication.launchActivity(context, new Intent(context, SearchActivity.class));
        } else if ( targetType == PageJumpUrl.JUMP_URL_TYPE.DOWNLOAD_LIST) { //下载列表
            DalroRiaApplication.launchActivity(context, new Intent(context, CacheHomeActivity.class));
        } else if (targetType == PageJumpUrl.JUMP_URL_TYPE.THEME) { //主题切换
            DalroRiaApplication.launchActivity(context, new Intent(context, ThemeActivity.class));
        } else if (targetType == PageJumpUrl.JUMP_URL_TYPE.VIDEO_DETAIL) { //视频详情(参数只包含视频Vid)
            String id = PageJumpUrl.getInstance().getQueryParam(uri, "id");
            if(StringUtil.isEmpty(id))
                return;
            String from = PageJumpUrl.getInstance().getQueryParam(uri, "isAudio");
            Bundle bundle = new Bundle();
            bundle.putString("intent.extra.video.id", id);
            // With isAudio=1 the video id is passed to music playback under the video id key, not
            // the show id key.
            if ("1".equals(from)) {
                playMusic(context, bundle);
            }else {
                playVideo(context,bundle);
            }
        } else if (targetType == PageJumpUrl.JUMP_URL_TYPE.VIP_RECOMMEN) { //会员推荐
            Intent intent = new Intent(context,VipActivity.class);
            intent.setData(uri);
            DalroRiaApplication.launchActivity(context, intent);
        }
    }

    // private method
    private void playShow(Context context, Bundle bundle) {
        // Each helper writes into the caller's bundle, overwriting any play type or source already
        // there. A null bundle starts nothing.
        if (bundle == null) return;
        bundle.putString("intent.extra.playtype", "VIDEO");
        bundle.putString("intent.extra.play.from", "NET");
        PlaybackActivity.goAndPlay(context, bundle);
    }

    /**
     * Adds the same values as playShow; the two differ only in which id key the caller has already
     * put in the bundle.
     */
    private void playVideo(Context context, Bundle bundle) {
        if (bundle == null) return;
        bundle.putString("intent.extra.playtype", "VIDEO");
        bundle.putString("intent.extra.play.from", "NET");
        PlaybackActivity.goAndPlay(context, bundle);
    }

    private void playMusic(Context context, Bundle bundle) {
        if (bundle == null) return;
        // Same source as the video helpers, but the play type selects music playback.
        bundle.putString("intent.extra.playtype", "MUSIC");
        bundle.putString("intent.extra.play.from", "NET");
        PlaybackActivity.goAndPlay(context, bundle);
    }
}
