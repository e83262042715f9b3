// Part of the local stand-in for the app's servers (see LocalServer): the answers of the start, the home, the
// CMS channel pages, search and browse (filter, brands, star detail, rank lists), computed from the catalogue
// (Catalogue) and the request. The DTO builders (showDTO, bookDTO, starDTO, item) are shared with the other
// groups of handlers.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * register binds each mtop API name to a handler, and each handler reads the Catalogue singleton
 * and returns a Gson tree, thrown as a LocalServer.Failure with code FAIL_BIZ_NOT_FOUND when a
 * node, star or feed id is unknown. The three page handlers (columbus, subNodePage and nodeData)
 * all build their modules through modulePage, which turns each catalogue module into a DTO via
 * moduleDTO and item and then cuts the result into pages of PAGE_MODULES. Filtering by age range
 * and by English content happens per item, so a component or module left with no items is dropped
 * before paging. Only the checked tab receives its modules.
 */
public final class HomeApis {

    /** Modules per page of a CMS node. */
    static final int PAGE_MODULES = 3;

    /** Suggestions per keyword. */
    static final int MAX_SUGGESTIONS = 10;

    private HomeApis() {
    }

    static void register() {
        LocalServer.mtop("mtop.youku.madai.aps.cloudplayservice.get", HomeApis::playConfig);
        LocalServer.mtop("mtop.youku.huluwa.dispatcher.columbus.query", HomeApis::columbus);
        LocalServer.mtop("mtop.youku.huluwa.dispatcher.plato.getNodeData", HomeApis::nodeData);
        LocalServer.mtop("mtop.youku.huluwa.dipatcher.search.hotwords", call -> result(Catalogue.get().root.get("hotWords")));
        LocalServer.mtop("mtop.youku.huluwa.dipatcher.search.getAssociationalWord", HomeApis::suggestions);
        LocalServer.mtop("mtop.youku.huluwa.dispatcher.filter.params", call -> result(Catalogue.get().root.get("filterParams")));
        LocalServer.mtop("mtop.youku.huluwa.dispatcher.filter.result", HomeApis::filterResult);
        LocalServer.mtop("mtop.youku.huluwa.dispatcher.brand.getBrandList", HomeApis::brands);
        LocalServer.mtop("mtop.youku.huluwa.dispatcher.star.getStarDetail", HomeApis::starDetail);
        LocalServer.mtop("mtop.youku.huluwa.dispatcher.feed.detail", HomeApis::feed);
    }

    static JsonObject result(JsonElement result) {
        JsonObject data = new JsonObject();
        data.add("result", result);
        return data;
    }

    static LocalServer.Failure notFound(String what, String id) {
        return new LocalServer.Failure("FAIL_BIZ_NOT_FOUND", "no " + what + " " + id);
    }

    /** The player's cloud config: its version, with the namespaces when the app holds another version. */
    static JsonElement playConfig(LocalServer.Call call) {
        JsonObject config = Catalogue.get().root.getAsJsonObject("playConfig");
        JsonObject out = new JsonObject();
        String version = config.get("version").getAsString();
        out.addProperty("version", version);
        boolean current = version.equals(call.obj("ext").has("apsCurrentVersion") ? call.obj("ext").get("apsCurrentVersion").getAsString() : "");
        out.add("namespaces", current ? new JsonObject() : config.get("namespaces"));
        return out;
    }

