/*
 * Writes a two-plugin XML file into a JUnit temporary folder, which is removed after the test. It
 * then loads the file through ConfigXmlParser by its file Uri and looks up both plugins by name in
 * the parsed configs.
 */
package com.youku.oneplayer.config;

import static org.junit.Assert.assertTrue;

import android.net.Uri;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;

/**
 * A plugin without a fold_enable param is foldable, whether it comes first in the file or later.
 */
@RunWith(RobolectricTestRunner.class)
public class ConfigXmlParserTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void firstPluginWithoutFoldParamIsFoldable() throws Exception {
        File file = folder.newFile("plugins.xml");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // Each plugin carries only an enable param, so any fold setting it reports can only
            // come from the parser's default.
            out.write(("<plugins>"
                    + "<plugin name=\"first\"><param name=\"enable\" value=\"true\"/></plugin>"
                    + "<plugin name=\"second\"><param name=\"enable\" value=\"true\"/></plugin>"
                    + "</plugins>").getBytes("UTF-8"));
        }
        ConfigXmlParser parser = new ConfigXmlParser();
        parser.load(RuntimeEnvironment.getApplication(), Uri.fromFile(file));
        // The later plugin is checked before the first; a name missing from the parsed configs
        // fails the test at the call on it.
        assertTrue(parser.getPluginConfigs().get("second").isFoldEnable());
        assertTrue(parser.getPluginConfigs().get("first").isFoldEnable());
    }
}
