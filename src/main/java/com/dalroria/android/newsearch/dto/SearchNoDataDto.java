/*
 * Holds an empty-result message, an int res value and a noNeedLine flag; the two-argument
 * constructor leaves noNeedLine at its default of false.
 */
package com.dalroria.android.newsearch.dto;

import com.yc.sdk.business.common.dto.base.BaseDTO;

public class SearchNoDataDto extends BaseDTO {

   public String mMsg;
   public int mRes;

   public boolean noNeedLine;

   public SearchNoDataDto(String msg, int res) {
      mMsg = msg;
      mRes = res;
   }


   public SearchNoDataDto(String msg, int res, boolean noNeedLine) {
      mMsg = msg;
      mRes = res;
      this.noNeedLine = noNeedLine;
   }
}
