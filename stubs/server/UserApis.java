// Part of the local stand-in for the app's servers (see LocalServer): the answers of a user's own things -
// favourites and the picture-book shelf, scene recommendations, the parent centre's cards and questionnaires,
// the settings the server keeps, avatars and the nickname check, interest tags, the user centre's works row and
// the home's benefit pop-up - computed from the catalogue's "user" part (Catalogue), the request and what the
// device changed, which is kept in the state folder (user.json: the state folder stands for one device). Only
// the calls a user who is not signed in makes are here (sign-in is a stand-in that never signs in).
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.io.File;
import java.io.IOException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.time.LocalDate;
import java.time.Period;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

public final class UserApis {

    private static final Object LOCK = new Object();

    private UserApis() {
    }

    static void register() {
        LocalServer.mtop("mtop.youku.huluwa.dispatcher.favor.addFavor", UserApis::addFavor);
        LocalServer.mtop("mtop.youku.huluwa.dispatcher.favor.removeFavor", UserApis::removeFavor);
        LocalServer.mtop("mtop.youku.huluwa.dispatcher.favor.clearFavor", UserApis::clearFavor);
        LocalServer.mtop("mtop.youku.huluwa.dispatcher.favor.getFavorShowList", UserApis::favorShowList);
        LocalServer.mtop("mtop.youku.huluwa.dispatcher.bookshelf.getBookshelf", UserApis::bookshelf);
        LocalServer.mtop("mtop.youku.huluwa.dispatcher.recommend.sceneRecommend", UserApis::sceneRecommend);
        LocalServer.mtop("mtop.youku.huluwa.dispatcher.parenthome.get", UserApis::parentHome);
        LocalServer.mtop("mtop.youku.huluwa.dispatcher.questionnaire.getQuestionnaireList", UserApis::questionnaires);
        LocalServer.mtop("mtop.youku.huluwa.user.common.config.get", call -> HomeApis.result(config()));
        LocalServer.mtop("mtop.youku.huluwa.user.common.config.update", UserApis::updateConfig);
        LocalServer.mtop("mtop.youku.huluwa.user.baby.config.listAvatar", UserApis::avatars);
        LocalServer.mtop("mtop.youku.huluwa.user.woodpecker.textCheck", UserApis::textCheck);
        LocalServer.mtop("mtop.youku.huluwa.dispatcher.interestTag.get", call -> HomeApis.result(tags()));
        LocalServer.mtop("mtop.youku.huluwa.user.interestTag.update", UserApis::updateTags);
        LocalServer.mtop("mtop.youku.huluwa.dispatcher.usercenter.works.entry", UserApis::worksEntries);
        LocalServer.mtop("mtop.youku.huluwa.dispatcher.activity.queryPop", UserApis::queryPop);
    }

    static JsonObject user() {
        return Catalogue.get().root.getAsJsonObject("user");
    }

    // ---- favourites and the picture-book shelf ----

    /** A favourite's catalogue entry kind: show or album by what the id is (the player adds albums as shows too). */
    static String kind(String entityId, String entityType) throws LocalServer.Failure {
        Catalogue c = Catalogue.get();
        String type = entityType.toLowerCase(Locale.ROOT);
        if (("show".equals(type) || "album".equals(type)) && (c.show(entityId) != null || c.album(entityId) != null)) {
            return c.show(entityId) != null ? "show" : "album";
        }
        if ("picturebook".equals(type) && c.book(entityId) != null) {
            return "picturebook";
        }
        if ("bookseries".equals(type) && c.series(entityId) != null) {
            return "bookseries";
        }
        throw HomeApis.notFound(entityType, entityId);
    }

    /** Adds an entry to the favourites of favorType (collect, recommend), newest first; one entry per entity. */
    static JsonElement addFavor(LocalServer.Call call) throws LocalServer.Failure {
        String id = call.str("entityId");
        String kind = kind(id, call.str("entityType"));
        synchronized (LOCK) {
            JsonObject state = state();
            JsonArray favors = favors(state);
            remove(favors, id, kind, call.str("favorType"));
            JsonObject favor = new JsonObject();
            favor.addProperty("entityId", id);
            favor.addProperty("entityType", kind);
            favor.addProperty("favorType", call.str("favorType"));
            JsonArray updated = new JsonArray();
            updated.add(favor);
            updated.addAll(favors);
            state.add("favors", updated);
            save(state);
        }
        return HomeApis.result(new JsonPrimitive(true));
    }

