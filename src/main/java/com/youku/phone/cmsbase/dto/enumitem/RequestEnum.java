/*
 * Defines shared string constants that name request parameter keys and related map keys, so
 * callers read the same key text from one place. Every field is static and not final, so an
 * assignment anywhere changes the key that every later reader in the process sees.
 */
package com.youku.phone.cmsbase.dto.enumitem;

public class RequestEnum {
    public static String itemIdKey = "item_id";
    public static String cmsServiceTypeKey = "cms_service_type";
    public static String moduleIdKey = "module_id";
    public static String abTestKey = "ab_test";
    public static String starIdKey = "star_id";
    public static String currentVideoIdKey = "current_video_id";
    public static String currentShowIdKey = "current_show_id";
    public static String currentModuleShowIdsKey = "current_module_show_ids";
    public static String currentModuleVideoIdsKey = "current_module_video_ids";
    public static String modulesShowIdsKey = "modules_show_ids";
    public static String modulesVideoIdsKey = "modules_video_ids";
    public static String idKey = "id";
    public static String currentPageKey = "currentPage";
    public static String extraKey = "extra";
    public static String queryKey = "query";
    public static String sourceFeedTypeKey = "sourceFeedType";
    public static String negtiveReasonKey = "negtiveReason";
    /**
     * This is the same item id as itemIdKey ("item_id"), written in camel case as "itemId". Use
     * the spelling the receiving side expects.
     */
    public static String itemIdCamelKey = "itemId";
    public static String itemTypeKey = "itemType";
    public static String pageNoKey = "page_no";
    public static String feedTypeKey = "feed_type";
    public static String actionTypeKey = "actionType";
    public static String targetIdKey = "targetId";
    public static String targetTypeKey = "targetType";
    public static String positiveReasonKey = "positiveReason";
    public static String sourcePageKey = "sourcePage";
    public static String bizContextKey = "biz_context";
    public static String pageSizeKey = "page_size";
    public static String cmsAppIdKey = "cmsAppId";
    public static String utdidKey = "utdid";
    public static String expIdKey = "exp_id";
    public static String bucketIdKey = "bucket_id";
    public static String enameKey = "ename";
    public static String asacKey = "asac";
    public static String promotionKey = "promotion";
    public static String sceneKey = "scene";
    public static String ytidKey = "ytid";


    /**
     * The keys below follow no single naming style, and several pairs name one concept in two
     * spellings. For example, feedTypeKey is "feed_type" while FEED_TYPE is "feedType".
     */
    public static String FEED_TYPE = "feedType";
    public static String avatar = "avatar";
    public static String birthday = "birthday";
    public static String context = "context";
    public static String gender = "gender";
    public static String guid = "guid";
    /**
     * Holds the same text, "id", as idKey above. Because neither is final, the two can drift apart
     * if either is reassigned.
     */
    public static String id = "id";
    public static String name = "name";
    public static String param = "param";
    /**
     * Snake-case counterpart of actionTypeKey, which is "actionType".
     */
    public static String actionTypeAltKey = "action_type";
    public static String show_id = "show_id";
    public static String showid = "showid";
    public static String vid = "vid";
    public static String video_id = "video_id";

}
