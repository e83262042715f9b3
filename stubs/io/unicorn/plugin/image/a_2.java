// Stand-in for the Unicorn renderer's image plugin (a renderer engine; outside code, not served by any registry): keeps the image adapter the app sets.
package io.unicorn.plugin.image;

public class a_2 {

    private static final a_2 INSTANCE = new a_2();

    private volatile IUnicornImageAdapter adapter;

    public static a_2 a() {
        return INSTANCE;
    }

    /** The image adapter set, or null. */
    public IUnicornImageAdapter a_6() {
        return adapter;
    }

    public void a(IUnicornImageAdapter adapter) {
        this.adapter = adapter;
    }
}
