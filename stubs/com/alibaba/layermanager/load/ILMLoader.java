// Stand-in for the popup layer manager SDK (outside code, not served by any registry).
package com.alibaba.layermanager.load;

import com.alibaba.layermanager.bean.LMLayerInfo;
import com.alibaba.layermanager.exception.LMLayerConfigException;
import java.io.InputStream;
import java.util.List;

/** Reads the layer config. */
public interface ILMLoader {
    void load(InputStream in) throws LMLayerConfigException;

    List<LMLayerInfo> getLayerInfos();
}
