// Stand-in for the Pexode image decoder SDK (outside code, not served by any registry).
package com.taobao.pexode.mimetype;

/** An image type; the constants are the types the decoders know. */
public class a_2 {
    public static final a_2 a = new a_2("JPEG", "image/jpeg");
    public static final a_2 b = new a_2("PNG", "image/png");
    public static final a_2 c = new a_2("WEBP", "image/webp");
    public static final a_2 d = new a_2("WEBP_A", "image/webp");
    public static final a_2 e = new a_2("GIF", "image/gif");

    private final String name;
    private final String mime;

    public a_2(String name, String mime) {
        this.name = name;
        this.mime = mime;
    }

    public String getName() {
        return name;
    }

    public String getMime() {
        return mime;
    }

    public static a_2 fromMime(String mime) {
        for (a_2 t : new a_2[] {a, b, c, e}) {
            if (t.mime.equalsIgnoreCase(mime)) {
                return t;
            }
        }
        return null;
    }

    @Override
    public String toString() {
        return name;
    }
}
