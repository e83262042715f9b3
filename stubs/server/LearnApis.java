// Part of the local stand-in for the app's servers (see LocalServer): the answers of the learning mode (subjects,
// their categories and knowledge, review-game status), watch-and-learn (levels, the chosen level and friend,
// the lesson map, the learn report), the interaction pages (daily tasks, voice scenes) and the AI partner (IPs, an IP's home,
// knowledge), computed from the catalogue's lexue, learn, dailyTasks, voiceScenes and aiPartners, the request
// and the state kept in the state folder (the chosen level and friend).
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

public final class LearnApis {

    /** Categories per page of a subject's index. */
    static final int INDEX_PAGE = 2;

    private LearnApis() {
    }

    static void register() {
        LocalServer.mtop("mtop.youku.huluwa.interact.lexue.subject.all", LearnApis::subjects);
        LocalServer.mtop("mtop.youku.huluwa.interact.lexue.subject.index", LearnApis::subjectIndex);
        LocalServer.mtop("mtop.youku.huluwa.interact.lexue.subject.detail", LearnApis::subjectDetail);
        LocalServer.mtop("mtop.youku.huluwa.interact.lexue.subject.knowledge", LearnApis::knowledge);
        LocalServer.mtop("mtop.youku.game.aggr.child.interact", LearnApis::gameStatus);
        LocalServer.mtop("mtop.youku.huluwa.interact.learn.query.level", LearnApis::levels);
        LocalServer.mtop("mtop.youku.huluwa.interact.query.level.display", LearnApis::levels);
        LocalServer.mtop("mtop.youku.huluwa.interact.learn.user.select.level", LearnApis::selectLevel);
        LocalServer.mtop("mtop.youku.huluwa.interact.lesson.map", LearnApis::lessonMap);
        LocalServer.mtop("mtop.youku.huluwa.interact.learn.query.learn.report", LearnApis::learnReport);
        LocalServer.mtop("mtop.youku.huluwa.interact.dailytask.getDailyTaskList", LearnApis::dailyTasks);
        LocalServer.mtop("mtop.youku.huluwa.dispatcher.voice.getVoiceScene", LearnApis::voiceScene);
        LocalServer.mtop("mtop.youku.huluwa.user.ip.list", LearnApis::ipList);
        LocalServer.mtop("mtop.youku.huluwa.user.ip.home.detail", LearnApis::ipHome);
        LocalServer.mtop("mtop.youku.huluwa.user.ip.view.knowledge", LearnApis::viewKnowledge);
        LocalServer.mtop("mtop.youku.huluwa.user.knowledge.type.all", LearnApis::knowledgeTypes);
    }

    private static JsonObject block(String key) {
        return Catalogue.get().root.getAsJsonObject(key);
    }

    private static List<JsonObject> objects(JsonObject o, String key) {
        List<JsonObject> out = new ArrayList<JsonObject>();
        if (o.has(key)) {
            for (JsonElement e : o.getAsJsonArray(key)) {
                out.add(e.getAsJsonObject());
            }
        }
        return out;
    }

    private static JsonObject byField(List<JsonObject> list, String field, String value) {
        for (JsonObject o : list) {
            if (o.get(field).getAsString().equals(value)) {
                return o;
            }
        }
        return null;
    }

    // ===== learning mode (lexue) =====

