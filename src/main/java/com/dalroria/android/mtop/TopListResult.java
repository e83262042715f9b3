/*
 * Holds the list fastjson maps from the node top reply's result key, read through getResult.
 */
package com.dalroria.android.Mtop;

import com.dalroria.android.vo.NodeContentVo;

import java.io.Serializable;
import java.util.List;

/**
 * 兜底数据，必播榜数据的请求
 */

public class TopListResult implements Serializable {

    public List<NodeContentVo> result;

    public List<NodeContentVo> getResult() {
        return result;
    }
}
