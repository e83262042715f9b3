// Part of the local stand-in for the app's servers (see LocalServer): the answers of the players (the kids'
// video player, the audio player, the picture-book reader), computed from the catalogue (Catalogue), the request
// and the kept state: show details with their videos, play lists, download flags, purchase state, questions on
// a video, picture books and their series; the UPS play info of a video (/ups/get.json) with play lists on this
// server, and each book's pages as a zip (/books/BOOKID.zip) read by byte ranges. Nothing is ever bought here:
// a paid show stays unpaid and its videos answer the UPS error of a paid video without sign-in.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;

public final class PlayApis {

    /** The UPS error of a video that does not exist, and of a paid video asked for without sign-in. */
    static final int UPS_NO_VIDEO = -1004;
    static final int UPS_PAID_NOT_LOGGED_IN = -3007;

    /** The UPS show's video type of a show's video and of an album's track. */
    static final int VIDEO_TYPE = 1;
    static final int AUDIO_TYPE = 9;

    /**
     * Bytes a second of a stream's one segment (/ups/ts), MPEG-TS packets of 188 bytes that nothing decodes here:
     * ten a second for video, two for audio, so a downloaded video stays small.
     */
    static final int TS_PACKET = 188;
    static final int VIDEO_BYTES = 10 * TS_PACKET;
    static final int AUDIO_BYTES = 2 * TS_PACKET;

    private PlayApis() {
    }

    static void register() {
        LocalServer.mtop("mtop.youku.huluwa.dispatcher.show.getShowDetail", PlayApis::showDetail);
        LocalServer.mtop("mtop.youku.huluwa.dispatcher.playlist.detail", PlayApis::playList);
        LocalServer.mtop("mtop.youku.leibao.downloadflag.load", PlayApis::downloadFlags);
        LocalServer.mtop("mtop.youku.huluwa.dispatcher.show.purchaseStatus", PlayApis::purchaseStatus);
        LocalServer.mtop("mtop.alidme.xgou.payinfo", PlayApis::payInfo);
        LocalServer.mtop("mtop.tudou.subscribe.service.subscribe.favourite.isfav", PlayApis::isFavourite);
        LocalServer.mtop("mtop.youku.huluwa.interact.watchquestion.getRelatedWatchQuestion", PlayApis::watchQuestion);
        LocalServer.mtop("mtop.youku.huluwa.dispatcher.picturebook.bookDetail", PlayApis::bookDetail);
        LocalServer.mtop("mtop.youku.huluwa.dispatcher.picturebook.bookSerieDetail", PlayApis::seriesDetail);
        LocalServer.mtop("mtop.youku.huluwa.dispatcher.picturebook.recommendBookList", PlayApis::recommendBooks);
        LocalServer.mtop("mtop.youku.huluwa.interact.bookshelf.entityExist", PlayApis::inBookshelf);
        LocalServer.route("/ups/get.json", PlayApis::ups);
        LocalServer.route("/ups/m3u8", PlayApis::m3u8);
        LocalServer.route("/ups/ts", PlayApis::segment);
        LocalServer.route("/books/", PlayApis::bookZip);
    }

    static boolean paid(JsonObject entry) {
        return entry.has("paid") && entry.get("paid").getAsBoolean();
    }

    /** The show or album of showId, or the one holding videoId. */
    static JsonObject owner(LocalServer.Call call) throws LocalServer.Failure {
        Catalogue c = Catalogue.get();
        String showId = call.str("showId");
        JsonObject owner = showId.isEmpty() ? c.ownerOf(call.str("videoId")) : c.show(showId);
        if (owner == null && !showId.isEmpty()) {
            owner = c.album(showId);
        }
        if (owner == null) {
            throw HomeApis.notFound("show", showId.isEmpty() ? call.str("videoId") : showId);
        }
        return owner;
    }

    /** A show as the player reads it; each show is a series of its own, numbered as the show is. */
    static JsonObject showDTO(JsonObject owner) {
        JsonObject dto = HomeApis.showDTO(owner);
        dto.addProperty("showLongId", number(owner.get("showId").getAsString()));
        dto.addProperty("seriesId", number(owner.get("showId").getAsString()));
        return dto;
    }

