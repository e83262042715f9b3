// Stand-in for the Alibaba login SDK's link span in dialog texts (outside code, not served by any registry).
package com.ali.user.mobile.register.old;

import android.text.style.URLSpan;

/**
 * A link in a text; a click opens its URL with the system's viewer.
 */
public class TaoUrlSpan extends URLSpan {

    public TaoUrlSpan(String url) {
        super(url);
    }
}