    /**
     * The home's tabs: the children of the top-level node of params.nodeKey, under the request's ms_codes; the
     * checked tab holds page params.pageNo of its modules as its nodes, with hasNext. Asked in English, the home
     * holds English content only: the tabs left without any are left out, and the first tab left is checked
     * when the checked one is gone.
     */
    static JsonElement columbus(LocalServer.Call call) throws LocalServer.Failure {
        JsonObject params = call.obj("params");
        if (params.has("reqSubNode")) {
            return subNodePage(call, params);
        }
        String nodeKey = params.has("nodeKey") ? params.get("nodeKey").getAsString() : "HOME";
        JsonObject home = null;
        for (JsonObject n : Catalogue.get().list("nodes")) {
            if (n.get("nodeKey").getAsString().equals(nodeKey)) {
                home = n;
            }
        }
        if (home == null) {
            throw notFound("node", nodeKey);
        }
        boolean english = english(call);
        int pageNo = params.has("pageNo") ? params.get("pageNo").getAsInt() : 1;
        JsonArray tabs = new JsonArray();
        JsonObject checked = null;
        for (JsonElement e : home.getAsJsonArray("nodes")) {
            JsonObject n = e.getAsJsonObject();
            JsonObject tab = new JsonObject();
            modulePage(Catalogue.get(), n, pageNo, null, english, tab, "nodes");
            if (english && tab.getAsJsonArray("nodes").size() == 0) {
                continue;
            }
            JsonObject data = new JsonObject();
            data.add("nodeKey", n.get("nodeKey"));
            data.add("title", n.get("title"));
            data.addProperty("spm", "node." + n.get("id").getAsString());
            data.addProperty("checked", n.has("checked") && n.get("checked").getAsBoolean());
            data.addProperty("hideNode", n.has("hideNode") && n.get("hideNode").getAsBoolean());
            tab.add("id", n.get("id"));
            tab.add("data", data);
            if (checked == null && data.get("checked").getAsBoolean()) {
                checked = tab;
            }
            tabs.add(tab);
        }
        if (checked == null && tabs.size() > 0) {
            checked = tabs.get(0).getAsJsonObject();
            checked.getAsJsonObject("data").addProperty("checked", true);
        }
        for (JsonElement tab : tabs) {
            if (!tab.getAsJsonObject().getAsJsonObject("data").get("checked").getAsBoolean()) {
                tab.getAsJsonObject().add("nodes", new JsonArray());
                tab.getAsJsonObject().remove("hasNext");
            }
        }
        JsonObject nodes = new JsonObject();
        nodes.add("nodes", tabs);
        JsonObject msData = new JsonObject();
        msData.add("data", nodes);
        JsonObject out = new JsonObject();
        String msCode = call.str("ms_codes");
        out.add(msCode.isEmpty() ? "2019061000" : msCode, msData);
        return out;
    }

    /** Whether the request asks in English: its language, sent apart or in its system_info, is "en". */
    static boolean english(LocalServer.Call call) {
        String language = call.str("language");
        if (language.isEmpty() && call.obj("system_info").has("language")) {
            language = call.obj("system_info").get("language").getAsString();
        }
        return "en".equals(language);
    }

    /** Whether a catalogue item is English content: its show, album or book (a video's show) is of category english. */
    static boolean isEnglish(Catalogue c, JsonObject ref) {
        String kind = ref.keySet().iterator().next();
        String id = ref.get(kind).getAsString();
        JsonObject entry = "show".equals(kind) ? c.show(id) : "album".equals(kind) ? c.album(id)
                : "video".equals(kind) ? c.ownerOf(id) : "book".equals(kind) ? c.book(id) : null;
        return entry != null && entry.has("category") && "english".equals(entry.get("category").getAsString());
    }

