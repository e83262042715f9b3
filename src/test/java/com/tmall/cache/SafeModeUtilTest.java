/*
 * Builds a SafeModeConfig whose last argument is true and checks that the config url starts with
 * its pre-release prefix, followed by version 1.0 and a v query parameter.
 */
package com.tmall.cache;

import static org.junit.Assert.assertTrue;

import com.tmall.SafeModeConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The safe-mode config address follows the build's environment.
 */
@RunWith(RobolectricTestRunner.class)
public class SafeModeUtilTest {

    @Test
    public void preReleaseBuildFetchesThePreReleaseConfig() {
        SafeModeConfig config = new SafeModeConfig(RuntimeEnvironment.getApplication(), "1.0", "ttid", true);

        String url = SafeModeUtil.buildConfigUrl(config);

        // The url is passed as the assertion message so a failure shows it.
        assertTrue(url, url.startsWith(config.preUrlPrefix + "1.0.json?v="));
    }
}
