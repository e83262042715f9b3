// Stand-in for the WindVane web container SDK (outside code, not served by any registry).
package android.taobao.windvane.service;

public interface WVEventListener {
    WVEventResult onEvent(int id, WVEventContext ctx, Object... objs);
}
