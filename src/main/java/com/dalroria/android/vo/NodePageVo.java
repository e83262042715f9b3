/*
 * Serializable page of NodeContentVo records with total, page number, page size and a has-next
 * flag.
 */
package com.dalroria.android.vo;

import java.io.Serializable;
import java.util.List;

public class NodePageVo implements Serializable {
    public static int PAGE_NUM = 30;
    public int total;
    public int pageNo;
    public int pageSize;
    public boolean hasNext;
    public List<NodeContentVo> record;
}
