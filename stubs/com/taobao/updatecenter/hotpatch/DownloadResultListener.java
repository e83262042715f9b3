// Stand-in for the hot-patch service's download listener (outside code, not served by any registry); callers
// override nothing.
package com.taobao.updatecenter.hotpatch;

public interface DownloadResultListener {
}
