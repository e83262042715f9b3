/*
 * fastjson target for the show search reply; result holds the matching NodeContentVo list.
 */
package com.dalroria.android.Mtop;

import com.dalroria.android.vo.NodeContentVo;

import java.io.Serializable;
import java.util.List;

public class SearchShowResult implements Serializable {

    public List<NodeContentVo> result;

    public List<NodeContentVo> getResult() {
        return result;
    }
}
