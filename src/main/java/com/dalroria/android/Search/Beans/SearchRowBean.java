/*
 * Holds up to four entries for one result row; an unused slot stays null.
 */
package com.dalroria.android.Search.Beans;

import com.dalroria.android.vo.NodeContentVo;

public class SearchRowBean {
    public NodeContentVo item0 = null;
    public NodeContentVo item1 = null;
    public NodeContentVo item2 = null;
    public NodeContentVo item3 = null;
}