    /** The subjects, the age choices with their subjects, and the subjects' review game. */
    static JsonElement subjects(LocalServer.Call call) {
        JsonObject lexue = block("lexue");
        JsonArray subjects = new JsonArray();
        List<JsonObject> all = objects(lexue, "subjects");
        for (int i = 0; i < all.size(); i++) {
            JsonObject dto = subjectDTO(all.get(i), i);
            dto.addProperty("isFirstSubject", i == 0);
            subjects.add(dto);
        }
        JsonArray ages = new JsonArray();
        for (JsonObject age : objects(lexue, "ages")) {
            JsonArray ageSubjects = new JsonArray();
            for (JsonElement id : age.getAsJsonArray("subjects")) {
                JsonObject s = new JsonObject();
                s.add("subjectId", id);
                ageSubjects.add(s);
            }
            JsonObject dto = new JsonObject();
            dto.add("age", age.get("age"));
            dto.add("ageRange", age.get("ageRange"));
            dto.add("ageSubjectList", ageSubjects);
            ages.add(dto);
        }
        JsonObject game = lexue.getAsJsonObject("game");
        JsonObject gameDTO = new JsonObject();
        gameDTO.add("gameTitle", game.get("gameTitle"));
        gameDTO.addProperty("gameUrl", LocalServer.fileUrl(game.get("gameUrl").getAsString()));
        gameDTO.add("gameVid", game.get("gameVid"));
        gameDTO.addProperty("gameCoverUrl", Catalogue.img(game));
        JsonObject all2 = new JsonObject();
        all2.add("subjectList", subjects);
        all2.add("ageList", ages);
        all2.add("gameDTO", gameDTO);
        return HomeApis.result(all2);
    }

    private static JsonObject subject(LocalServer.Call call) throws LocalServer.Failure {
        JsonObject s = byField(objects(block("lexue"), "subjects"), "id", call.str("subjectId"));
        if (s == null) {
            throw HomeApis.notFound("subject", call.str("subjectId"));
        }
        return s;
    }

    private static JsonObject subjectDTO(JsonObject subject, int place) {
        JsonObject dto = new JsonObject();
        dto.add("id", subject.get("id"));
        dto.add("name", subject.get("name"));
        dto.addProperty("icon", Catalogue.img(subject));
        dto.addProperty("status", "online");
        dto.addProperty("sort", place + 1);
        return dto;
    }

    /** The subject's categories for the age (all for age 0), each with its place as sortOrder. */
    private static List<JsonObject> categories(JsonObject subject, int age) {
        List<JsonObject> out = new ArrayList<JsonObject>();
        List<JsonObject> all = objects(subject, "categories");
        for (int i = 0; i < all.size(); i++) {
            JsonObject c = all.get(i);
            if (age <= 0 || (c.get("ageMin").getAsInt() <= age && age <= c.get("ageMax").getAsInt())) {
                JsonObject placed = c.deepCopy();
                placed.addProperty("sortOrder", i + 1);
                out.add(placed);
            }
        }
        return out;
    }

    /**
     * A category: its knowledge when it holds knowledge directly and withKnowledge, else its sub-categories,
     * of which only the one with knowledgeOf's id (if any) carries its knowledge.
     */
    private static JsonObject categoryDTO(JsonObject subject, JsonObject c, boolean withKnowledge, String knowledgeOf) {
        String img = Catalogue.img(c);
        JsonObject dto = new JsonObject();
        dto.add("id", c.get("id"));
        dto.add("subjectId", subject.get("id"));
        dto.add("title", c.get("title"));
        dto.add("subtitle", c.get("subtitle"));
        dto.add("ext", c.get("ext"));
        dto.addProperty("coverImageLevel1", img);
        dto.addProperty("coverImageLevel2", img);
        dto.addProperty("status", "online");
        dto.add("sortOrder", c.get("sortOrder"));
        if (c.has("reviewGameId")) {
            dto.add("reviewGameId", c.get("reviewGameId"));
        }
        List<JsonObject> subs = objects(c, "subCategories");
        dto.addProperty("hasSubCategory", !subs.isEmpty());
        if (subs.isEmpty()) {
            if (withKnowledge) {
                dto.add("knowledgeList", knowledgeDTOs(subject, c, c));
            }
            return dto;
        }
        JsonArray subDTOs = new JsonArray();
        for (int i = 0; i < subs.size(); i++) {
            JsonObject sub = subs.get(i);
            JsonObject s = new JsonObject();
            s.add("id", sub.get("id"));
            s.add("parentId", c.get("id"));
            s.add("title", sub.get("title"));
            s.addProperty("coverImageLevel1", img);
            s.addProperty("coverImageLevel2", img);
            s.addProperty("sortOrder", i + 1);
            if (sub.get("id").getAsString().equals(knowledgeOf)) {
                s.add("knowledgeList", knowledgeDTOs(subject, c, sub));
            }
            subDTOs.add(s);
        }
        dto.add("subCategoryList", subDTOs);
        return dto;
    }

