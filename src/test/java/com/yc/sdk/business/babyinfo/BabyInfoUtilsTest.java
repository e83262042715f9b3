/*
 * A birthday two months after today, given as epoch milliseconds, must give an age of 0 from
 * BabyInfoUtils.getAge.
 */
package com.yc.sdk.business.babyinfo;

import static org.junit.Assert.assertEquals;

import java.util.Calendar;

import org.junit.Test;

public class BabyInfoUtilsTest {

    @Test
    public void birthdayTwoMonthsAheadGivesAgeZero() {
        Calendar birthday = Calendar.getInstance();
        birthday.add(Calendar.MONTH, 2);

        assertEquals(0, BabyInfoUtils.getAge(birthday.getTimeInMillis()));
    }
}