    /**
     * A channel or topic page of the arch-v3 pages (they ask with reqSubNode): the node of params.nodeKey anywhere
     * in the tree, under the request's ms_codes. With showNodeList its tabs (its child nodes, or the node itself
     * when it has none) as data.nodes, the checked (else the first) one holding page params.pageNo of its modules
     * as its nodes; without, the node itself with them. data.data is the node's title and keys.
     */
    static JsonElement subNodePage(LocalServer.Call call, JsonObject params) throws LocalServer.Failure {
        String nodeKey = params.has("nodeKey") ? params.get("nodeKey").getAsString() : "";
        String bizKey = params.has("bizKey") ? params.get("bizKey").getAsString() : "";
        int pageNo = params.has("pageNo") ? params.get("pageNo").getAsInt() : 1;
        JsonObject node = nodeByKey(Catalogue.get().root.getAsJsonArray("nodes"), nodeKey);
        if (node == null) {
            throw notFound("node", nodeKey);
        }
        List<JsonObject> tabs = new ArrayList<JsonObject>();
        if (params.has("showNodeList") && params.get("showNodeList").getAsInt() == 1 && node.has("nodes")) {
            for (JsonElement e : node.getAsJsonArray("nodes")) {
                tabs.add(e.getAsJsonObject());
            }
        }
        if (tabs.isEmpty()) {
            tabs.add(node);
        }
        int checked = 0;
        for (int i = tabs.size() - 1; i >= 0; i--) {
            if (tabs.get(i).has("checked") && tabs.get(i).get("checked").getAsBoolean()) {
                checked = i;
            }
        }
        JsonArray nodes = new JsonArray();
        for (int i = 0; i < tabs.size(); i++) {
            JsonObject tab = tabs.get(i);
            JsonObject data = new JsonObject();
            data.add("title", tab.get("title"));
            data.add("nodeKey", tab.get("nodeKey"));
            data.addProperty("bizKey", bizKey);
            data.addProperty("checked", i == checked);
            JsonObject action = new JsonObject();
            action.addProperty("type", "JUMP_TO_CHANNEL");
            action.add("value", tab.get("nodeKey"));
            data.add("action", action);
            // A topic's look: its description, head picture and colour.
            JsonObject extra = nodeDTO(tab).getAsJsonObject("extraAttribute");
            for (String[] key : new String[][]{{"pageDescript", "pageDesc"}, {"headPic", "headPic"}, {"color", "bgColor"}}) {
                if (extra.has(key[0])) {
                    data.add(key[1], extra.get(key[0]));
                }
            }
            JsonObject tabNode = new JsonObject();
            tabNode.add("id", tab.get("id"));
            tabNode.add("data", data);
            if (i == checked) {
                subNodeModules(tab, pageNo, tabNode);
            }
            nodes.add(tabNode);
        }
        JsonObject data = new JsonObject();
        data.add("title", node.get("title"));
        data.add("nodeKey", node.get("nodeKey"));
        data.addProperty("bizKey", bizKey);
        JsonObject page = new JsonObject();
        page.add("data", data);
        page.add("nodes", nodes);
        JsonObject msData = new JsonObject();
        msData.add("data", page);
        JsonObject out = new JsonObject();
        String msCode = call.str("ms_codes");
        out.add(msCode.isEmpty() ? "2019061000" : msCode, msData);
        return out;
    }

    /** The arch-v3 type of each template tag's components and items, as the app draws them. */
    static final Map<String, Integer> SUB_NODE_TYPES = new LinkedHashMap<String, Integer>();

    static {
        SUB_NODE_TYPES.put("VIDEO_2N", 10000);
        SUB_NODE_TYPES.put("VIDEO_1_N", 10005);
        SUB_NODE_TYPES.put("AUDIO_N", 10015);
        SUB_NODE_TYPES.put("AUDIO_2N", 10020);
        SUB_NODE_TYPES.put("BOOK_N", 10025);
        SUB_NODE_TYPES.put("BOOK_2N", 10030);
        SUB_NODE_TYPES.put("STAR", 10035);
        SUB_NODE_TYPES.put("CHILD_STAR_LIST", 10035);
        SUB_NODE_TYPES.put("STAR_2N", 10045);
        SUB_NODE_TYPES.put("HOME_VIEDEO_HISTORY", 10050);
        SUB_NODE_TYPES.put("THEME_2N", 10055);
        SUB_NODE_TYPES.put("AGETITLE", 10070);
        SUB_NODE_TYPES.put("BOOK_SERIES", 10075);
    }

