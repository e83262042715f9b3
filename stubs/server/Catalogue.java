// Part of the local stand-in for the app's servers (see LocalServer): the catalogue that the answers are
// computed from, stubs/server/catalogue.json, read once, with lookups by id. Entries stay the catalogue's own
// JSON objects (its keys are the documentation); images are paths under files/ (url() makes them URLs).
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import net.lingala.zip4j.io.outputstream.ZipOutputStream;
import net.lingala.zip4j.model.ZipParameters;
import net.lingala.zip4j.model.enums.EncryptionMethod;

import java.io.File;
import java.io.FileOutputStream;
import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public final class Catalogue {

    private static Catalogue instance;

    public final JsonObject root;

    private Catalogue(JsonObject root) {
        this.root = root;
    }

    /** The catalogue of the server's data folder, read on first use. */
    public static synchronized Catalogue get() {
        if (instance == null) {
            File file = new File(LocalServer.dataDir(), "catalogue.json");
            try (Reader in = Files.newBufferedReader(file.toPath(), StandardCharsets.UTF_8)) {
                instance = new Catalogue(JsonParser.parseReader(in).getAsJsonObject());
            } catch (IOException e) {
                throw new IllegalStateException("catalogue not readable: " + file, e);
            }
        }
        return instance;
    }

    /** The entries of a top-level list: shows, albums, books, bookSeries, stars, brands, rankFeeds, nodes. */
    public List<JsonObject> list(String key) {
        List<JsonObject> out = new ArrayList<JsonObject>();
        JsonArray array = root.getAsJsonArray(key);
        if (array != null) {
            for (JsonElement e : array) {
                out.add(e.getAsJsonObject());
            }
        }
        return out;
    }

    /** The entry of a list whose field has this value (compared as text); null when none. */
    public JsonObject find(String key, String field, String value) {
        for (JsonObject o : list(key)) {
            if (o.has(field) && o.get(field).getAsString().equals(value)) {
                return o;
            }
        }
        return null;
    }

    public JsonObject show(String showId) {
        return find("shows", "showId", showId);
    }

    public JsonObject album(String showId) {
        return find("albums", "showId", showId);
    }

    public JsonObject book(String bookId) {
        return find("books", "bookId", bookId);
    }

    public JsonObject series(String seriesId) {
        return find("bookSeries", "seriesId", seriesId);
    }

    public JsonObject star(String starId) {
        return find("stars", "starId", starId);
    }

    public JsonObject brand(String brandId) {
        return find("brands", "brandId", brandId);
    }

    public JsonObject feed(String feedId) {
        return find("rankFeeds", "feedId", feedId);
    }

    /** The books of a series, in catalogue order. */
    public List<JsonObject> booksOf(String seriesId) {
        List<JsonObject> out = new ArrayList<JsonObject>();
        for (JsonObject b : list("books")) {
            if (b.get("seriesId").getAsString().equals(seriesId)) {
                out.add(b);
            }
        }
        return out;
    }

    /** The show or album holding a video or track (its "videos" or "tracks"); null when none. */
    public JsonObject ownerOf(String videoId) {
        for (String key : new String[]{"shows", "albums"}) {
            for (JsonObject s : list(key)) {
                if (entry(s, videoId) != null) {
                    return s;
                }
            }
        }
        return null;
    }

    /** A video or track by id; null when none. */
    public JsonObject video(String videoId) {
        JsonObject owner = ownerOf(videoId);
        return owner == null ? null : entry(owner, videoId);
    }

    /** The videos of a show or the tracks of an album. */
    public static List<JsonObject> episodes(JsonObject showOrAlbum) {
        JsonArray array = showOrAlbum.has("videos") ? showOrAlbum.getAsJsonArray("videos") : showOrAlbum.getAsJsonArray("tracks");
        List<JsonObject> out = new ArrayList<JsonObject>();
        for (JsonElement e : array) {
            out.add(e.getAsJsonObject());
        }
        return out;
    }

    private static JsonObject entry(JsonObject showOrAlbum, String videoId) {
        for (JsonObject v : episodes(showOrAlbum)) {
            if (v.get("videoId").getAsString().equals(videoId)) {
                return v;
            }
        }
        return null;
    }

    /** A CMS node anywhere in the tree of "nodes"; null when none. */
    public JsonObject node(String id) {
        return node(root.getAsJsonArray("nodes"), id, null, false);
    }

    /** The node whose "nodes" hold this node; null for a top-level node or an unknown id. */
    public JsonObject parentOf(String id) {
        return node(root.getAsJsonArray("nodes"), id, null, true);
    }

    private static JsonObject node(JsonArray nodes, String id, JsonObject parent, boolean wantParent) {
        if (nodes == null) {
            return null;
        }
        for (JsonElement e : nodes) {
            JsonObject n = e.getAsJsonObject();
            if (n.get("id").getAsString().equals(id)) {
                return wantParent ? parent : n;
            }
            JsonObject found = node(n.getAsJsonArray("nodes"), id, n, wantParent);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The title of any entry: showName, bookName, name or title. */
    public static String title(JsonObject entry) {
        for (String key : new String[]{"showName", "bookName", "name", "title"}) {
            if (entry.has(key)) {
                return entry.get(key).getAsString();
            }
        }
        return "";
    }

    /** Whether the entry's title holds the keyword, ignoring case. */
    public static boolean matches(JsonObject entry, String keyword) {
        return !keyword.isEmpty() && title(entry).toLowerCase(Locale.ROOT).contains(keyword.toLowerCase(Locale.ROOT));
    }

    /** The URL of an entry's image ("img"), served from files/. */
    public static String img(JsonObject entry) {
        return entry.has("img") ? LocalServer.fileUrl(entry.get("img").getAsString()) : "";
    }

    /**
     * A book as a zip in the state folder, laid out as the picture-book reader reads it: first the book's
     * info (/bookInfo.json), then per page N (from 0) its page info (/pages/page_N/pageInfo.json, the page's
     * size, image and its number as text) and its image (/image/page_N.png, the book's page image), encrypted with the password
     * the reader derives from the book's secretKey (zipPassword). Returns, per part, the byte range of its
     * entries in the zip: {start, end (inclusive), entryNum, originSize (the entries' bytes)}; the zip is
     * state/books/BOOKID.zip.
     */
    public static JsonArray bookZip(JsonObject book) throws IOException {
        File zip = bookZipFile(book);
        File part = new File(zip.getPath() + ".part");
        zip.getParentFile().mkdirs();
        byte[] page = Files.readAllBytes(new File(LocalServer.dataDir(), "files/" + book.get("pageImg").getAsString()).toPath());
        // A PNG's width and height are the big-endian ints at bytes 16 and 20.
        int width = ((page[16] & 0xff) << 24) | ((page[17] & 0xff) << 16) | ((page[18] & 0xff) << 8) | (page[19] & 0xff);
        int height = ((page[20] & 0xff) << 24) | ((page[21] & 0xff) << 16) | ((page[22] & 0xff) << 8) | (page[23] & 0xff);
        int pages = book.get("pages").getAsInt();
        ZipParameters params = new ZipParameters();
        params.setEncryptFiles(true);
        params.setEncryptionMethod(EncryptionMethod.ZIP_STANDARD);
        JsonArray ranges = new JsonArray();
        CountingStream counter = new CountingStream(new FileOutputStream(part));
        try (ZipOutputStream out = new ZipOutputStream(counter, zipPassword(book.get("secretKey").getAsString()).toCharArray())) {
            JsonObject size = new JsonObject();
            size.addProperty("x", width);
            size.addProperty("y", height);
            JsonObject info = new JsonObject();
            info.add("title", book.get("bookName"));
            info.addProperty("pageCount", pages);
            info.add("size", size);
            JsonObject bookInfo = new JsonObject();
            bookInfo.add("bookCode", book.get("bookId"));
            bookInfo.addProperty("fileVersion", "1");
            bookInfo.add("info", info);
            ranges.add(entries(out, counter, params, new String[]{"/bookInfo.json"},
                    bookInfo.toString().getBytes(StandardCharsets.UTF_8)));
            for (int i = 0; i < pages; i++) {
                JsonObject image = new JsonObject();
                image.addProperty("path", "page_" + i + ".png");
                JsonObject pageInfo = new JsonObject();
                pageInfo.addProperty("id", "page_" + i);
                pageInfo.addProperty("pageNo", i);
                pageInfo.add("image", image);
                pageInfo.add("size", size);
                pageInfo.add("children", pageText(i, width, height));
                ranges.add(entries(out, counter, params,
                        new String[]{"/pages/page_" + i + "/pageInfo.json", "/image/page_" + i + ".png"},
                        pageInfo.toString().getBytes(StandardCharsets.UTF_8), page));
            }
        }
        // Made anew each time with the same layout; the move keeps a reader of the former zip whole.
        Files.move(part.toPath(), zip.toPath(), StandardCopyOption.REPLACE_EXISTING, StandardCopyOption.ATOMIC_MOVE);
        return ranges;
    }

    /** The text on page N: its number ("Page N+1"), across the foot of the page. */
    private static JsonArray pageText(int page, int width, int height) {
        JsonObject size = new JsonObject();
        size.addProperty("x", width);
        size.addProperty("y", height / 4);
        JsonObject position = new JsonObject();
        position.addProperty("x", width / 2);
        position.addProperty("y", height * 7 / 8);
        JsonObject black = new JsonObject();
        black.addProperty("A", 255);
        black.addProperty("R", 0);
        black.addProperty("G", 0);
        black.addProperty("B", 0);
        JsonObject text = new JsonObject();
        text.addProperty("id", "text_" + page);
        text.addProperty("type", "text_type");
        text.add("size", size);
        text.add("position", position);
        text.addProperty("text", "Page " + (page + 1));
        text.addProperty("textSize", height / 8);
        text.add("textColor", black);
        JsonArray children = new JsonArray();
        children.add(text);
        return children;
    }

    /** Writes the named entries and answers their byte range in the zip. */
    private static JsonObject entries(ZipOutputStream out, CountingStream counter, ZipParameters params,
            String[] names, byte[]... contents) throws IOException {
        long start = counter.count;
        long size = 0;
        for (int i = 0; i < names.length; i++) {
            params.setFileNameInZip(names[i]);
            out.putNextEntry(params);
            out.write(contents[i]);
            out.closeEntry();
            size += contents[i].length;
        }
        JsonObject range = new JsonObject();
        range.addProperty("start", start);
        range.addProperty("end", counter.count - 1);
        range.addProperty("entryNum", names.length);
        range.addProperty("originSize", size);
        return range;
    }

    /** The app's part of a book zip's key, from its security store, which holds none in this build. */
    private static final String APP_KEY_PART = null;

    /**
     * A book zip's password as the reader derives it from the book's secretKey: the first 16 upper-case
     * hex digits of the MD5 of the app's part joined with the key (a part that is absent joins as "null").
     */
    static String zipPassword(String secretKey) {
        try {
            byte[] md5 = java.security.MessageDigest.getInstance("MD5").digest((APP_KEY_PART + secretKey).getBytes());
            StringBuilder hex = new StringBuilder();
            for (byte b : md5) {
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString().toUpperCase(Locale.ROOT).substring(0, 16);
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Where bookZip writes a book's zip. */
    public static File bookZipFile(JsonObject book) {
        return new File(LocalServer.stateDir(), "books/" + book.get("bookId").getAsString() + ".zip");
    }

    private static final class CountingStream extends FilterOutputStream {
        long count;

        CountingStream(OutputStream out) {
            super(out);
        }

        @Override
        public void write(int b) throws IOException {
            out.write(b);
            count++;
        }

        @Override
        public void write(byte[] b, int off, int len) throws IOException {
            out.write(b, off, len);
            count += len;
        }
    }
}