    /** The knowledge of a category or sub-category (holder): its videos, id = holder's id * 100 + place. */
    private static JsonArray knowledgeDTOs(JsonObject subject, JsonObject category, JsonObject holder) {
        Catalogue c = Catalogue.get();
        JsonArray out = new JsonArray();
        JsonArray videos = holder.getAsJsonArray("knowledge");
        for (int i = 0; i < videos.size(); i++) {
            String videoId = videos.get(i).getAsString();
            JsonObject video = c.video(videoId);
            JsonObject k = new JsonObject();
            k.addProperty("id", holder.get("id").getAsLong() * 100 + i + 1);
            k.add("categoryId", holder.get("id"));
            k.add("subjectId", subject.get("id"));
            k.add("title", video.get("title"));
            k.addProperty("videoId", videoId);
            k.addProperty("coverImage", Catalogue.img(c.ownerOf(videoId)));
            k.add("duration", video.get("seconds"));
            k.addProperty("age", category.get("ageMin").getAsInt() + "-" + category.get("ageMax").getAsInt());
            k.addProperty("sortOrder", i + 1);
            k.addProperty("status", "online");
            k.addProperty("previewEnabled", 1);
            out.add(k);
        }
        return out;
    }

    /**
     * A page of a subject's categories for the age, from the sortOrder cursor: "prev" gives the page before
     * it, otherwise the page from it on; each category with its knowledge (a first sub-category's only).
     */
    static JsonElement subjectIndex(LocalServer.Call call) throws LocalServer.Failure {
        JsonObject subject = subject(call);
        List<JsonObject> cats = categories(subject, call.num("age", 0));
        long cursor = call.num("sortOrder", 0);
        boolean prev = "prev".equals(call.str("direction"));
        List<JsonObject> page = new ArrayList<JsonObject>();
        for (JsonObject cat : cats) {
            long order = cat.get("sortOrder").getAsLong();
            if (prev ? order < cursor : order >= cursor) {
                page.add(cat);
            }
        }
        page = prev ? page.subList(Math.max(0, page.size() - INDEX_PAGE), page.size())
                : page.subList(0, Math.min(INDEX_PAGE, page.size()));
        JsonArray list = new JsonArray();
        for (JsonObject cat : page) {
            List<JsonObject> subs = objects(cat, "subCategories");
            list.add(categoryDTO(subject, cat, true, subs.isEmpty() ? "" : subs.get(0).get("id").getAsString()));
        }
        boolean hasPrev = false;
        boolean hasNext = false;
        if (!page.isEmpty()) {
            long first = page.get(0).get("sortOrder").getAsLong();
            long last = page.get(page.size() - 1).get("sortOrder").getAsLong();
            for (JsonObject cat : cats) {
                hasPrev |= cat.get("sortOrder").getAsLong() < first;
                hasNext |= cat.get("sortOrder").getAsLong() > last;
            }
        }
        JsonObject dto = subjectDTO(subject, objects(block("lexue"), "subjects").indexOf(subject));
        dto.add("categoryList", list);
        JsonObject tree = new JsonObject();
        tree.add("subject", dto);
        tree.addProperty("hasPrev", hasPrev);
        tree.addProperty("hasNext", hasNext);
        return HomeApis.result(tree);
    }

    /**
     * A subject's categories for the age; the asked category (the first without categoryId) carries its
     * knowledge, or that of the asked sub-category (its first without subCategoryId).
     */
    static JsonElement subjectDetail(LocalServer.Call call) throws LocalServer.Failure {
        JsonObject subject = subject(call);
        List<JsonObject> cats = categories(subject, call.num("age", 0));
        String categoryId = call.str("categoryId");
        JsonObject target = categoryId.isEmpty() ? (cats.isEmpty() ? null : cats.get(0)) : byField(cats, "id", categoryId);
        if (target == null && !categoryId.isEmpty()) {
            throw HomeApis.notFound("category", categoryId);
        }
        String subId = call.str("subCategoryId");
        if (target != null && subId.isEmpty() && target.has("subCategories")) {
            subId = objects(target, "subCategories").get(0).get("id").getAsString();
        }
        JsonArray out = new JsonArray();
        for (JsonObject cat : cats) {
            out.add(categoryDTO(subject, cat, cat == target, cat == target ? subId : ""));
        }
        return HomeApis.result(out);
    }