    /**
     * Page pageNo of a node's modules as arch-v3 nodes into tabNode: modules (level 1, their title as data), their
     * components (level 2) and items (level 3) of the components' tag's type, each item's data the CMS item with
     * its action's value; "more" when a next page follows.
     */
    static void subNodeModules(JsonObject node, int pageNo, JsonObject tabNode) {
        JsonObject page = new JsonObject();
        modulePage(Catalogue.get(), node, pageNo, null, false, page, "moduleList");
        JsonArray modules = new JsonArray();
        for (JsonElement m : page.getAsJsonArray("moduleList")) {
            JsonObject module = m.getAsJsonObject();
            JsonArray components = new JsonArray();
            for (JsonElement e : module.getAsJsonArray("components")) {
                JsonObject component = e.getAsJsonObject();
                Integer type = SUB_NODE_TYPES.get(component.getAsJsonObject("template").get("tag").getAsString());
                if (type == null) {
                    continue;
                }
                JsonArray items = new JsonArray();
                for (Map.Entry<String, JsonElement> item : component.getAsJsonObject("itemResult").getAsJsonObject("item").entrySet()) {
                    JsonObject data = item.getValue().getAsJsonObject();
                    data.getAsJsonObject("action").add("value", data.getAsJsonObject("action").getAsJsonObject("extra").get("value"));
                    JsonObject itemNode = new JsonObject();
                    itemNode.addProperty("id", component.get("componentId").getAsLong() * 100 + items.size() + 1);
                    itemNode.addProperty("type", type);
                    itemNode.addProperty("level", 3);
                    itemNode.add("data", data);
                    items.add(itemNode);
                }
                JsonObject componentNode = new JsonObject();
                componentNode.add("id", component.get("componentId"));
                componentNode.addProperty("type", type);
                componentNode.addProperty("level", 2);
                componentNode.add("nodes", items);
                components.add(componentNode);
            }
            if (components.size() == 0) {
                continue;
            }
            JsonObject data = new JsonObject();
            data.add("title", module.get("title"));
            JsonObject moduleNode = new JsonObject();
            moduleNode.add("id", module.get("moduleId"));
            moduleNode.addProperty("level", 1);
            moduleNode.add("data", data);
            moduleNode.add("nodes", components);
            modules.add(moduleNode);
        }
        tabNode.add("nodes", modules);
        tabNode.add("more", page.get("hasNext"));
    }