    /** Removes an entry; the result tells whether it was there. */
    static JsonElement removeFavor(LocalServer.Call call) throws LocalServer.Failure {
        String id = call.str("entityId");
        String kind = kind(id, call.str("entityType"));
        boolean removed;
        synchronized (LOCK) {
            JsonObject state = state();
            removed = remove(favors(state), id, kind, call.str("favorType"));
            save(state);
        }
        return HomeApis.result(new JsonPrimitive(removed));
    }

    /** Removes every entry of a type (show or album; picturebook takes the series too) and favorType. */
    static JsonElement clearFavor(LocalServer.Call call) {
        String type = call.str("entityType").toLowerCase(Locale.ROOT);
        synchronized (LOCK) {
            JsonObject state = state();
            JsonArray kept = new JsonArray();
            for (JsonElement e : favors(state)) {
                JsonObject f = e.getAsJsonObject();
                String kind = f.get("entityType").getAsString();
                boolean ofType = kind.equals(type) || ("picturebook".equals(type) && "bookseries".equals(kind));
                if (!ofType || !f.get("favorType").getAsString().equals(call.str("favorType"))) {
                    kept.add(f);
                }
            }
            state.add("favors", kept);
            save(state);
        }
        return HomeApis.result(new JsonPrimitive(true));
    }

    /** The collected shows (entityType show) or albums (album), newest first, with the scene's recommendations. */
    static JsonElement favorShowList(LocalServer.Call call) throws LocalServer.Failure {
        String type = call.str("entityType").toLowerCase(Locale.ROOT);
        if (!"show".equals(type) && !"album".equals(type)) {
            throw new LocalServer.Failure("FAIL_BIZ_PARAM_ERROR", "no favourites of type " + type);
        }
        Catalogue c = Catalogue.get();
        JsonArray shows = new JsonArray();
        for (JsonObject f : collected(type)) {
            String id = f.get("entityId").getAsString();
            shows.add(HomeApis.showDTO("show".equals(type) ? c.show(id) : c.album(id)));
        }
        JsonObject result = new JsonObject();
        result.add("showList", shows);
        if ("true".equals(call.str("needRecommend"))) {
            result.add("showRecommendList", recommended("collect", type));
        }
        return HomeApis.result(result);
    }

    /** The collected picture books, a page of pageSize from pageIndex (from 1), with the scene's recommendations. */
    static JsonElement bookshelf(LocalServer.Call call) {
        Catalogue c = Catalogue.get();
        List<JsonObject> books = collected("picturebook");
        int size = Math.max(1, call.num("pageSize", 20));
        int from = Math.max(0, (call.num("pageIndex", 1) - 1) * size);
        JsonArray page = new JsonArray();
        for (int i = from; i < Math.min(books.size(), from + size); i++) {
            page.add(HomeApis.bookDTO(c, c.book(books.get(i).get("entityId").getAsString())));
        }
        JsonObject result = new JsonObject();
        result.add("entityDetailDTOList", page);
        result.addProperty("endPage", from + size >= books.size());
        if ("true".equals(call.str("needRecommend"))) {
            JsonArray recommend = new JsonArray();
            for (JsonObject ref : recommendRefs("collect", "book")) {
                recommend.add(HomeApis.bookDTO(c, c.book(ref.get("book").getAsString())));
            }
            result.add("recommendList", recommend);
        }
        return HomeApis.result(result);
    }

    /** The device's collected entries of a kind (favorType collect), newest first. */
    static List<JsonObject> collected(String kind) {
        List<JsonObject> out = new ArrayList<JsonObject>();
        synchronized (LOCK) {
            for (JsonElement e : favors(state())) {
                JsonObject f = e.getAsJsonObject();
                if (f.get("entityType").getAsString().equals(kind) && "collect".equals(f.get("favorType").getAsString())) {
                    out.add(f);
                }
            }
        }
        return out;
    }

    /** Whether the device collected the entity of this kind. */
    static boolean collected(String kind, String id) {
        for (JsonObject f : collected(kind)) {
            if (f.get("entityId").getAsString().equals(id)) {
                return true;
            }
        }
        return false;
    }

    static JsonArray favors(JsonObject state) {
        if (!state.has("favors")) {
            state.add("favors", new JsonArray());
        }
        return state.getAsJsonArray("favors");
    }

    static boolean remove(JsonArray favors, String id, String kind, String favorType) {
        for (int i = 0; i < favors.size(); i++) {
            JsonObject f = favors.get(i).getAsJsonObject();
            if (f.get("entityId").getAsString().equals(id) && f.get("entityType").getAsString().equals(kind)
                    && f.get("favorType").getAsString().equals(favorType)) {
                favors.remove(i);
                return true;
            }
        }
        return false;
    }

