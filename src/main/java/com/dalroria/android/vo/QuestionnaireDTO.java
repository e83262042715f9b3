/*
 * Holds one questionnaire entry and decides whether it is open right now. isValid needs a jump URL
 * and both time strings, parses the times once into cached millisecond fields, and checks the
 * current clock against that range.
 */
package com.dalroria.android.vo;

import android.text.TextUtils;

import com.yc.sdk.business.common.dto.base.BaseDTO;

import java.io.Serializable;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class QuestionnaireDTO extends BaseDTO implements Serializable {

   public String name;

   public String description;

   public String startTime;

   public String endTime;

   public String jumpUrl;

   public long id;

   /**
    * -1 means the times are not parsed yet or failed to parse, so the next isValid call tries
    * again.
    */
   public long startLongTime = -1L;
   public long endLongTime = -1L;

   public boolean isValid() {
      if( TextUtils.isEmpty(jumpUrl) || TextUtils.isEmpty(startTime) || TextUtils.isEmpty(endTime)){
         return false;
      }

      if(startLongTime == -1 || endLongTime == -1){
         // 转换时间
         DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
         try {
            final Date startDate = df.parse(startTime);
            final Date endDate = df.parse(endTime);

            if(startDate != null && endDate != null){
               startLongTime = startDate.getTime();
               endLongTime = endDate.getTime();
            }
         } catch (ParseException e) {
            // Both stay -1 on failure, and then current > -1 is true at the range check, so
            // isValid returns false.
            startLongTime = -1L;
            endLongTime = -1L;
         }
      }

      // Both bounds are inclusive: a clock equal to startLongTime or to endLongTime still counts
      // as valid.
      final long current = System.currentTimeMillis();

      if(current < startLongTime || current > endLongTime){
         return false;
      }

      return true;

   }
}
