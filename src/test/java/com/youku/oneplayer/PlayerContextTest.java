/*
 * Checks that removing a plugin straight after an asynchronous plugin load does not fail. It
 * submits one latch-waiting task per available processor to the event bus's executor, then calls
 * loadPlugins(true) and removePlugin in that order. There is no assertion, so the test passes only
 * if neither call throws.
 */
package com.youku.oneplayer;

import android.app.Activity;

import com.youku.oneplayer.config.PluginConfig2;
import com.youku.oneplayer.plugin.AbsPlugin;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;

/**
 * A plugin can be removed right after an asynchronous plugin load starts, before the bus workers run.
 */
@RunWith(RobolectricTestRunner.class)
public class PlayerContextTest {

    @Test
    public void removePluginRightAfterAsyncLoad() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        PlayerContext playerContext = new PlayerContext(activity);
        PluginConfig2 config = new PluginConfig2();
        config.setName("test_plugin");
        // The anonymous subclass adds no behaviour; it exists only so there is a concrete plugin
        // to hand to removePlugin.
        AbsPlugin plugin = new AbsPlugin(playerContext, config) {
        };
        // Keeps every bus worker busy, so the load tasks wait in the queue.
        final CountDownLatch release = new CountDownLatch(1);
        ExecutorService executor = playerContext.getEventBus().getExecutorService();
        for (int i = 0; i < Runtime.getRuntime().availableProcessors(); i++) {
            executor.execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        release.await();
                    } catch (InterruptedException e) {
                        // Restores the interrupt flag, which the catch would otherwise have
                        // cleared, so the pool thread can still see it after the task returns.
                        Thread.currentThread().interrupt();
                    }
                }
            });
        }
        try {
            playerContext.loadPlugins(true);
            playerContext.removePlugin(plugin);
        } finally {
            // Opens the latch whether or not either call threw, so the blocked tasks end instead
            // of holding pool threads after the test.
            release.countDown();
        }
    }
}