    // ---- recommendations ----

    /** A scene's recommendations (playLog, collect, download) of the requested type: show, album or picturebook. */
    static JsonElement sceneRecommend(LocalServer.Call call) throws LocalServer.Failure {
        String scene = call.str("scene");
        String type = call.str("entityType").toLowerCase(Locale.ROOT);
        if (!user().getAsJsonObject("recommend").has(scene)) {
            throw HomeApis.notFound("scene", scene);
        }
        JsonObject result = new JsonObject();
        if ("show".equals(type)) {
            result.add("showRecommendList", recommended(scene, "show"));
        } else if ("album".equals(type)) {
            result.add("albumRecommendList", recommended(scene, "album"));
        } else if ("picturebook".equals(type)) {
            Catalogue c = Catalogue.get();
            JsonArray books = new JsonArray();
            for (JsonObject ref : recommendRefs(scene, null)) {
                JsonObject merged = new JsonObject();
                if (ref.has("book")) {
                    merged.addProperty("entityType", "picturebook");
                    merged.add("pictureBookDetailDTO", HomeApis.bookDTO(c, c.book(ref.get("book").getAsString())));
                } else if (ref.has("series")) {
                    merged.addProperty("entityType", "bookseries");
                    merged.add("bookSerieDetailDTO", seriesDTO(c, c.series(ref.get("series").getAsString())));
                } else {
                    continue;
                }
                books.add(merged);
            }
            result.add("pictureBookRecommendList", books);
        } else {
            throw new LocalServer.Failure("FAIL_BIZ_PARAM_ERROR", "no recommendations of type " + type);
        }
        return HomeApis.result(result);
    }

    /** The shows or albums a scene recommends, as show DTOs. */
    static JsonArray recommended(String scene, String kind) {
        Catalogue c = Catalogue.get();
        JsonArray out = new JsonArray();
        for (JsonObject ref : recommendRefs(scene, kind)) {
            String id = ref.get(kind).getAsString();
            out.add(HomeApis.showDTO("show".equals(kind) ? c.show(id) : c.album(id)));
        }
        return out;
    }

    /** A scene's catalogue references of one kind (all kinds when null). */
    static List<JsonObject> recommendRefs(String scene, String kind) {
        List<JsonObject> out = new ArrayList<JsonObject>();
        JsonArray refs = user().getAsJsonObject("recommend").getAsJsonArray(scene);
        if (refs != null) {
            for (JsonElement e : refs) {
                if (kind == null || e.getAsJsonObject().has(kind)) {
                    out.add(e.getAsJsonObject());
                }
            }
        }
        return out;
    }

    /** A picture-book series as the app's series DTO. */
    static JsonObject seriesDTO(Catalogue c, JsonObject series) {
        JsonObject dto = new JsonObject();
        dto.add("bookSerieId", series.get("seriesId"));
        dto.add("bookSerieName", series.get("name"));
        dto.addProperty("cover", Catalogue.img(series));
        dto.addProperty("totalBooks", c.booksOf(series.get("seriesId").getAsString()).size());
        dto.add("cornerMarkColor", series.get("color"));
        dto.add("startColor", series.get("color"));
        dto.add("endColor", series.get("colorEnd"));
        return dto;
    }

    // ---- the parent centre ----

