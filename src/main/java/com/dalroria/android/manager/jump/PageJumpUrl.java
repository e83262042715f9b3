package com.dalroria.android.manager.jump;

import android.net.Uri;

import com.draralor.utils.Logger;
import com.draralor.utils.StringUtil;

import java.util.HashMap;
import java.util.Map;

public class PageJumpUrl {
    private static PageJumpUrl instance;

    public final static String TAG = PageJumpUrl.class.getSimpleName();

    /**
     * Host strings must stay unique: resolveJumpType returns the first entry whose value matches,
     * and HashMap iteration order is undefined. NON has no entry here.
     */
    private static HashMap<JUMP_URL_TYPE, String> typeToPath;

    public static synchronized PageJumpUrl getInstance() {
        if(instance == null) {
            instance = new PageJumpUrl();
            // Runs only on first creation; the null check inside initTypePaths also keeps the
            // table from being rebuilt.
            initTypePaths();
        }
        return instance;
    }

    private static void initTypePaths() {
        if(typeToPath == null) {
            typeToPath = new HashMap<>();
            // 封装可以跳转的页面
            typeToPath.put(JUMP_URL_TYPE.AGE_LIST, "age_list"); //专辑列表(分类)
            typeToPath.put(JUMP_URL_TYPE.RECOMMEND, "recommend"); //专辑列表(推荐)
            typeToPath.put(JUMP_URL_TYPE.SELECT, "select"); //精选列表
            typeToPath.put(JUMP_URL_TYPE.TOP_LIST, "top_list"); //排行榜
            typeToPath.put(JUMP_URL_TYPE.KINDERGARTEN, "kindergarten"); //幼儿园
            typeToPath.put(JUMP_URL_TYPE.HISTORY, "history"); //最近播放
            typeToPath.put(JUMP_URL_TYPE.FAVORITE, "favorite"); //收藏
            typeToPath.put(JUMP_URL_TYPE.BOUGHT, "bought"); //已购
            typeToPath.put(JUMP_URL_TYPE.H5, "H5"); //显示网页
            typeToPath.put(JUMP_URL_TYPE.CARTOON_STAR_DETAIL, "cartoon_star_detail"); //动漫明星详情(参数包含showId/starId)
            typeToPath.put(JUMP_URL_TYPE.CARTOONS_STAR, "cartoon_star"); //动漫明星
            typeToPath.put(JUMP_URL_TYPE.PROGRAM_DETAIL, "program_detail"); //专辑详情(参数只包含showId)
            typeToPath.put(JUMP_URL_TYPE.SEARCH, "search"); //搜索
            typeToPath.put(JUMP_URL_TYPE.DOWNLOAD_LIST, "downloadlist"); //下载
            typeToPath.put(JUMP_URL_TYPE.THEME, "theme"); //主题切换
            typeToPath.put(JUMP_URL_TYPE.VIDEO_DETAIL, "video_detail");//视频详情
            typeToPath.put(JUMP_URL_TYPE.VIP_RECOMMEN, "vip_recommend");//会员推荐
        }
    }

    /**
     * 根据URI 判断 跳转类型
     *
     */
    public JUMP_URL_TYPE resolveJumpType(Uri uri) {
        // Matching uses case-sensitive String.equals against the table values, so a host must
        // match exactly, for example "H5" and not "h5".
        String hostStr = uri.getHost();
        if(!StringUtil.isEmpty(hostStr)) {
            for (Map.Entry<JUMP_URL_TYPE, String> entry : typeToPath.entrySet()) {
                if (hostStr.equals(entry.getValue())) {
                    return entry.getKey();
                }
            }
        }
        // Reached for a null or empty host and for any host not in the table.
        return JUMP_URL_TYPE.NON;
    }

    /**
     * 根据参数get 参数值
     */
    public String getQueryParam(Uri uri, String name) {
        // Returns "" for a null uri or when the lookup throws, as Uri.getQueryParameter does for
        // opaque URIs. It returns null, not "", when the parameter is simply absent.
        if(uri != null) {
            try {
                return uri.getQueryParameter(name);
            }
            catch (Exception e) {
            }
        }
        return "";
    }

    /**
     * 根据URL获取Query值
     */
    public String getQueryParamFromUrl(final String url, final String name) {
        // An empty url gives ""; a parsed url without the parameter gives null, from
        // Uri.getQueryParameter.
        try {
            if(StringUtil.isEmpty(url)) {
                return "";
            }
            Uri uri = Uri.parse(url);
            if(uri != null) {
                return uri.getQueryParameter(name);
            }
        }
        catch (Exception e) {
        }
        return "";
    }

    /**
     * 拼接 URL
     */
    public String buildUrl(JUMP_URL_TYPE type, HashMap<String, String> querys) {
        String puskUrl = "";
        if(type != null) {
            String pushUrlFormat = "%1$s://";
            puskUrl += String.format(pushUrlFormat, "youkukids");
            puskUrl += typeToPath.get(type);
            if(querys != null && querys.size() > 0) {
                puskUrl += "?";
                for (Map.Entry<String, String> entry : querys.entrySet()) {
                    puskUrl += Uri.encode(entry.getKey().trim()) + "=" + Uri.encode(entry.getValue().trim()) + "&";
                }
                puskUrl = puskUrl.substring(0, puskUrl.length() - 1);
            }
        }
        Logger.debug(TAG, "generate url : " + puskUrl);
        return puskUrl;
    }

    public enum JUMP_URL_TYPE {
        NON,
        AGE_LIST, //专辑列表(分类)
        RECOMMEND, //专辑列表(推荐)
        SELECT, //精选列表
        TOP_LIST, //排行榜
        KINDERGARTEN, //幼儿园
        HISTORY, //最近播放
        FAVORITE, //收藏
        BOUGHT, //已购
        H5, //显示网页
        CARTOONS_STAR, //动漫明星
        CARTOON_STAR_DETAIL, //动漫明星详情(参数包含showId/starId)
        PROGRAM_DETAIL, //专辑详情(参数只包含showId)
        SEARCH, //搜索
        DOWNLOAD_LIST, //下载列表
        THEME, //主题切换
        VIDEO_DETAIL,//视频详情(参数只包含视频Vid)
        VIP_RECOMMEN,//会员推荐
    }
}
