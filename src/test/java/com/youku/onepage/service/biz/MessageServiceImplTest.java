/*
 * Checks that onServiceWillDetach unregisters every object added through safeRegisterEventBus, so
 * a later post reaches none of them.
 */
package com.youku.onepage.service.biz;

import static org.junit.Assert.assertEquals;

import com.youku.kubus.Event;
import com.youku.kubus.Subscribe;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Detaching the service takes every subscriber off the bus, also two whose hash codes are equal.
 */
@RunWith(RobolectricTestRunner.class)
public class MessageServiceImplTest {

    static class Subscriber {
        int received;

        @Subscribe(eventType = "kubus://test/notification/ping")
        public void onPing(Event event) {
            received++;
        }

        @Override
        public int hashCode() {
            // Every Subscriber hashes to 1, so two distinct instances collide in any hash-based
            // set or map, and both still have to be kept and removed.
            return 1;
        }
    }

    @Test
    public void detachUnregistersSubscribersWithEqualHashCodes() {
        MessageServiceImpl service = new MessageServiceImpl();
        Subscriber first = new Subscriber();
        Subscriber second = new Subscriber();
        service.safeRegisterEventBus(first);
        service.safeRegisterEventBus(second);

        service.onServiceWillDetach();
        // The ping matches onPing's subscribed event type, so any subscriber still registered
        // would raise its count above 0.
        service.post(new Event("kubus://test/notification/ping"));

        assertEquals(0, first.received);
        assertEquals(0, second.received);
    }
}