    /**
     * The parent centre's cards (datas[]: type, title, showTitle, listAction, rightText, item); the
     * parent_baby card from the birthday (yyyy-MM-dd, may be empty) and gender (0 unknown, 1 girl, 2 boy) sent.
     */
    static JsonElement parentHome(LocalServer.Call call) throws LocalServer.Failure {
        Period age = null;
        if (!call.str("birthday").isEmpty()) {
            try {
                age = Period.between(LocalDate.parse(call.str("birthday")), LocalDate.now());
            } catch (DateTimeParseException e) {
                throw new LocalServer.Failure("FAIL_BIZ_PARAM_ERROR", "birthday not yyyy-MM-dd: " + call.str("birthday"));
            }
        }
        int gender = call.num("gender", 0);
        JsonArray datas = new JsonArray();
        for (JsonElement e : user().getAsJsonArray("parentHome")) {
            JsonObject card = e.getAsJsonObject().deepCopy();
            JsonObject item = card.getAsJsonObject("item");
            if ("parent_baby".equals(card.get("type").getAsString())) {
                JsonArray avatars = item.getAsJsonArray("avatarByGender");
                item.remove("avatarByGender");
                item.add("avatar", avatars.get(gender >= 0 && gender < avatars.size() ? gender : 0));
                String description = item.get("description").getAsString();
                item.remove("description");
                if (age != null) {
                    item.addProperty("subtitle", age.getYears() + (age.getYears() == 1 ? " year " : " years ")
                            + age.getMonths() + (age.getMonths() == 1 ? " month" : " months"));
                    List<String> names = new ArrayList<String>();
                    for (JsonObject show : Catalogue.get().list("shows")) {
                        if (show.get("ageMin").getAsInt() <= age.getYears() && age.getYears() <= show.get("ageMax").getAsInt()) {
                            names.add(Catalogue.title(show));
                        }
                    }
                    if (!names.isEmpty()) {
                        item.addProperty("description", String.format(Locale.ROOT, description, age.getYears(), String.join(", ", names)));
                    }
                }
            }
            card.add("item", files(item));
            datas.add(card);
        }
        JsonObject result = new JsonObject();
        result.add("datas", datas);
        return HomeApis.result(result);
    }

    /** The questionnaires, their links opening their pages under files/. */
    static JsonElement questionnaires(LocalServer.Call call) {
        JsonArray out = new JsonArray();
        for (JsonElement e : user().getAsJsonArray("questionnaires")) {
            JsonObject q = e.getAsJsonObject().deepCopy();
            String page = q.remove("page").getAsString();
            q.addProperty("jumpUrl", q.get("jumpUrl").getAsString()
                    + URLEncoder.encode(LocalServer.fileUrl(page), StandardCharsets.UTF_8));
            out.add(q);
        }
        return HomeApis.result(out);
    }

    // ---- settings, avatars, nickname, interest tags ----

    /** The device's settings: the catalogue's defaults with what the device changed. */
    static JsonObject config() {
        JsonObject config = user().getAsJsonObject("config").deepCopy();
        synchronized (LOCK) {
            JsonObject state = state();
            if (state.has("config")) {
                for (String key : state.getAsJsonObject("config").keySet()) {
                    config.add(key, state.getAsJsonObject("config").get(key));
                }
            }
        }
        return config;
    }

    /** Keeps the settings the request names (the catalogue's config keys, integers); others are not settings. */
    static JsonElement updateConfig(LocalServer.Call call) throws LocalServer.Failure {
        JsonObject changed = new JsonObject();
        for (String key : user().getAsJsonObject("config").keySet()) {
            if (call.data.has(key)) {
                int value = call.num(key, Integer.MIN_VALUE);
                if (value == Integer.MIN_VALUE) {
                    throw new LocalServer.Failure("FAIL_BIZ_PARAM_ERROR", key + " is no number: " + call.str(key));
                }
                changed.addProperty(key, value);
            }
        }
        if (changed.size() == 0) {
            throw new LocalServer.Failure("FAIL_BIZ_PARAM_ERROR", "no setting named");
        }
        synchronized (LOCK) {
            JsonObject state = state();
            JsonObject config = state.has("config") ? state.getAsJsonObject("config") : new JsonObject();
            for (String key : changed.keySet()) {
                config.add(key, changed.get(key));
            }
            state.add("config", config);
            save(state);
        }
        return HomeApis.result(new JsonPrimitive(true));
    }

    static JsonElement avatars(LocalServer.Call call) {
        JsonArray out = new JsonArray();
        for (JsonElement e : user().getAsJsonArray("avatars")) {
            out.add(LocalServer.fileUrl(e.getAsString()));
        }
        return HomeApis.result(out);
    }

    /** Whether a text may be a nickname: it holds none of the blocked words (ignoring case). */
    static JsonElement textCheck(LocalServer.Call call) {
        String text = call.str("text").toLowerCase(Locale.ROOT);
        boolean clean = true;
        for (JsonElement e : user().getAsJsonArray("blockedWords")) {
            if (text.contains(e.getAsString().toLowerCase(Locale.ROOT))) {
                clean = false;
            }
        }
        return HomeApis.result(new JsonPrimitive(clean));
    }

