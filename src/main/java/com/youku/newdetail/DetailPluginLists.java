/*
 * Builds a fixed catalogue of detail-page plugin names, grouped by business area, once in the
 * static initializer. Each group is stored in pluginsByBiz under a key_biz_* key and also appended
 * to allPlugins in the order core, vic, ad, danmaku, comment. Getters hand back the stored lists
 * themselves, so a change a caller makes to a returned list is seen by every later caller.
 */
package com.youku.newdetail;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DetailPluginLists {
    private static final Map<String, List<String>> pluginsByBiz;
    /**
     * Concatenation of every group: 21 names in all (3 core, 4 vic, 4 ad, 9 danmaku, 1 comment).
     */
    private static final List<String> allPlugins;

    static {
        pluginsByBiz = new HashMap<>();
        allPlugins = new ArrayList<>();

        List<String> corePlugins = new ArrayList<>();
        corePlugins.add("player");
        corePlugins.add("orientation_control");
        corePlugins.add("player_back");
        pluginsByBiz.put("key_biz_core_plugin", corePlugins);
        allPlugins.addAll(corePlugins);

        List<String> vicPlugins = new ArrayList<>();
        vicPlugins.add("video_interact");
        vicPlugins.add("vic_reward_light");
        vicPlugins.add("vic_reward");
        vicPlugins.add("vic_screen_seat");
        pluginsByBiz.put("key_biz_vic_plugin", vicPlugins);
        allPlugins.addAll(vicPlugins);

        List<String> adPlugins = new ArrayList<>();
        adPlugins.add("advertisement");
        adPlugins.add("novel_ad_purchase");
        adPlugins.add("novelad");
        adPlugins.add("scene_ad_plugin");
        pluginsByBiz.put("key_biz_ad_plugin", adPlugins);
        allPlugins.addAll(adPlugins);

        List<String> danmakuPlugins = new ArrayList<>();
        danmakuPlugins.add("danmuku_edit_word");
        danmakuPlugins.add("danmuku_setting");
        danmakuPlugins.add("danmaku_draw_plugin");
        danmakuPlugins.add("danmaku_holder");
        danmakuPlugins.add("vic_open_danmaku_guide");
        danmakuPlugins.add("danmaku_famous_scene_share");
        danmakuPlugins.add("danmaku_voice_input");
        danmakuPlugins.add("surface_background_plugin");
        danmakuPlugins.add("op_meta_pipe_plugin");
        pluginsByBiz.put("key_biz_danmaku_plugin", danmakuPlugins);
        allPlugins.addAll(danmakuPlugins);

        List<String> commentPlugins = new ArrayList<>();
        commentPlugins.add("comment_half_screen");
        pluginsByBiz.put("key_biz_comment_plugin", commentPlugins);
        allPlugins.addAll(commentPlugins);
    }

    /**
     * Each getter looks up a key the static block always puts, so none of them returns null.
     */
    public static List<String> getCorePlugins() {
        return pluginsByBiz.get("key_biz_core_plugin");
    }

    public static List<String> getVicPlugins() {
        return pluginsByBiz.get("key_biz_vic_plugin");
    }

    public static List<String> getAdPlugins() {
        return pluginsByBiz.get("key_biz_ad_plugin");
    }

    public static List<String> getDanmakuPlugins() {
        return pluginsByBiz.get("key_biz_danmaku_plugin");
    }

    public static List<String> getCommentPlugins() {
        return pluginsByBiz.get("key_biz_comment_plugin");
    }
}
