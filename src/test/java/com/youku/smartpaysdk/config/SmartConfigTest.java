/*
 * Stores userB's offer directly in MMKV under yesterday's day-start key and stores userA's offer
 * through putLocalByDate. It then deletes userA's offer and checks that the lookup for userA
 * returns null while userB's offer is still returned with offer b.
 */
package com.youku.smartpaysdk.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Application;

import com.alibaba.fastjson.JSONObject;
import com.youku.smartpaysdk.util.DateUtils;
import com.youku.smartpaysdk.util.MmkvStore;

import java.util.Calendar;
import java.util.Date;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SmartConfigTest {

    /** Using one account's stored pay offer removes only that account's offer; another's stays. */
    @Test
    public void consumingOneAccountsOfferKeepsAnothersOffer() {
        Calendar yesterday = Calendar.getInstance();
        yesterday.add(Calendar.DAY_OF_MONTH, -1);
        // The key is the millisecond timestamp of the start of yesterday, written as a string.
        String yesterdayKey = DateUtils.dayStart(yesterday.getTime()).getTime() + "";
        JSONObject stored = JSONObject.parseObject("{\"" + yesterdayKey + "\":{\"userB\":{\"offer\":\"b\"}}}");
        // The MMKV key is the config name joined to 2 with a hyphen, and the SmartConfig calls
        // below also pass 2.
        MmkvStore.putString(SmartConfig.TAG, "CREATE_ORDER_NO_PAY-2", stored.toJSONString());
        SmartConfig.putLocalByDate("CREATE_ORDER_NO_PAY",
                JSONObject.parseObject("{\"userA\":{\"offer\":\"a\"}}"), 2);

        SmartConfig.deleteLocalDataByYtid("CREATE_ORDER_NO_PAY", 2, "userA");

        assertNull(SmartConfig.getLastLocalDataByYtid("CREATE_ORDER_NO_PAY", 2, "userA"));
        JSONObject kept = SmartConfig.getLastLocalDataByYtid("CREATE_ORDER_NO_PAY", 2, "userB");
        assertNotNull(kept);
        assertEquals("b", kept.getString("offer"));
    }
}
