// Stand-in for the Phenix image loading SDK (outside code, not served by any registry).
package com.taobao.phenix.cache;

/** Lets the app change the memory (z) and disk (A) cache keys of a URL. */
public class a_2 {
    public String z(String imageUri, String defaultKey) {
        return defaultKey;
    }

    public String A(String imageUri, String defaultKey) {
        return defaultKey;
    }
}
