/*
 * Groups behavior SDK constants in nested interfaces. They cover negative integer tag keys, string
 * event IDs and map keys, bit flags that choose which page data to collect, callback method names
 * and an internal URI path.
 */
package com.youku.behaviorsdk;

/*
* 常量定义
*
* */
public interface Constants {

    /**
     * The four tag keys are distinct negative numbers; any new key must not reuse a value from
     * this group or from UT.
     */
    interface Behavior{
        int BR_EXPOSE_TAG = -21001;
        int BR_TAP_TAG = -21002;
        int BR_SCROLL_ID = -21003;
        int BR_PLAY_TAG = -21004;
    }

    /**
     * Event IDs are strings, not ints, so compare them with equals.
     */
    interface EventId{
        String EXPOSE = "2201";
        String TAP = "2101";
        String SCROLL = "2901";
        String PLAY_START = "12002";
        String PLAY_END = "12003";
    }

    interface KEY{
        String AUTO_UT = "autoUT";
        String ALGO_INFO_KEY = "algInfo";
        String BIZARGS_KEY = "bizArgs";
        String ACTION_NAME_KEY = "actionName";
        String BIZID_KEY = "bizId";
        String SCENE_KEY = "scene";
    }

    interface UT{
        int VIEW_TAG_PARAM = -9001;

        int VIEW_TAG_UNIQUE_NAME = -9002;
        int VIEW_TAG_MODULE_NAME = -9003;
        int VIEW_TAG_COMMIT_TYPE = -9004;

        int UT_FORBID_CLICK_HOOK_TAG = -20001;
        int UT_EXPROSURE_TAG = -17001;
        int UT_EXPOSED_VIEW_TAG = -18100;

        String UT_EXPROSURE_BLOCK = "UT_EXPROSURE_BLOCK";
        String UT_EXPROSURE_ARGS = "UT_EXPROSURE_ARGS";
        String UT_EXPROSURE_VIEWID = "UT_EXPROSURE_VIEWID";
    }

    /**
     * Each flag is a distinct power of two, so several can be OR-ed into one mask and tested with
     * (mask & flag) != 0.
     */
    interface PageCollectItemFlag {
        int TAP = 1;//点击行为
        int EXPOSE = 1<<1;//曝光数据
        int PLAY = 1<<2;//播放相关
        int SCROLL = 1<<3;//滚动相关
        int PAGE = 1<<4;//页面相关
        /**
         * 1|2|4|8|16 gives 31; a new flag has to be added here too, or ALL will not include it.
         */
        int ALL = TAP | EXPOSE | PLAY | SCROLL | PAGE;
    }

    /*
    * behaviorsdk相关可对外开放的回调，接口
    * */
    interface BehaviorInterface{
        String PLAY_START = "onPlayStart";
        String PLAY_END = "onPlayEnd";
        String TRIGGER_CALLBACK = "onTriggerCallback";
        String RESPONSE = "onResponse";

        String PAGE_CHANGED = "onPageChanged";
        String SCROLL_IDLE = "onScrollIdle";
    }

    /**
     * A URI-style path string used as an interface address, distinct from the method names above.
     */
    interface PageInterfacePath{
        String GET_PAGE_ARGS = "behaviorsdk://page/get_page_args";
    }

    String GAP_MARK = "=";
}