    /** The node with this key anywhere in the tree (the first in the catalogue's order); null when none. */
    static JsonObject nodeByKey(JsonArray nodes, String nodeKey) {
        for (JsonElement e : nodes) {
            JsonObject n = e.getAsJsonObject();
            if (n.get("nodeKey").getAsString().equals(nodeKey)) {
                return n;
            }
            JsonObject found = n.has("nodes") ? nodeByKey(n.getAsJsonArray("nodes"), nodeKey) : null;
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /**
     * A CMS page: a node with tabs answers its first (or checked) tab, a tab answers itself; nodeList is the
     * tabs (only the node itself without showNodeList), parentNode the node holding them, moduleList the
     * page pageNo of the modules, kept to the ages of ageRangeTab ("MIN-MAX") when given.
     */
    static JsonElement nodeData(LocalServer.Call call) throws LocalServer.Failure {
        Catalogue c = Catalogue.get();
        String nodeId = call.str("nodeId");
        JsonObject node = c.node(nodeId);
        if (node == null) {
            throw notFound("node", nodeId);
        }
        JsonObject selected = node;
        JsonObject parent = c.parentOf(nodeId);
        if (node.has("nodes") && node.getAsJsonArray("nodes").size() > 0) {
            parent = node;
            selected = node.getAsJsonArray("nodes").get(0).getAsJsonObject();
            for (JsonElement e : node.getAsJsonArray("nodes")) {
                if (e.getAsJsonObject().has("checked") && e.getAsJsonObject().get("checked").getAsBoolean()) {
                    selected = e.getAsJsonObject();
                }
            }
        }
        JsonArray nodeList = new JsonArray();
        if ("true".equals(call.str("showNodeList")) && parent != null) {
            for (JsonElement e : parent.getAsJsonArray("nodes")) {
                nodeList.add(nodeDTO(e.getAsJsonObject()));
            }
        } else {
            nodeList.add(nodeDTO(selected));
        }
        JsonObject page = new JsonObject();
        page.add("node", nodeDTO(selected));
        if (parent != null) {
            page.add("parentNode", nodeDTO(parent));
        }
        page.add("nodeList", nodeList);
        modulePage(c, selected, call.num("pageNo", 1), ageRange(call.str("ageRangeTab")), false, page, "moduleList");
        return result(page);
    }

    /**
     * Page pageNo of a node's modules (kept to the ages when given, and to English content when asked in English)
     * into page under key, with hasNext.
     */
    static void modulePage(Catalogue c, JsonObject node, int pageNo, int[] ages, boolean english, JsonObject page, String key) {
        List<JsonObject> modules = new ArrayList<JsonObject>();
        JsonArray all = node.has("modules") ? node.getAsJsonArray("modules") : new JsonArray();
        for (int i = 0; i < all.size(); i++) {
            JsonObject module = moduleDTO(c, node, i, all.get(i).getAsJsonObject(), ages, english);
            if (module != null) {
                modules.add(module);
            }
        }
        pageNo = Math.max(1, pageNo);
        JsonArray moduleList = new JsonArray();
        for (int i = (pageNo - 1) * PAGE_MODULES; i < Math.min(modules.size(), pageNo * PAGE_MODULES); i++) {
            moduleList.add(modules.get(i));
        }
        page.add(key, moduleList);
        page.addProperty("hasNext", pageNo * PAGE_MODULES < modules.size());
    }

    static JsonObject nodeDTO(JsonObject node) {
        JsonObject dto = new JsonObject();
        dto.add("id", node.get("id"));
        dto.add("nodeKey", node.get("nodeKey"));
        dto.add("name", node.get("title"));
        dto.addProperty("spm", "node." + node.get("id").getAsString());
        JsonObject extra = new JsonObject();
        if (node.has("extraAttribute")) {
            for (Map.Entry<String, JsonElement> e : node.getAsJsonObject("extraAttribute").entrySet()) {
                JsonElement value = e.getValue();
                if (value.isJsonPrimitive() && value.getAsJsonPrimitive().isString()
                        && new File(LocalServer.dataDir(), "files/" + value.getAsString()).isFile()) {
                    value = new JsonPrimitive(LocalServer.fileUrl(value.getAsString()));
                }
                extra.add(e.getKey(), value);
            }
        }
        if (node.has("hideNode")) {
            extra.add("hideNode", node.get("hideNode"));
        }
        dto.add("extraAttribute", extra);
        return dto;
    }

    /** A module with its components; null when age (or English) keeps none of its items. */
    static JsonObject moduleDTO(Catalogue c, JsonObject node, int index, JsonObject module, int[] ages, boolean english) {
        long moduleId = node.get("id").getAsLong() * 100 + index + 1;
        JsonArray components = new JsonArray();
        JsonArray source = module.getAsJsonArray("components");
        for (int k = 0; k < source.size(); k++) {
            JsonObject component = source.get(k).getAsJsonObject();
            JsonObject items = new JsonObject();
            for (JsonElement ref : component.getAsJsonArray("items")) {
                if (english && !isEnglish(c, ref.getAsJsonObject())) {
                    continue;
                }
                JsonObject item = item(c, ref.getAsJsonObject(), ages);
                if (item != null) {
                    items.add(String.valueOf(items.size() + 1), item);
                }
            }
            if (items.size() == 0) {
                continue;
            }
            JsonObject itemResult = new JsonObject();
            itemResult.addProperty("hasNext", false);
            itemResult.add("item", items);
            JsonObject template = new JsonObject();
            template.add("tag", component.get("tag"));
            JsonObject dto = new JsonObject();
            dto.addProperty("componentId", moduleId * 10 + k + 1);
            dto.add("template", template);
            dto.addProperty("title", component.has("title") ? component.get("title").getAsString() : "");
            dto.add("extraExtend", new JsonObject());
            dto.add("itemResult", itemResult);
            components.add(dto);
        }
        if (components.size() == 0) {
            return null;
        }
        JsonObject dto = new JsonObject();
        dto.addProperty("moduleId", moduleId);
        dto.add("title", module.get("title"));
        dto.addProperty("type", module.has("type") ? module.get("type").getAsString() : "NORMAL");
        if (module.has("isHiddenHeader")) {
            dto.add("isHiddenHeader", module.get("isHiddenHeader"));
        }
        dto.add("components", components);
        return dto;
    }

    /**
     * A CMS item from a catalogue reference ({"show": id}, {"video": id}, {"album": id}, {"book": id},
     * {"series": id}, {"star": id}, {"node": id}); null when its ages lie outside the given range.
     */
    public static JsonObject item(Catalogue c, JsonObject ref, int[] ages) {
        String kind = ref.keySet().iterator().next();
        String id = ref.get(kind).getAsString();
        JsonObject entry;
        JsonObject item = new JsonObject();
        JsonObject extra = new JsonObject();
        String actionType;
        String value = id;
        switch (kind) {
            case "show":
            case "album":
                entry = "show".equals(kind) ? c.show(id) : c.album(id);
                item.addProperty("subtitle", entry.get("desc").getAsString());
                extra.addProperty("showId", id);
                actionType = "show".equals(kind) ? "JUMP_TO_SHOW" : "JUMP_TO_ALBUM";
                break;
            case "video":
                JsonObject owner = c.ownerOf(id);
                entry = c.video(id);
                item.addProperty("subtitle", Catalogue.title(owner));
                item.addProperty("img", Catalogue.img(owner));
                extra.add("showId", owner.get("showId"));
                actionType = "JUMP_TO_VIDEO";
                break;
            case "book":
                entry = c.book(id);
                item.addProperty("subtitle", Catalogue.title(c.series(entry.get("seriesId").getAsString())));
                kind = "picturebook";
                actionType = "JUMP_TO_PICTURE_READER";
                break;
            case "series":
                entry = c.series(id);
                extra.addProperty("totalBooks", String.valueOf(c.booksOf(id).size()));
                extra.add("coverBackgroundColor", entry.get("color"));
                extra.add("coverBackgroundColorEnd", entry.get("colorEnd"));
                extra.add("cornerMarkColor", entry.get("color"));
                kind = "bookseries";
                actionType = "JUMP_TO_BOOK_SERIES";
                break;
            case "star":
                entry = c.star(id);
                item.addProperty("subtitle", entry.get("desc").getAsString());
                // Star cards (STAR, STAR_2N, CHILD_STAR_LIST) show the avatar, not img (ItemDO.getCDImgUrl).
                item.addProperty("avatar", Catalogue.img(entry));
                actionType = "JUMP_TO_URL";
                value = starLink(id);
                break;
            case "node":
                entry = c.node(id);
                kind = "";
                actionType = "JUMP_TO_URL";
                value = entry.get("link").getAsString() + "?nodeId=" + id;
                break;
            default:
                throw new IllegalStateException("catalogue item of unknown kind: " + ref);
        }
        if (ages != null && entry.has("ageMin")
                && (entry.get("ageMax").getAsInt() < ages[0] || entry.get("ageMin").getAsInt() > ages[1])) {
            return null;
        }
        item.addProperty("title", Catalogue.title(entry));
        if (!item.has("img")) {
            item.addProperty("img", Catalogue.img(entry));
        }
        item.addProperty("childMediaType", kind);
        item.addProperty("childDataId", id);
        JsonObject actionExtra = new JsonObject();
        actionExtra.addProperty("value", value);
        JsonObject action = new JsonObject();
        action.addProperty("type", actionType);
        action.add("extra", actionExtra);
        item.add("action", action);
        item.add("extraExtend", extra);
        return item;
    }

    /** "MIN-MAX" as {MIN, MAX}; null when the text is no such range. */
    static int[] ageRange(String text) {
        String[] parts = text.split("-");
        try {
            return parts.length == 2 ? new int[]{Integer.parseInt(parts[0].trim()), Integer.parseInt(parts[1].trim())} : null;
        } catch (NumberFormatException e) {
            return null;
        }
    }

    static String starLink(String starId) {
        return "youku_child://cartoon_star_detail?starId=" + starId;
    }

    /** Titles of shows, albums, books, series and stars that hold the keyword, with the matched places. */
    static JsonElement suggestions(LocalServer.Call call) {
        Catalogue c = Catalogue.get();
        String keyword = call.str("keyword").trim();
        Set<String> titles = new LinkedHashSet<String>();
        for (String key : new String[]{"shows", "albums", "books", "bookSeries", "stars"}) {
            for (JsonObject entry : c.list(key)) {
                if (Catalogue.matches(entry, keyword)) {
                    titles.add(Catalogue.title(entry));
                }
            }
        }
        JsonArray out = new JsonArray();
        for (String title : titles) {
            if (out.size() == MAX_SUGGESTIONS) {
                break;
            }
            int at = title.toLowerCase(Locale.ROOT).indexOf(keyword.toLowerCase(Locale.ROOT));
            JsonArray highlight = new JsonArray();
            for (int i = at; i < at + keyword.length(); i++) {
                highlight.add(i);
            }
            JsonObject word = new JsonObject();
            word.addProperty("associationalWord", title);
            word.add("highlightIndex", highlight);
            out.add(word);
        }
        return result(out);
    }

    /**
     * Shows and picture books that match every chosen param (filterParams, JSON text {paramType: value}; an
     * empty value matches all): entityType is show or picturebook, age lies within ageMin..ageMax, any other
     * param equals the entry's field of that name; paged by pageIndex and pageSize.
     */
    static JsonElement filterResult(LocalServer.Call call) {
        Catalogue c = Catalogue.get();
        JsonObject params = call.obj("filterParams");
        List<JsonObject> found = new ArrayList<JsonObject>();
        for (String type : new String[]{"show", "picturebook"}) {
            for (JsonObject entry : c.list("show".equals(type) ? "shows" : "books")) {
                if (filterMatches(entry, type, params)) {
                    JsonObject row = new JsonObject();
                    row.addProperty("entityType", type);
                    if ("show".equals(type)) {
                        row.add("childShowDTO", showDTO(entry));
                    } else {
                        row.add("picturebookDTO", bookDTO(c, entry));
                    }
                    found.add(row);
                }
            }
        }
        int pageIndex = Math.max(1, call.num("pageIndex", 1));
        int pageSize = Math.max(1, call.num("pageSize", 20));
        JsonArray rows = new JsonArray();
        for (int i = (pageIndex - 1) * pageSize; i < Math.min(found.size(), pageIndex * pageSize); i++) {
            rows.add(found.get(i));
        }
        JsonObject data = new JsonObject();
        data.add("resultItemList", rows);
        JsonObject page = new JsonObject();
        page.addProperty("pageIndex", pageIndex);
        page.addProperty("pageSize", pageSize);
        page.addProperty("totalCount", found.size());
        page.addProperty("totalPage", (found.size() + pageSize - 1) / pageSize);
        page.add("data", data);
        return result(page);
    }

    static boolean filterMatches(JsonObject entry, String type, JsonObject params) {
        for (Map.Entry<String, JsonElement> p : params.entrySet()) {
            String value = p.getValue().isJsonPrimitive() ? p.getValue().getAsString() : "";
            if (value.isEmpty()) {
                continue;
            }
            boolean match;
            if ("entityType".equals(p.getKey())) {
                match = value.equals(type);
            } else if ("age".equals(p.getKey())) {
                int age = value.matches("\\d+") ? Integer.parseInt(value) : -1;
                match = entry.get("ageMin").getAsInt() <= age && age <= entry.get("ageMax").getAsInt();
            } else {
                match = entry.has(p.getKey()) && value.equals(entry.get(p.getKey()).getAsString());
            }
            if (!match) {
                return false;
            }
        }
        return true;
    }

    /** The brands of a tag (all brands without one). */
    static JsonElement brands(LocalServer.Call call) {
        String tag = call.str("tag");
        JsonArray out = new JsonArray();
        for (JsonObject brand : Catalogue.get().list("brands")) {
            if (tag.isEmpty() || tag.equals(brand.get("tag").getAsString())) {
                JsonObject dto = new JsonObject();
                dto.add("id", brand.get("brandId"));
                dto.add("name", brand.get("name"));
                dto.add("type", brand.get("tag"));
                dto.addProperty("picIcon", Catalogue.img(brand));
                out.add(dto);
            }
        }
        return result(out);
    }

    /** A star, its shows as one series, and its family. */
    static JsonElement starDetail(LocalServer.Call call) throws LocalServer.Failure {
        Catalogue c = Catalogue.get();
        JsonObject star = c.star(call.str("starId"));
        if (star == null) {
            throw notFound("star", call.str("starId"));
        }
        JsonArray shows = new JsonArray();
        for (JsonElement showId : star.getAsJsonArray("showIds")) {
            shows.add(showDTO(c.show(showId.getAsString())));
        }
        JsonObject series = new JsonObject();
        series.add("seriesName", star.get("name"));
        series.add("showList", shows);
        JsonArray seriesList = new JsonArray();
        seriesList.add(series);
        JsonArray family = new JsonArray();
        for (JsonElement starId : star.getAsJsonArray("family")) {
            family.add(starDTO(c.star(starId.getAsString())));
        }
        JsonObject detail = new JsonObject();
        detail.add("starInfo", starDTO(star));
        detail.add("seriesList", seriesList);
        detail.add("family", family);
        return result(detail);
    }

    /** A rank list by feedId (or by scgId when no feedId is given): its entries as JSON text of their DTOs. */
    static JsonElement feed(LocalServer.Call call) throws LocalServer.Failure {
        Catalogue c = Catalogue.get();
        String id = call.num("feedId", -1) > 0 ? call.str("feedId") : call.str("scgId");
        JsonObject feed = c.feed(id);
        if (feed == null) {
            throw notFound("feed", id);
        }
        String type = feed.get("type").getAsString();
        JsonArray entries = new JsonArray();
        for (JsonElement e : feed.getAsJsonArray("ids")) {
            entries.add("picturebook".equals(type) ? bookDTO(c, c.book(e.getAsString())) : showDTO(c.show(e.getAsString())));
        }
        JsonObject list = new JsonObject();
        list.add("id", feed.get("feedId"));
        list.add("listName", feed.get("listName"));
        list.add("title", feed.get("listName"));
        list.addProperty("type", type);
        list.addProperty("datas", entries.toString());
        list.addProperty("hasRankList", true);
        JsonArray datas = new JsonArray();
        datas.add(list);
        JsonObject page = new JsonObject();
        page.addProperty("pageIndex", 1);
        page.addProperty("pageSize", entries.size());
        page.addProperty("endPage", true);
        page.add("datas", datas);
        return result(page);
    }

    /** A show or an album as the app's show DTO. */
    public static JsonObject showDTO(JsonObject show) {
        String img = Catalogue.img(show);
        int episodes = Catalogue.episodes(show).size();
        JsonObject dto = new JsonObject();
        dto.add("showId", show.get("showId"));
        dto.add("showName", show.get("showName"));
        dto.addProperty("showThumbUrl", img);
        dto.addProperty("showVthumbUrl", img);
        dto.addProperty("showW1H1ThumbUrl", img);
        dto.add("showDesc", show.get("desc"));
        dto.add("xxykShowDesc", show.get("desc"));
        if (show.has("category")) {
            dto.add("showCategory", show.get("category"));
        }
        dto.add("kidsAgeMin", show.get("ageMin"));
        dto.add("kidsAgeMax", show.get("ageMax"));
        dto.addProperty("episodeTotal", episodes);
        dto.addProperty("episodeLast", episodes);
        dto.addProperty("completed", true);
        dto.addProperty("paid", show.has("paid") && show.get("paid").getAsBoolean());
        dto.addProperty("audioOnly", show.has("tracks"));
        return dto;
    }

    /** A picture book as the app's picture-book DTO (without its zip). */
    public static JsonObject bookDTO(Catalogue c, JsonObject book) {
        String img = Catalogue.img(book);
        JsonObject dto = new JsonObject();
        dto.add("bookId", book.get("bookId"));
        dto.add("bookName", book.get("bookName"));
        dto.add("bookSerieId", book.get("seriesId"));
        dto.addProperty("bookSeries", Catalogue.title(c.series(book.get("seriesId").getAsString())));
        dto.addProperty("thumburl", img);
        dto.addProperty("verticalThumburl", img);
        dto.addProperty("horizontalThumburl", img);
        dto.add("totalPages", book.get("pages"));
        dto.add("ageMin", book.get("ageMin"));
        dto.add("ageMax", book.get("ageMax"));
        dto.add("category", book.get("category"));
        dto.addProperty("paidType", "FREE");
        return dto;
    }

    /** A star as the app's star DTO. */
    public static JsonObject starDTO(JsonObject star) {
        String img = Catalogue.img(star);
        JsonObject basic = new JsonObject();
        basic.add("id", star.get("starId"));
        basic.add("name", star.get("name"));
        basic.add("introduction", star.get("desc"));
        basic.addProperty("iconOtt", img);
        basic.addProperty("iconPhone", img);
        JsonObject dto = new JsonObject();
        dto.addProperty("pic", img);
        dto.add("color", star.get("color"));
        dto.addProperty("type", "star");
        dto.addProperty("jumpUrl", starLink(star.get("starId").getAsString()));
        dto.add("starBasic", basic);
        return dto;
    }
}
