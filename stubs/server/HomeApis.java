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
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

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
     * checked tab holds page params.pageNo of its modules as its nodes, with hasNext.
     */
    static JsonElement columbus(LocalServer.Call call) throws LocalServer.Failure {
        JsonObject params = call.obj("params");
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
        JsonArray tabs = new JsonArray();
        for (JsonElement e : home.getAsJsonArray("nodes")) {
            JsonObject n = e.getAsJsonObject();
            JsonObject data = new JsonObject();
            data.add("nodeKey", n.get("nodeKey"));
            data.add("title", n.get("title"));
            data.addProperty("spm", "node." + n.get("id").getAsString());
            data.addProperty("checked", n.has("checked") && n.get("checked").getAsBoolean());
            data.addProperty("hideNode", n.has("hideNode") && n.get("hideNode").getAsBoolean());
            JsonObject tab = new JsonObject();
            tab.add("id", n.get("id"));
            tab.add("data", data);
            tab.add("nodes", new JsonArray());
            if (data.get("checked").getAsBoolean()) {
                modulePage(Catalogue.get(), n, params.has("pageNo") ? params.get("pageNo").getAsInt() : 1, null, tab, "nodes");
            }
            tabs.add(tab);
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
        modulePage(c, selected, call.num("pageNo", 1), ageRange(call.str("ageRangeTab")), page, "moduleList");
        return result(page);
    }

    /** Page pageNo of a node's modules (kept to the ages when given) into page under key, with hasNext. */
    static void modulePage(Catalogue c, JsonObject node, int pageNo, int[] ages, JsonObject page, String key) {
        List<JsonObject> modules = new ArrayList<JsonObject>();
        JsonArray all = node.has("modules") ? node.getAsJsonArray("modules") : new JsonArray();
        for (int i = 0; i < all.size(); i++) {
            JsonObject module = moduleDTO(c, node, i, all.get(i).getAsJsonObject(), ages);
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

    /** A module with its components; null when age keeps none of its items. */
    static JsonObject moduleDTO(Catalogue c, JsonObject node, int index, JsonObject module, int[] ages) {
        long moduleId = node.get("id").getAsLong() * 100 + index + 1;
        JsonArray components = new JsonArray();
        JsonArray source = module.getAsJsonArray("components");
        for (int k = 0; k < source.size(); k++) {
            JsonObject component = source.get(k).getAsJsonObject();
            JsonObject items = new JsonObject();
            for (JsonElement ref : component.getAsJsonArray("items")) {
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
