// Stand-in for the Phenix image loading SDK (outside code, not served by any registry).
package com.taobao.phenix.compat.stat;

public interface TBImageRetrieveABListener {
}
