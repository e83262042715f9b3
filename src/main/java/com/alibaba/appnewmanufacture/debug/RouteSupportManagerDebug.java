/*
 * Debug hook that lets a debug build edit which route schemas count as removed.
 */
package com.alibaba.appnewmanufacture.debug;

import java.util.List;

public interface RouteSupportManagerDebug extends IDebug {
    void supported(List<String> routes);

    void unSupported(List<String> routes);

}
