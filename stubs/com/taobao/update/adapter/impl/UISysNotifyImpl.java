// Stand-in for the app update SDK (outside code, not served by any registry).
package com.taobao.update.adapter.impl;

/** Download progress of an update, as the system notification would show it (to the log here). */
public class UISysNotifyImpl extends UINotifyImpl {
}
