/*
 * Target type that fastjson fills from the node tree reply; result holds the root NodeVo.
 */
package com.dalroria.android.Mtop;

import com.dalroria.android.vo.NodeVo;

import java.io.Serializable;

public class ClassifyNodeResult implements Serializable {

    public NodeVo result;

    public NodeVo getResult() {
        return result;
    }
}
