// Stand-in for the WindVane web container SDK (outside code, not served by any registry).
package android.taobao.windvane.extra.jsbridge;

/** The camera bridge's upload service under this version's name. */
public class b_2 extends TBUploadService {
}
