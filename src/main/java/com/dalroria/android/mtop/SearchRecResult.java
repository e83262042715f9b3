/*
 * fastjson target for the search recommend reply; result holds one SearchRecVo.
 */
package com.dalroria.android.Mtop;

import com.dalroria.android.vo.SearchRecVo;

import java.io.Serializable;

public class SearchRecResult implements Serializable {

    public SearchRecVo result;

    public SearchRecVo getResult() {
        return result;
    }
}
