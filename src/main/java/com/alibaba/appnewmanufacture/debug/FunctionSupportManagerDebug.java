/*
 * Debug hook that lets a debug build edit which function names count as supported.
 */
package com.alibaba.appnewmanufacture.debug;

import java.util.List;

public interface FunctionSupportManagerDebug extends IDebug {

    void supported(List<String> functions);

    void unSupported(List<String> functions);
}