    /** The knowledge of a subject's category or sub-category (categoryId names either). */
    static JsonElement knowledge(LocalServer.Call call) throws LocalServer.Failure {
        JsonObject subject = subject(call);
        String id = call.str("categoryId");
        for (JsonObject cat : objects(subject, "categories")) {
            if (cat.get("id").getAsString().equals(id)) {
                return HomeApis.result(knowledgeDTOs(subject, cat, cat));
            }
            JsonObject sub = byField(objects(cat, "subCategories"), "id", id);
            if (sub != null) {
                return HomeApis.result(knowledgeDTOs(subject, cat, sub));
            }
        }
        throw HomeApis.notFound("category", id);
    }

    /**
     * get_game_status of the review games in biz_param.game_ids: a record per catalogue game. Playing one
     * needs sign-in, which stays signed out here, so none is done.
     */
    static JsonElement gameStatus(LocalServer.Call call) throws LocalServer.Failure {
        if (!"get_game_status".equals(call.str("biz_method"))) {
            throw new LocalServer.Failure("FAIL_BIZ_METHOD", "unknown biz_method " + call.str("biz_method"));
        }
        List<String> games = new ArrayList<String>();
        for (JsonObject subject : objects(block("lexue"), "subjects")) {
            for (JsonObject cat : objects(subject, "categories")) {
                if (cat.has("reviewGameId")) {
                    games.add(cat.get("reviewGameId").getAsString());
                }
            }
        }
        JsonArray records = new JsonArray();
        JsonElement ids = call.obj("biz_param").get("game_ids");
        if (ids != null && ids.isJsonArray()) {
            for (JsonElement id : ids.getAsJsonArray()) {
                if (games.contains(id.getAsString())) {
                    JsonObject r = new JsonObject();
                    r.addProperty("game_id", id.getAsInt());
                    r.addProperty("status", false);
                    records.add(r);
                }
            }
        }
        JsonObject data = new JsonObject();
        data.add("records", records);
        JsonObject content = new JsonObject();
        content.addProperty("data", data.toString());
        JsonObject out = new JsonObject();
        out.add("content", content);
        return out;
    }

    // ===== watch-and-learn =====

    private static JsonObject learn(LocalServer.Call call) throws LocalServer.Failure {
        JsonObject learn = block("learn");
        if (!learn.get("discipline").getAsString().equals(call.str("discipline"))) {
            throw HomeApis.notFound("discipline", call.str("discipline"));
        }
        return learn;
    }

    private static File learnState() {
        return new File(LocalServer.stateDir(), "learn-level.json");
    }

