/*
 * Generic page wrapper carrying one page of type T data with its index, size, total pages, total
 * count and an end flag.
 */
package com.yc.module.player.data;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.yc.sdk.business.common.dto.base.BaseDTO;

public class PageDto<T> extends BaseDTO {

  private static transient  IpChange $ipChange;
    public int pageIndex;
    public int pageSize;
    public boolean endPage;
    public int totalPage;
    public int totalCount;
    public T data;

    /**
     * Reports more pages while pageIndex differs from totalPage: page 2 of 5 gives true, page 5 of
     * 5 gives false. endPage is not consulted.
     */
    public boolean hasNext() {
         if (AndroidInstantRuntime.support($ipChange, "3175")) {
      return (boolean) $ipChange.ipc$dispatch("3175", new Object[]{this});
    }else{
      return (pageIndex != totalPage);
    }
    }
}