    /** The interest tags by age group, the device's chosen ones selected; show asks for the choice while none is made. */
    static JsonObject tags() {
        JsonObject tags = user().getAsJsonObject("interestTags");
        Set<String> chosen = new HashSet<String>();
        synchronized (LOCK) {
            JsonObject state = state();
            if (state.has("tagIds")) {
                for (JsonElement e : state.getAsJsonArray("tagIds")) {
                    chosen.add(e.getAsString());
                }
            }
        }
        JsonArray groups = new JsonArray();
        for (JsonElement e : tags.getAsJsonArray("groups")) {
            JsonObject group = e.getAsJsonObject().deepCopy();
            for (JsonElement t : group.getAsJsonArray("tags")) {
                t.getAsJsonObject().addProperty("selected", chosen.contains(t.getAsJsonObject().get("id").getAsString()));
            }
            groups.add(group);
        }
        JsonObject dto = new JsonObject();
        dto.addProperty("show", chosen.isEmpty());
        dto.addProperty("selected", !chosen.isEmpty());
        dto.add("tagGroups", groups);
        dto.add("expire", tags.get("expire"));
        dto.add("interestTagTitle", tags.get("title"));
        return dto;
    }

    /** Keeps the chosen tags: tagIds is the ids joined by commas (a trailing one too); an unknown id is refused. */
    static JsonElement updateTags(LocalServer.Call call) throws LocalServer.Failure {
        Set<String> known = new HashSet<String>();
        for (JsonElement g : user().getAsJsonObject("interestTags").getAsJsonArray("groups")) {
            for (JsonElement t : g.getAsJsonObject().getAsJsonArray("tags")) {
                known.add(t.getAsJsonObject().get("id").getAsString());
            }
        }
        JsonArray ids = new JsonArray();
        for (String id : call.str("tagIds").split(",")) {
            if (id.trim().isEmpty()) {
                continue;
            }
            if (!known.contains(id.trim())) {
                throw HomeApis.notFound("tag", id.trim());
            }
            ids.add(id.trim());
        }
        synchronized (LOCK) {
            JsonObject state = state();
            state.add("tagIds", ids);
            save(state);
        }
        return HomeApis.result(new JsonPrimitive(true));
    }

    // ---- user centre and home ----

    static JsonElement worksEntries(LocalServer.Call call) {
        JsonArray out = new JsonArray();
        for (JsonElement e : user().getAsJsonArray("worksEntries")) {
            out.add(files(e.getAsJsonObject().deepCopy()));
        }
        return HomeApis.result(out);
    }

    /** The next benefit pop-up this device has not been offered yet (then recorded), or none: {result, failure}. */
    static JsonElement queryPop(LocalServer.Call call) {
        JsonElement pop = null;
        synchronized (LOCK) {
            JsonObject state = state();
            JsonArray offered = state.has("popsOffered") ? state.getAsJsonArray("popsOffered") : new JsonArray();
            for (JsonElement e : user().getAsJsonArray("popActivities")) {
                JsonElement id = e.getAsJsonObject().get("activityId");
                if (!offered.contains(id)) {
                    pop = files(e.getAsJsonObject().deepCopy());
                    offered.add(id);
                    state.add("popsOffered", offered);
                    save(state);
                    break;
                }
            }
        }
        JsonObject data = HomeApis.result(pop);
        data.addProperty("failure", false);
        return data;
    }

    /** A JSON object whose string values naming a file under files/ become that file's URL. */
    static JsonObject files(JsonObject o) {
        for (String key : o.keySet()) {
            JsonElement v = o.get(key);
            if (v.isJsonPrimitive() && v.getAsJsonPrimitive().isString() && !v.getAsString().isEmpty()
                    && new File(LocalServer.dataDir(), "files/" + v.getAsString()).isFile()) {
                o.addProperty(key, LocalServer.fileUrl(v.getAsString()));
            }
        }
        return o;
    }

    // ---- kept state ----

    static File stateFile() {
        return new File(LocalServer.stateDir(), "user.json");
    }

    /** What the device changed; call under LOCK. */
    static JsonObject state() {
        File f = stateFile();
        if (!f.isFile()) {
            return new JsonObject();
        }
        try {
            return JsonParser.parseString(new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (IOException e) {
            throw new IllegalStateException("state not readable: " + f, e);
        }
    }

    /** Writes the state whole (through a file moved into place); call under LOCK. */
    static void save(JsonObject state) {
        File f = stateFile();
        File part = new File(f.getPath() + ".part");
        try {
            Files.write(part.toPath(), state.toString().getBytes(StandardCharsets.UTF_8));
            Files.move(part.toPath(), f.toPath(), StandardCopyOption.REPLACE_EXISTING, StandardCopyOption.ATOMIC_MOVE);
        } catch (IOException e) {
            throw new IllegalStateException("state not writable: " + f, e);
        }
    }
}