    /** The chosen level and friend ({levelId, ipId}); empty before a choice. */
    private static synchronized JsonObject chosen() {
        try {
            File f = learnState();
            return f.isFile() ? JsonParser.parseString(new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8)).getAsJsonObject()
                    : new JsonObject();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static synchronized void choose(long levelId, long ipId) {
        JsonObject o = new JsonObject();
        o.addProperty("levelId", levelId);
        o.addProperty("ipId", ipId);
        try {
            Files.write(learnState().toPath(), o.toString().getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The levels with their friends and phases, the chosen ones marked selected, and the guides' prompts. */
    static JsonElement levels(LocalServer.Call call) throws LocalServer.Failure {
        JsonObject learn = learn(call);
        JsonObject chosen = chosen();
        String chosenLevel = chosen.has("levelId") ? chosen.get("levelId").getAsString() : "";
        List<JsonObject> all = objects(learn, "levels");
        JsonArray levels = new JsonArray();
        for (int i = 0; i < all.size(); i++) {
            JsonObject level = all.get(i);
            boolean selected = level.get("levelId").getAsString().equals(chosenLevel);
            JsonArray ips = new JsonArray();
            JsonArray stars = level.getAsJsonArray("stars");
            for (int k = 0; k < stars.size(); k++) {
                JsonObject ip = ipDTO(level, stars.get(k).getAsString());
                ip.addProperty("isDefault", k == 0);
                ip.addProperty("selected", selected && stars.get(k).getAsString().equals(chosen.get("ipId").getAsString()));
                JsonArray phases = new JsonArray();
                for (JsonObject phase : objects(level, "phases")) {
                    phases.add(phaseDTO(level, phase, stars.get(k).getAsString()));
                }
                ip.add("phases", phases);
                ips.add(ip);
            }
            JsonObject dto = new JsonObject();
            dto.add("levelId", level.get("levelId"));
            dto.add("levelEn", level.get("levelEn"));
            dto.add("levelCn", level.get("levelCn"));
            dto.add("levelDesc", level.get("levelDesc"));
            dto.addProperty("selected", selected);
            dto.addProperty("isLastLevel", i == all.size() - 1);
            dto.add("lessonIps", ips);
            levels.add(dto);
        }
        JsonArray prompts = new JsonArray();
        for (JsonObject ip : objects(learn, "ips")) {
            JsonObject dto = new JsonObject();
            dto.add("scene", ip.get("scene"));
            dto.addProperty("ip", Catalogue.img(Catalogue.get().star(ip.get("star").getAsString())));
            dto.add("promptText", ip.get("promptText"));
            prompts.add(dto);
        }
        JsonObject query = new JsonObject();
        query.add("levels", levels);
        query.add("learnIps", prompts);
        return HomeApis.result(query);
    }

    private static JsonObject ipDTO(JsonObject level, String starId) {
        JsonObject star = Catalogue.get().star(starId);
        JsonObject dto = new JsonObject();
        dto.add("levelId", level.get("levelId"));
        dto.add("levelEn", level.get("levelEn"));
        dto.add("ipId", star.get("starId"));
        dto.add("ipName", star.get("name"));
        dto.addProperty("ipImage", Catalogue.img(star));
        return dto;
    }

    private static JsonObject phaseDTO(JsonObject level, JsonObject phase, String starId) {
        List<JsonObject> phases = objects(level, "phases");
        int place = phases.indexOf(phase);
        JsonObject dto = new JsonObject();
        dto.add("phaseId", phase.get("phaseId"));
        dto.addProperty("ipId", Long.parseLong(starId));
        dto.add("phaseName", phase.get("phaseName"));
        dto.add("ipName", Catalogue.get().star(starId).get("name"));
        dto.add("levelName", level.get("levelEn"));
        dto.addProperty("sequence", place + 1);
        dto.addProperty("isLocking", false);
        dto.addProperty("isLastLearnCourse", place == phases.size() - 1);
        return dto;
    }

    /** Keeps the chosen level and friend (ipId 0: the level's default friend). */
    static JsonElement selectLevel(LocalServer.Call call) throws LocalServer.Failure {
        JsonObject level = byField(objects(learn(call), "levels"), "levelId", call.str("levelId"));
        if (level == null) {
            throw HomeApis.notFound("level", call.str("levelId"));
        }
        String ipId = call.num("ipId", 0) == 0 ? level.getAsJsonArray("stars").get(0).getAsString() : call.str("ipId");
        boolean known = false;
        for (JsonElement star : level.getAsJsonArray("stars")) {
            known |= star.getAsString().equals(ipId);
        }
        if (!known) {
            throw HomeApis.notFound("friend", ipId);
        }
        choose(level.get("levelId").getAsLong(), Long.parseLong(ipId));
        JsonObject select = new JsonObject();
        select.addProperty("result", true);
        return HomeApis.result(select);
    }

    /**
     * A phase's lessons (the asked level, friend and phase; without them the chosen level and friend and the
     * level's first phase), the level's friends and the learning log of the phase. Lessons are learned only
     * from a lesson's player, which needs sign-in, so none is learned here.
     */
    static JsonElement lessonMap(LocalServer.Call call) throws LocalServer.Failure {
        JsonObject learn = learn(call);
        JsonObject chosen = chosen();
        String levelId = call.num("levelId", 0) > 0 ? call.str("levelId") : chosen.has("levelId") ? chosen.get("levelId").getAsString() : "";
        JsonObject level = byField(objects(learn, "levels"), "levelId", levelId);
        if (level == null) {
            throw new LocalServer.Failure("FAIL_BIZ_NO_LEVEL", "no level chosen: " + levelId);
        }
        String ipId = call.num("ipId", 0) > 0 ? call.str("ipId")
                : chosen.has("levelId") && chosen.get("levelId").getAsString().equals(levelId) ? chosen.get("ipId").getAsString()
                : level.getAsJsonArray("stars").get(0).getAsString();
        List<JsonObject> phases = objects(level, "phases");
        JsonObject phase = call.num("phaseId", 0) > 0 ? byField(phases, "phaseId", call.str("phaseId")) : phases.get(0);
        if (phase == null) {
            throw HomeApis.notFound("phase", call.str("phaseId"));
        }
        Catalogue c = Catalogue.get();
        JsonArray lessons = new JsonArray();
        JsonArray lessonIds = new JsonArray();
        JsonArray vids = phase.getAsJsonArray("lessons");
        for (int i = 0; i < vids.size(); i++) {
            String videoId = vids.get(i).getAsString();
            long lessonId = phase.get("phaseId").getAsLong() * 100 + i + 1;
            JsonArray lessonVids = new JsonArray();
            lessonVids.add(videoId);
            JsonObject lesson = new JsonObject();
            lesson.add("levelId", level.get("levelId"));
            lesson.add("phaseId", phase.get("phaseId"));
            lesson.addProperty("ipId", Long.parseLong(ipId));
            lesson.addProperty("lessonId", lessonId);
            lesson.add("lessonName", c.video(videoId).get("title"));
            lesson.addProperty("sequence", i + 1);
            lesson.addProperty("lessonImage", Catalogue.img(c.ownerOf(videoId)));
            lesson.add("vids", lessonVids);
            lesson.addProperty("isLastLesson", i == vids.size() - 1);
            lessons.add(lesson);
            lessonIds.add(lessonId);
        }
        JsonArray friends = new JsonArray();
        for (JsonElement star : level.getAsJsonArray("stars")) {
            JsonObject ip = ipDTO(level, star.getAsString());
            ip.remove("levelEn");
            ip.add("phaseId", phase.get("phaseId"));
            ip.addProperty("selected", star.getAsString().equals(ipId));
            friends.add(ip);
        }
        JsonObject userLevel = new JsonObject();
        userLevel.add("levelId", level.get("levelId"));
        userLevel.add("discipline", learn.get("discipline"));
        userLevel.add("levelEn", level.get("levelEn"));
        JsonObject log = new JsonObject();
        log.add("levelId", level.get("levelId"));
        log.add("phaseId", phase.get("phaseId"));
        log.addProperty("ipId", Long.parseLong(ipId));
        log.addProperty("done", 0);
        log.add("lessonIds", lessonIds);
        log.add("learnedLessonIds", new JsonArray());
        JsonObject map = new JsonObject();
        map.add("userLevel", userLevel);
        map.add("lessonIPList", friends);
        map.add("phase", phaseDTO(level, phase, ipId));
        map.add("lessons", lessons);
        map.add("userLearnLog", log);
        return HomeApis.result(map);
    }

    /**
     * The learn report's weeks of learned lessons from the asked week on. Lessons are learned only from a
     * lesson's player, which needs sign-in (see lessonMap), so no week holds a lesson and none follows.
     */
    static JsonElement learnReport(LocalServer.Call call) {
        JsonObject report = new JsonObject();
        report.addProperty("hasMore", false);
        report.add("learnReports", new JsonArray());
        return HomeApis.result(report);
    }

    // ===== interaction =====

    /**
     * Today's tasks, each naming its catalogue book or show. A task is reported done only after sign-in,
     * which stays signed out here, so none is done and no star is won.
     */
    static JsonElement dailyTasks(LocalServer.Call call) {
        Catalogue c = Catalogue.get();
        JsonObject daily = block("dailyTasks");
        JsonArray tasks = new JsonArray();
        List<JsonObject> all = objects(daily, "tasks");
        for (int i = 0; i < all.size(); i++) {
            JsonObject t = all.get(i);
            boolean book = t.has("book");
            JsonObject entry = book ? c.book(t.get("book").getAsString()) : c.show(t.get("show").getAsString());
            JsonObject dto = new JsonObject();
            dto.add("taskId", t.get("taskId"));
            dto.add("name", t.get("name"));
            dto.addProperty("rewardStarNum", t.get("stars").getAsString());
            dto.addProperty("type", book ? "picturebook" : "show");
            dto.add("dataId", book ? t.get("book") : t.get("show"));
            dto.addProperty("dataName", Catalogue.title(entry));
            dto.addProperty("pic", Catalogue.img(entry));
            dto.addProperty("taskStatus", false);
            dto.addProperty("sort", i + 1);
            tasks.add(dto);
        }
        JsonObject page = new JsonObject();
        page.add("explain", daily.get("explain"));
        page.addProperty("starCount", 0);
        page.add("taskList", tasks);
        return HomeApis.result(page);
    }

    /** What the IP says or shows in a scene. */
    static JsonElement voiceScene(LocalServer.Call call) throws LocalServer.Failure {
        JsonObject scene = byField(Catalogue.get().list("voiceScenes"), "scene", call.str("scene"));
        if (scene == null) {
            throw HomeApis.notFound("scene", call.str("scene"));
        }
        JsonObject dto = new JsonObject();
        for (String key : new String[]{"showType", "showText", "ttsText", "ttsTextEn", "jumpUrl"}) {
            if (scene.has(key)) {
                dto.add(key, scene.get(key));
            }
        }
        if (scene.has("img")) {
            dto.addProperty("picUrl", Catalogue.img(scene));
        }
        return HomeApis.result(dto);
    }

    // ===== AI partner =====

    private static JsonObject partner(String ipKey) throws LocalServer.Failure {
        JsonObject ip = byField(objects(block("aiPartners"), "ips"), "ipKey", ipKey);
        if (ip == null) {
            throw HomeApis.notFound("ip", ipKey);
        }
        return ip;
    }

    private static JsonObject ipResource(JsonObject ip) {
        JsonObject star = Catalogue.get().star(ip.get("star").getAsString());
        String img = Catalogue.img(star);
        String bg = LocalServer.fileUrl(ip.get("bg").getAsString());
        JsonObject dto = new JsonObject();
        dto.add("ipKey", ip.get("ipKey"));
        dto.add("id", ip.get("id"));
        dto.add("roleId", ip.get("roleId"));
        dto.add("name", star.get("name"));
        for (String key : new String[]{"ipImage", "ipEnterImage", "ipChangeImage"}) {
            dto.addProperty(key, img);
        }
        String role = LocalServer.fileUrl(ip.get("role").getAsString());
        for (String key : new String[]{"ipBreatheImage", "ipSadImage", "ipHappyImage", "ipHappyImage2"}) {
            dto.addProperty(key, role);
        }
        dto.addProperty("ipMainBgImg", bg);
        dto.addProperty("ipMainBgImgPad", bg);
        dto.addProperty("xxykBgImg", bg);
        return dto;
    }

    private static JsonArray guides(JsonObject ip) {
        JsonArray out = new JsonArray();
        List<JsonObject> all = objects(ip, "guides");
        for (int i = 0; i < all.size(); i++) {
            JsonObject dto = new JsonObject();
            dto.addProperty("id", ip.get("id").getAsLong() * 100 + i + 1);
            dto.add("ipKey", ip.get("ipKey"));
            dto.addProperty("topicGuideKey", ip.get("ipKey").getAsString() + "." + all.get(i).get("type").getAsString());
            dto.add("type", all.get(i).get("type"));
            dto.add("text", all.get(i).get("text"));
            out.add(dto);
        }
        return out;
    }

    /** The IPs in catalogue order with all their guides. */
    static JsonElement ipList(LocalServer.Call call) {
        JsonArray resources = new JsonArray();
        JsonArray guides = new JsonArray();
        for (JsonObject ip : objects(block("aiPartners"), "ips")) {
            resources.add(ipResource(ip));
            guides.addAll(guides(ip));
        }
        JsonObject list = new JsonObject();
        list.add("ipResourceList", resources);
        list.add("ipTopicGuideList", guides);
        list.addProperty("hasSelect", false);
        return HomeApis.result(list);
    }

    /** An IP's home: the IP, its guides, function icons and knowledge topics. */
    static JsonElement ipHome(LocalServer.Call call) throws LocalServer.Failure {
        JsonObject ip = partner(call.str("ipKey"));
        JsonArray resources = new JsonArray();
        resources.add(ipResource(ip));
        JsonArray icons = new JsonArray();
        for (JsonObject f : objects(ip, "functions")) {
            JsonObject dto = new JsonObject();
            dto.add("iconKey", f.get("iconKey"));
            dto.add("text", f.get("text"));
            dto.addProperty("icon", Catalogue.img(f));
            if (f.has("actionUrl")) {
                dto.add("actionUrl", f.get("actionUrl"));
            }
            dto.addProperty("xxykDisplay", true);
            dto.addProperty("ottDisplay", false);
            icons.add(dto);
        }
        JsonArray knowledge = new JsonArray();
        List<JsonObject> all = objects(ip, "knowledge");
        for (int i = 0; i < all.size(); i++) {
            JsonObject dto = topicDTO(all.get(i));
            dto.addProperty("id", ip.get("id").getAsLong() * 100 + i + 1);
            dto.add("topic", all.get(i).get("topic"));
            dto.addProperty("bubbleImage", dto.get("topicImage").getAsString());
            dto.addProperty("sort", i + 1);
            dto.addProperty("showThumbUrl", dto.get("topicImage").getAsString());
            knowledge.add(dto);
        }
        JsonObject home = new JsonObject();
        home.add("ipResourceList", resources);
        home.add("ipTopicGuideList", guides(ip));
        home.add("ipFunctionIconList", icons);
        home.add("ipKnowledgeList", knowledge);
        return HomeApis.result(home);
    }

    private static JsonObject topicDTO(JsonObject k) {
        JsonObject show = Catalogue.get().show(k.get("show").getAsString());
        JsonObject dto = new JsonObject();
        dto.add("knowledgeKey", k.get("knowledgeKey"));
        dto.add("topicTitle", k.get("topic"));
        dto.addProperty("topicImage", Catalogue.img(show));
        dto.add("showId", show.get("showId"));
        return dto;
    }

    /** A knowledge topic opened from its wiki page: known topics only. */
    static JsonElement viewKnowledge(LocalServer.Call call) throws LocalServer.Failure {
        String key = call.str("knowledgeKey");
        for (JsonObject ip : objects(block("aiPartners"), "ips")) {
            if (byField(objects(ip, "knowledge"), "knowledgeKey", key) != null) {
                return HomeApis.result(new JsonPrimitive(true));
            }
        }
        throw HomeApis.notFound("knowledge", key);
    }

    /** The knowledge types (only knowledgeTypeKey's when given), each with the IPs' topics of that type. */
    static JsonElement knowledgeTypes(LocalServer.Call call) throws LocalServer.Failure {
        JsonObject partners = block("aiPartners");
        String only = call.str("knowledgeTypeKey");
        JsonArray out = new JsonArray();
        for (JsonObject type : objects(partners, "knowledgeTypes")) {
            String key = type.get("knowledgeTypeKey").getAsString();
            if (!only.isEmpty() && !only.equals(key)) {
                continue;
            }
            JsonArray topics = new JsonArray();
            for (JsonObject ip : objects(partners, "ips")) {
                for (JsonObject k : objects(ip, "knowledge")) {
                    if (k.get("type").getAsString().equals(key)) {
                        topics.add(topicDTO(k));
                    }
                }
            }
            JsonObject dto = new JsonObject();
            dto.add("knowledgeTypeKey", type.get("knowledgeTypeKey"));
            dto.add("typeName", type.get("typeName"));
            dto.addProperty("icon", Catalogue.img(type));
            dto.add("ipKnowledgeDTOList", topics);
            out.add(dto);
        }
        if (out.size() == 0) {
            throw HomeApis.notFound("knowledge type", only);
        }
        return HomeApis.result(out);
    }
}
