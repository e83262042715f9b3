package com.youku.arch.event;

/**
 * ViewHolder领域消息定义
 */
public interface ViewHolderEvent extends IEvent {
    //  - onViewAttachedToWindow
    String ON_VIEW_ATTACHED_TO_WINDOW =
            "onViewAttachedToWindow";
    //  - onViewDetachedFromWindow
    String ON_VIEW_DETACHED_FROM_WINDOW =
            "onViewDetachedFromWindow";
    //  - onRecycled
    String ON_RECYCLED =
            "onRecycled";
    /**
     * The values mix camelCase, PascalCase and snake_case, so subscribers must copy each string
     * exactly instead of deriving it from the constant name.
     */
    String EXPOSE_CHANGE = "exposeChange";
    String KEY_EXPOSE_FROM = "exposeFrom";
    String KEY_EXPOSE_TO = "exposeTo";
    // 绑定track数据
    String BIND_TRACK_DATA =
            "bind_track_data";
    String HIDE_MODULE =
            "hide_module";

    String HomeTopCurrentColor = "HomeTopCurrentColor";

    String HOME_FEED_TYPE = "homeFeedType";

    String HOMEROLLAREABGCOLOR = "HomeRollAreaBgColor";

    /**
     *  - request cell video card
     */
    String REQUEST_CELL_VIDEO_CARD = "request_cell_video_card";


    /**
     * Every value in this interface is distinct, so no event name collides with another name or
     * with a key.
     */
    String REMOVE_MODULE = "remove_module";

    String REMOVE_HORIZONTAL_ITEM = "remove_horizontal_item";

    String KEY_CELL_IMG = "key_cell_img";
    String KEY_CELL_SHADOW = "key_cell_shadow";
    String KEY_CELL_DRAWABLE = "key_cell_drawable";
    String KEY_GALLERY_COLOR = "key_gallery_color";
    String KEY_TAB_POS = "key_tab_pos";

    String KEY_TRACK_DATA_PARAMS="key_track_data_params";
    String KEY_TRACK_MODULE_NAME="key_track_module_name";
    String KEY_TRACK_VIEW="key_track_view";

    String KEY_GALLERY_POS = "key_gallery_pos";
}