    /** The number in an id ("s1001" gives 1001). */
    static long number(String id) {
        return Long.parseLong(id.replaceAll("[^0-9]", ""));
    }

    /** A video or track of a show or album; seq counts from 1. */
    static JsonObject videoDTO(JsonObject owner, JsonObject video, int seq) {
        String img = Catalogue.img(owner);
        JsonObject dto = new JsonObject();
        dto.add("videoId", video.get("videoId"));
        dto.addProperty("videoLongId", number(video.get("videoId").getAsString()));
        dto.add("title", video.get("title"));
        dto.add("seconds", video.get("seconds"));
        dto.addProperty("thumbUrl", img);
        dto.addProperty("videoW1H1ThumbUrl", img);
        dto.add("showId", owner.get("showId"));
        dto.addProperty("showVideoSeq", seq);
        dto.addProperty("showVideoStage", seq);
        dto.addProperty("paid", paid(owner));
        dto.addProperty("audioOnly", owner.has("tracks"));
        dto.add("audiolang", new JsonArray());
        return dto;
    }

    static JsonArray videoList(JsonObject owner, int from, int to) {
        List<JsonObject> episodes = Catalogue.episodes(owner);
        JsonArray list = new JsonArray();
        for (int i = from; i < Math.min(to, episodes.size()); i++) {
            list.add(videoDTO(owner, episodes.get(i), i + 1));
        }
        return list;
    }

    /** A show's (or album's) detail and a page of its videos; all of them when not paginated. */
    static JsonElement showDetail(LocalServer.Call call) throws LocalServer.Failure {
        Catalogue c = Catalogue.get();
        JsonObject owner = owner(call);
        int total = Catalogue.episodes(owner).size();
        boolean paged = "true".equals(call.str("pagination"));
        int pageSize = paged ? Math.max(1, call.num("pageSize", 20)) : Math.max(1, total);
        int pageIndex = paged ? Math.max(1, call.num("pageIndex", 1)) : 1;
        int totalPage = Math.max(1, (total + pageSize - 1) / pageSize);
        JsonObject detail = new JsonObject();
        detail.add("show", showDTO(owner));
        detail.add("videoList", videoList(owner, (pageIndex - 1) * pageSize, pageIndex * pageSize));
        JsonArray stars = new JsonArray();
        if (owner.has("starIds")) {
            for (JsonElement id : owner.getAsJsonArray("starIds")) {
                stars.add(HomeApis.starDTO(c.star(id.getAsString())));
            }
        }
        detail.add("starList", stars);
        if (owner.has("brandId")) {
            JsonObject brand = c.brand(owner.get("brandId").getAsString());
            detail.add("brandId", brand.get("brandId"));
            detail.add("brandName", brand.get("name"));
            detail.addProperty("brandIcon", Catalogue.img(brand));
        }
        JsonObject page = new JsonObject();
        page.addProperty("pageIndex", pageIndex);
        page.addProperty("pageSize", pageSize);
        page.addProperty("totalPage", totalPage);
        page.addProperty("totalCount", total);
        page.addProperty("endPage", pageIndex >= totalPage);
        page.add("data", detail);
        return HomeApis.result(page);
    }

    /** A play list's videos, each with its own show. */
    static JsonElement playList(LocalServer.Call call) throws LocalServer.Failure {
        Catalogue c = Catalogue.get();
        JsonObject list = c.find("playlists", "playListId", call.str("playListId"));
        if (list == null) {
            throw HomeApis.notFound("play list", call.str("playListId"));
        }
        JsonArray videos = new JsonArray();
        for (JsonElement id : list.getAsJsonArray("videoIds")) {
            JsonObject owner = c.ownerOf(id.getAsString());
            List<JsonObject> episodes = Catalogue.episodes(owner);
            JsonObject video = c.video(id.getAsString());
            videos.add(videoDTO(owner, video, episodes.indexOf(video) + 1));
        }
        JsonObject out = new JsonObject();
        out.add("videoList", videos);
        return HomeApis.result(out);
    }

