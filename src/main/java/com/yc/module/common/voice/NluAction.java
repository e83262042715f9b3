/*
 * An action that also carries the NLU result it was produced from.
 */
package com.yc.module.common.voice;

public class NluAction extends Action {
    public NluResult result;

    public NluAction(String type, Object payload, String source, NluResult result) {
        super(type, payload, source);
        this.result = result;
    }
}
