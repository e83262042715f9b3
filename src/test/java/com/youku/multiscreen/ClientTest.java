/*
 * Checks how Client identifies and orders discovered devices. Equality and hashing go by device
 * UUID, ignoring letter case, sorting goes by name, and isCloudDev is true for a Cloud device and
 * false for a dlna one.
 */
package com.youku.multiscreen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.alibaba.fastjson.JSON;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ClientTest {

    /** A device as discovery hands it over (JSON, as MultiScreen parses it). */
    private static Client dev(String uuid, String name, String from) {
        // Values are spliced into the JSON text without escaping, so the names used here contain
        // no quotes or backslashes.
        return JSON.parseObject("{\"deviceUuid\":\"" + uuid + "\",\"name\":\"" + name
                + "\",\"manufacturer\":\"Maker\",\"devFrom\":\"" + from
                + "\",\"devDesUrl\":\"http://tv.local:49152/description.xml\"}", Client.class);
    }

    @Test
    public void devicesListKnowsATvByItsUuidAndSortsByName() {
        Client kitchen = dev("UUID-A", "Kitchen TV", "dlna");
        // The copy constructor wraps a device found again with its UUID in lower case and a new
        // name, and it still counts as equal.
        Client rediscovered = new Client(dev("uuid-a", "Kitchen TV (renamed)", "dlna"));
        Client bedroom = dev("uuid-b", "Bedroom TV", "Cloud");

        assertTrue(kitchen.equals(rediscovered));
        assertFalse(kitchen.equals(bedroom));

        List<Client> list = new ArrayList<>(Arrays.asList(kitchen, bedroom));
        // Collections.sort uses Client's natural order, and "Bedroom" sorts before "Kitchen", so
        // Bedroom TV comes first.
        Collections.sort(list);
        assertEquals("Bedroom TV", list.get(0).getName());

        // Only a device that came from the cloud is cast to through the cloud path.
        assertTrue(bedroom.isCloudDev());
        assertFalse(kitchen.isCloudDev());
    }

    @Test
    public void aTvDiscoveredTwiceIsKeptOnceInASet() {
        HashSet<Client> devices = new HashSet<>();
        devices.add(dev("UUID-A", "Kitchen TV", "dlna"));
        // The set keeps one entry, so hashCode has to agree for UUIDs that differ only in case,
        // not just equals.
        devices.add(new Client(dev("uuid-a", "Kitchen TV", "dlna")));

        assertEquals(1, devices.size());
    }
}