    /** Which videos of a show may be downloaded: all of a free show, none of a paid one (VIP only). */
    static JsonElement downloadFlags(LocalServer.Call call) throws LocalServer.Failure {
        Catalogue c = Catalogue.get();
        String id = call.str("id");
        JsonObject owner = c.show(id) != null ? c.show(id) : c.album(id);
        if (owner == null) {
            throw HomeApis.notFound("show", id);
        }
        JsonArray videos = new JsonArray();
        for (JsonObject v : Catalogue.episodes(owner)) {
            JsonObject item = new JsonObject();
            item.add("vid", v.get("videoId"));
            item.add("title", v.get("title"));
            item.addProperty("limit", paid(owner) ? 1 : 0);
            item.addProperty("vipDownloadFlag", paid(owner) ? 1 : 0);
            videos.add(item);
        }
        JsonObject list = new JsonObject();
        list.add("videoList", videos);
        list.addProperty("hasNext", false);
        list.addProperty("total", videos.size());
        JsonObject out = new JsonObject();
        out.add("model", list);
        return out;
    }

    /** Whether the show may be watched whole: a free one may; a paid one is never bought here. */
    static JsonElement purchaseStatus(LocalServer.Call call) throws LocalServer.Failure {
        return HomeApis.result(new JsonPrimitive(!paid(owner(call))));
    }

    /**
     * The pay info the player asks for a video it may not play (req: JSON text with showId and videoId): for a
     * paid show's video, never bought here, the scene shown when its trial ends, with the show's name, and a buy
     * button that opens the membership (mode 1); a free show's has no pay scene.
     */
    static JsonElement payInfo(LocalServer.Call call) throws LocalServer.Failure {
        JsonObject req = call.obj("req");
        Catalogue c = Catalogue.get();
        String showId = req.has("showId") ? req.get("showId").getAsString() : "";
        String videoId = req.has("videoId") ? req.get("videoId").getAsString() : "";
        JsonObject owner = c.show(showId) != null ? c.show(showId) : c.ownerOf(videoId);
        if (owner == null) {
            throw HomeApis.notFound("video", videoId);
        }
        JsonObject attrs = new JsonObject();
        if (paid(owner)) {
            JsonArray components = new JsonArray();
            components.add(payComponent("title", owner.get("showName").getAsString() + " is for members", 0));
            components.add(payComponent("subtitle", "Join the membership to watch every episode", 0));
            components.add(payComponent("buttonBuy", "Join", 1));
            JsonObject scene = new JsonObject();
            scene.addProperty("scene", "trial_end");
            scene.add("components", components);
            JsonArray scenes = new JsonArray();
            scenes.add(scene);
            JsonObject payScenes = new JsonObject();
            payScenes.add("scenes", scenes);
            attrs.add("pay_scenes", payScenes);
        }
        JsonObject out = new JsonObject();
        out.add("playerAttrs", attrs);
        return out;
    }

    /** A pay scene's component by its code; a button (mode above 0) carries its action. */
    static JsonObject payComponent(String code, String text, int mode) {
        JsonObject component = new JsonObject();
        component.addProperty("code", code);
        component.addProperty("text", text);
        if (mode > 0) {
            component.addProperty("type", "button");
            JsonObject action = new JsonObject();
            action.addProperty("mode", mode);
            component.add("action", action);
        }
        return component;
    }

    /** Whether the show (or album) is among the device's collected favourites (UserApis' kept state). */
    static JsonElement isFavourite(LocalServer.Call call) throws LocalServer.Failure {
        String showId = call.str("showid");
        if (Catalogue.get().show(showId) == null && Catalogue.get().album(showId) == null) {
            throw HomeApis.notFound("show", showId);
        }
        return eduResult(new JsonPrimitive(UserApis.collected(Catalogue.get().show(showId) != null ? "show" : "album", showId)));
    }

    /** The question asked after a video, if the catalogue's video has one; none (no result) otherwise. */
    static JsonElement watchQuestion(LocalServer.Call call) throws LocalServer.Failure {
        JsonObject video = Catalogue.get().video(call.str("relateId"));
        if (video == null) {
            throw HomeApis.notFound("video", call.str("relateId"));
        }
        if (!video.has("question")) {
            return eduResult(null);
        }
        JsonObject q = video.getAsJsonObject("question");
        JsonObject dto = new JsonObject();
        dto.add("id", q.get("id"));
        dto.add("videoId", video.get("videoId"));
        dto.add("title", q.get("title"));
        JsonArray options = q.getAsJsonArray("options");
        for (int i = 0; i < options.size(); i++) {
            dto.add("option" + (char) ('A' + i) + "Title", options.get(i));
        }
        dto.add("rightAnwser", q.get("answer"));
        dto.addProperty("relateType", "video");
        return eduResult(dto);
    }

