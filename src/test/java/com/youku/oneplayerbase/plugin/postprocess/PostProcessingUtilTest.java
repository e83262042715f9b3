/*
 * Puts a stub config getter on the OrangeConfigProxy singleton and checks that PostProcessingUtil
 * reads the switch for a given namespace through it. The stub answers "1" only for key
 * app_post_processing_switch in namespace pp_hdr, and the caller's default for anything else. Its
 * other methods return null or do nothing. tearDown sets the getter back to null after each test,
 * because the stub would otherwise stay on the shared singleton.
 */
package com.youku.oneplayerbase.plugin.postprocess;

import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.youku.media.arch.instruments.ConfigFetcher;
import com.youku.player.util.OrangeConfigProxy;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Map;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PostProcessingUtilTest {

    @After
    public void tearDown() {
        OrangeConfigProxy.getInstance().setConfigGetter(null);
    }

    /** A namespace whose config sets the post-processing switch to "1" reads as switched on. */
    @Test
    public void switchIsReadFromTheNamespacesConfig() {
        OrangeConfigProxy.getInstance().setConfigGetter(new ConfigFetcher.ConfigGetter() {
            @Override
            public String getConfig(String namespace, String key, String defaultValue) {
                // Any other namespace or key falls back to the default, so the switch reads as on
                // only if the lookup uses the very namespace passed to isPostProcessingSwitchOn.
                return "pp_hdr".equals(namespace) && "app_post_processing_switch".equals(key) ? "1" : defaultValue;
            }

            @Override
            public Map<String, String> getConfigs(String namespace) {
                return null;
            }

            @Override
            public void registerConfigUpdateListener(String[] namespaces, ConfigFetcher.OnConfigUpdatedListener listener) {
            }

            @Override
            public void unregisterConfigUpdateListener(String[] namespaces) {
            }
        });

        assertTrue(PostProcessingUtil.isPostProcessingSwitchOn("pp_hdr"));
    }
}
