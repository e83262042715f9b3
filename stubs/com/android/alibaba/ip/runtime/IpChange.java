// Stand-in for the hot-patch runtime's change hook (outside code, not served by any registry).
// Every method of the app checks a static $ipChange field of this type; nothing in this app sets it.
package com.android.alibaba.ip.runtime;

public interface IpChange {

    Object ipc$dispatch(String id, Object... args);
}