    static JsonObject eduResult(JsonElement result) {
        JsonObject data = new JsonObject();
        data.addProperty("failure", false);
        if (result != null) {
            data.add("result", result);
        }
        return data;
    }

    static JsonObject book(String bookId) throws LocalServer.Failure {
        JsonObject book = Catalogue.get().book(bookId);
        if (book == null) {
            throw HomeApis.notFound("book", bookId);
        }
        return book;
    }

    /** A book with its zip: the URL, the key its password comes from and each entry's byte range. */
    static JsonElement bookDetail(LocalServer.Call call) throws LocalServer.Failure {
        JsonObject book = book(call.str("bookId"));
        JsonObject dto = HomeApis.bookDTO(Catalogue.get(), book);
        JsonArray ranges;
        try {
            ranges = Catalogue.bookZip(book);
        } catch (IOException e) {
            throw new LocalServer.Failure("FAIL_SYS_SERVICE_INNER_FAULT", "book zip: " + e);
        }
        dto.addProperty("zipUrl", LocalServer.base() + "/books/" + book.get("bookId").getAsString() + ".zip");
        dto.add("secretKey", book.get("secretKey"));
        dto.addProperty("zipPageSizeInfo", ranges.toString());
        dto.addProperty("zipFileSize", Catalogue.bookZipFile(book).length());
        dto.addProperty("hilightReading", false);
        return HomeApis.result(dto);
    }

    static JsonObject seriesDTO(Catalogue c, JsonObject series) {
        String seriesId = series.get("seriesId").getAsString();
        JsonArray books = new JsonArray();
        for (JsonObject b : c.booksOf(seriesId)) {
            books.add(HomeApis.bookDTO(c, b));
        }
        JsonObject dto = new JsonObject();
        dto.add("bookSerieId", series.get("seriesId"));
        dto.add("bookSerieName", series.get("name"));
        dto.addProperty("cover", Catalogue.img(series));
        dto.add("startColor", series.get("color"));
        dto.add("endColor", series.get("colorEnd"));
        dto.add("cornerMarkColor", series.get("color"));
        dto.addProperty("totalBooks", books.size());
        dto.addProperty("paid", false);
        dto.add("bookList", books);
        return dto;
    }

    static JsonElement seriesDetail(LocalServer.Call call) throws LocalServer.Failure {
        Catalogue c = Catalogue.get();
        JsonObject series = c.series(call.str("serieId"));
        if (series == null) {
            throw HomeApis.notFound("book series", call.str("serieId"));
        }
        return HomeApis.result(seriesDTO(c, series));
    }

    /** The books to read after one: the rest of its series, then the other books. */
    static JsonElement recommendBooks(LocalServer.Call call) throws LocalServer.Failure {
        Catalogue c = Catalogue.get();
        JsonObject book = book(call.str("bookId"));
        JsonArray out = new JsonArray();
        for (boolean sameSeries : new boolean[]{true, false}) {
            for (JsonObject b : c.list("books")) {
                if (b != book && b.get("seriesId").equals(book.get("seriesId")) == sameSeries) {
                    out.add(HomeApis.bookDTO(c, b));
                }
            }
        }
        return HomeApis.result(out);
    }

    /** Whether a book or series is among the device's collected entries (UserApis' kept state). */
    static JsonElement inBookshelf(LocalServer.Call call) throws LocalServer.Failure {
        String type = call.str("entityType");
        String id = call.str("entityId");
        Catalogue c = Catalogue.get();
        if ("bookseries".equals(type) ? c.series(id) == null : c.book(id) == null) {
            throw HomeApis.notFound(type, id);
        }
        JsonObject out = new JsonObject();
        out.addProperty("entityInBookshelf", UserApis.collected("bookseries".equals(type) ? "bookseries" : "picturebook", id));
        return HomeApis.result(out);
    }

