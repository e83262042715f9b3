/*
 * Serializable pair of one recommended search keyword and the shows listed for it.
 */
package com.dalroria.android.vo;

import com.draralor.entity.YoukuShowAllBaseRBO;

import java.io.Serializable;
import java.util.List;

public class SearchRecVo implements Serializable{
    public String recKeyword;
    public List<YoukuShowAllBaseRBO> recShowList;
}
