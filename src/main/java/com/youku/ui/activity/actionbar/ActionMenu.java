/*
 * Defines the action bar and web view menu entries, each pairing a numeric id with a drawable
 * selector resource and a display label. The ID_ constants repeat those ids as compile-time int
 * constants, which lets code compare or switch on a raw menu item id.
 */
package com.youku.ui.activity.actionbar;

import androidx.annotation.DrawableRes;

import com.dalroria.android.R;

/**
 * Actionbar的options menu
 *
 */
public enum ActionMenu {

    /**
     * Declaration order does not follow the ids: saosao (108) comes before setting (105), and vip
     * (1014) sits among the 10x ids.
     */
    search(100,R.drawable.actionbar_search_selector,"搜索"),
    edit(101,R.drawable.actionbar_editor_selector,"编辑"),
    download(102,R.drawable.actionbar_download_selector,"下载"),
    history(103,R.drawable.actionbar_history_selector,"记录"),
    upload(104,R.drawable.actionbar_upload_selector,"上传"),
    saosao(108,R.drawable.actionbar_saosao_selector,"扫一扫"),
    setting(105,R.drawable.actionbar_setting_selector,"设置"),
    vip(1014,R.drawable.actionbar_vip_selector,"会员"),
    feedback(106,R.drawable.actionbar_feedback_selector,"反馈"),
    rating(107,R.drawable.actionbar_rating_selector,"评分"),
    app(109,R.drawable.actionbar_recommend_selector,"商店"),
    game(1010,R.drawable.actionbar_game_red_selector,"游戏"),
    more(1011,R.drawable.actionbar_more_selector,"更多"),
    share(1015,R.drawable.topbar_more_webview_share,"分享"),
    refresh(1012,R.drawable.topbar_more_webview_refresh,"刷新"),
    copy(1016,R.drawable.topbar_more_webview_copy,"复制"),
    gotoweb(1013,R.drawable.topbar_more_webview_brower,"浏览器");


    /**
     * Each ID_ value must equal the id given to its enum constant; nothing links the two, so
     * changing one means changing the other by hand.
     */
    public static final int ID_SEARCH = 100;
    public static final int ID_EDIT = 101;
    public static final int ID_DOWNLOAD = 102;
    public static final int ID_HISTORY = 103;
    public static final int ID_UPLOAD = 104;
    public static final int ID_SETTING = 105;
    public static final int ID_FEEDBACK = 106;
    public static final int ID_RATING = 107;
    public static final int ID_SAOSAO = 108;
    public static final int ID_APP = 109;
    public static final int ID_GAME = 1010;
    public static final int ID_MORE = 1011;
    public static final int ID_VIP = 1014;
    //webview菜单定义
    public static final int ID_REFRESH = 1012;
    public static final int ID_GOTOWEB = 1013;
    public static final int ID_SHARE = 1015;
    public static final int ID_COPY = 1016;


    /**
     * Holds the display label, unlike Enum.name(), which returns the constant's identifier such as
     * search; it is not final, so a reassignment is seen everywhere that constant is used.
     */
    public String name;
    public final int drawable;
    /**
     * Each constant has a different id.
     */
    public final int id;


    /**
     * 构造的时候，指定menu对应的资源id，和item的名字
     */
    private ActionMenu(int id,@DrawableRes int drawable, String name){
        this.id=id;
        this.drawable=drawable;
        this.name=name;
    }
}