    /**
     * The UPS play info of ?vid=: the video and its show, and its streams, whose play lists are on this server:
     * a show's video has a video stream and its sound alone, an album's track only the sound; a paid show's video answers the UPS error
     * of a paid video without sign-in, an unknown video the error of a missing one.
     */
    static void ups(HttpExchange exchange) throws IOException {
        Map<String, String> query = LocalServer.form(exchange.getRequestURI().getRawQuery());
        String vid = query.getOrDefault("vid", "");
        Catalogue c = Catalogue.get();
        JsonObject owner = c.ownerOf(vid);
        JsonObject data = new JsonObject();
        JsonObject ups = new JsonObject();
        ups.addProperty("psid", Long.toHexString(System.nanoTime()));
        ups.addProperty("ups_ts", String.valueOf(System.currentTimeMillis() / 1000));
        data.add("ups", ups);
        if (owner == null) {
            data.add("error", upsError(UPS_NO_VIDEO, "no video " + vid));
        } else {
            JsonObject v = c.video(vid);
            boolean audio = owner.has("tracks");
            JsonObject video = new JsonObject();
            video.addProperty("id", vid);
            video.addProperty("encodeid", vid);
            video.add("title", v.get("title"));
            video.add("seconds", v.get("seconds"));
            video.addProperty("logo", Catalogue.img(owner));
            video.addProperty("audioOnly", audio ? 1 : 0);
            video.add("type", new JsonArray());
            data.add("video", video);
            JsonObject show = new JsonObject();
            show.add("encodeid", owner.get("showId"));
            show.add("title", owner.get("showName"));
            show.addProperty("show_thumburl", Catalogue.img(owner));
            show.addProperty("show_vthumburl", Catalogue.img(owner));
            show.addProperty("stage", Catalogue.episodes(owner).indexOf(v) + 1);
            show.addProperty("episode_total", Catalogue.episodes(owner).size());
            show.addProperty("video_pay", paid(owner) ? 1 : 0);
            show.addProperty("video_type", audio ? AUDIO_TYPE : VIDEO_TYPE);
            data.add("show", show);
            if (paid(owner)) {
                data.add("error", upsError(UPS_PAID_NOT_LOGGED_IN, "paid video, not signed in"));
                // The video's stream types by language, which the player reads with it: none is offered.
                video.add("stream_types", new JsonObject());
            } else {
                JsonArray streams = new JsonArray();
                if (!audio) {
                    streams.add(stream(vid, "mp4hd2", v.get("seconds").getAsInt()));
                }
                streams.add(stream(vid, "audio", v.get("seconds").getAsInt()));
                data.add("stream", streams);
                // The video's stream types by audio language, as the stream list has them.
                JsonObject streamTypes = new JsonObject();
                streamTypes.add("default", new JsonArray());
                for (int i = 0; i < streams.size(); i++) {
                    streamTypes.getAsJsonArray("default").add(streams.get(i).getAsJsonObject().get("stream_type"));
                }
                video.add("stream_types", streamTypes);
            }
        }
        JsonObject body = new JsonObject();
        body.add("data", data);
        System.out.println("[server] GET " + exchange.getRequestURI().getPath() + " vid=" + vid
                + (data.has("error") ? " -> " + data.getAsJsonObject("error").get("code") : " -> stream"));
        LocalServer.send(exchange, 200, "application/json;charset=UTF-8", body.toString().getBytes(StandardCharsets.UTF_8));
    }

