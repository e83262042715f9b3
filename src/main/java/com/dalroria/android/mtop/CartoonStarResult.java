/*
 * Holds the cartoon star list that StarListMtopRequest has fastjson fill from the reply's result
 * key.
 */
package com.dalroria.android.Mtop;

import com.dalroria.android.vo.CartoonStarVo;

import java.io.Serializable;
import java.util.List;

public class CartoonStarResult implements Serializable {

    public List<CartoonStarVo> result;

    public List<CartoonStarVo> getResult() {
        return result;
    }
}
