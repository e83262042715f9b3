// Stand-in for the downloader SDK (outside code, not served by any registry).
package com.taobao.downloader.request;

/** Changes to a running request; y = foreground (null = unchanged). */
public class a_2 {
    public Boolean y;
    public Integer priority;
}