    /**
     * One stream of a video in its one language ("default"), whose play list is on this server: a video stream
     * (mp4hd2) or its sound alone ("audio", quality 9, which the kids' player's audio-only mode plays).
     */
    static JsonObject stream(String vid, String type, int seconds) {
        boolean audio = "audio".equals(type);
        int ms = seconds * 1000;
        long size = (long) seconds * (audio ? AUDIO_BYTES : VIDEO_BYTES);
        JsonObject seg = new JsonObject();
        seg.addProperty("cdn_url", segmentUrl(vid, type));
        seg.addProperty("size", size);
        seg.addProperty("fileid", vid + "-" + type);
        seg.addProperty("total_milliseconds_video", ms);
        seg.addProperty("total_milliseconds_audio", ms);
        JsonArray segs = new JsonArray();
        segs.add(seg);
        JsonObject stream = new JsonObject();
        stream.addProperty("stream_type", type);
        stream.addProperty("media_type", audio ? "audio" : "standard");
        stream.addProperty("audio_lang", "default");
        stream.addProperty("drm_type", "default");
        stream.addProperty("width", audio ? 0 : 1280);
        stream.addProperty("height", audio ? 0 : 720);
        stream.addProperty("milliseconds_video", ms);
        stream.addProperty("milliseconds_audio", ms);
        stream.addProperty("size", size);
        stream.addProperty("m3u8_url", LocalServer.base() + "/ups/m3u8?vid=" + vid + "&type=" + type);
        stream.add("segs", segs);
        return stream;
    }

    static JsonObject upsError(int code, String note) {
        JsonObject error = new JsonObject();
        error.addProperty("code", code);
        error.addProperty("note", note);
        return error;
    }

    /** The HLS play list of a video's stream: the video's length in one segment, which nothing decodes here. */
    static void m3u8(HttpExchange exchange) throws IOException {
        Map<String, String> query = LocalServer.form(exchange.getRequestURI().getRawQuery());
        JsonObject v = Catalogue.get().video(query.getOrDefault("vid", ""));
        if (v == null) {
            LocalServer.send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            return;
        }
        int seconds = v.get("seconds").getAsInt();
        String list = "#EXTM3U\n#EXT-X-VERSION:3\n#EXT-X-TARGETDURATION:" + seconds + "\n#EXT-X-MEDIA-SEQUENCE:0\n"
                + "#EXTINF:" + seconds + ".0,\n" + segmentUrl(v.get("videoId").getAsString(), query.getOrDefault("type", "")) + "\n"
                + "#EXT-X-ENDLIST\n";
        LocalServer.send(exchange, 200, "application/vnd.apple.mpegurl", list.getBytes(StandardCharsets.UTF_8));
    }

    static String segmentUrl(String vid, String type) {
        return LocalServer.base() + "/ups/ts?vid=" + vid + "&type=" + type;
    }

    /**
     * A stream's one segment (/ups/ts?vid=&type=), whole or by Range: the video's length in MPEG-TS null packets
     * (sync byte, PID 0x1FFF), as many bytes as the UPS answer gives as its size; made once in the state folder.
     */
    static synchronized void segment(HttpExchange exchange) throws IOException {
        Map<String, String> query = LocalServer.form(exchange.getRequestURI().getRawQuery());
        JsonObject v = Catalogue.get().video(query.getOrDefault("vid", ""));
        String type = query.getOrDefault("type", "");
        File ts = new File(LocalServer.stateDir(), "ups/" + query.get("vid") + "-" + type + ".ts");
        if (v != null && !ts.isFile()) {
            byte[] bytes = new byte[v.get("seconds").getAsInt() * ("audio".equals(type) ? AUDIO_BYTES : VIDEO_BYTES)];
            for (int i = 0; i < bytes.length; i += TS_PACKET) {
                bytes[i] = 0x47;
                bytes[i + 1] = 0x1F;
                bytes[i + 2] = (byte) 0xFF;
                bytes[i + 3] = 0x10;
            }
            ts.getParentFile().mkdirs();
            Files.write(ts.toPath(), bytes);
        }
        LocalServer.file(exchange, v != null ? ts : new File(LocalServer.dataDir(), "files/none"));
    }

    /** /books/BOOKID.zip: the book's zip as bookDetail made it, whole or by Range. */
    static void bookZip(HttpExchange exchange) throws IOException {
        String name = exchange.getRequestURI().getPath().substring("/books/".length());
        JsonObject book = Catalogue.get().book(name.endsWith(".zip") ? name.substring(0, name.length() - 4) : name);
        File zip = book == null ? null : Catalogue.bookZipFile(book);
        if (zip != null && !zip.isFile()) {
            Catalogue.bookZip(book);
        }
        LocalServer.file(exchange, zip != null ? zip : new File(LocalServer.dataDir(), "files/none"));
    }
}
