// Stand-in for the weex devtools inspector's Network domain (outside code, not rebuilt): only the resource kinds a request is tagged with, as the DevTools protocol names them.
package com.taobao.android.weex.inspector;

public class Network {
    public enum ResourceType {
        Document,
        Stylesheet,
        Image,
        Media,
        Font,
        Script,
        XHR,
        Fetch,
        WebSocket,
        Other
    }
}
