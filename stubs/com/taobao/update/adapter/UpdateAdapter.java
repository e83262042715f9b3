// Stand-in for the app update SDK (outside code, not served by any registry).
package com.taobao.update.adapter;

/** The update service's hooks into the app (none needed here). */
public class UpdateAdapter {
}
