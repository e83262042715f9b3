/*
 * Feeds a server response string to XStarResultRoot.parseHttpResultToModel and checks the texts
 * and link of the returned CellularInterruptInfo. The monet-breaking entry has an empty
 * extProperty and an empty materialValue object. The monet-breaking-toast entry carries the jump
 * link in its extProperty and the texts in its materialValue, each as JSON encoded inside a
 * string. The expected button text equals the toast's title.
 */
package com.youku.player2.plugin.cellular.data.request;

import static org.junit.Assert.assertEquals;

import com.youku.player2.plugin.cellular.data.model.CellularInterruptInfo;
import com.youku.player2.plugin.player3gTip.BasePlayer3gStrategy;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The free-flow interrupt config from the server, parsed into the texts the cellular popup shows.
 */
@RunWith(RobolectricTestRunner.class)
public class XStarResultRootTest {

    /**
     * Keeps the static flag's value from before the test so restoreTheFlag can put it back, since
     * the flag is shared by every test in the JVM.
     */
    private boolean skipTipFlag;

    @Before
    public void showThePopupRatherThanTheToast() {
        skipTipFlag = BasePlayer3gStrategy.externalSkipTipFlag;
        // With the flag false, the skip-tip path is off for the parse under test.
        BasePlayer3gStrategy.externalSkipTipFlag = false;
    }

    @After
    public void restoreTheFlag() {
        BasePlayer3gStrategy.externalSkipTipFlag = skipTipFlag;
    }

    /** A popup entry without its own extProperty takes its texts and link from the toast entry. */
    @Test
    public void popupWithoutExtPropertyShowsTheToastEntrysTexts() {
        String response = "{\"data\":{\"modelData\":{"
                + "\"monet-breaking\":[{\"extProperty\":\"\",\"materialValue\":\"{}\"}],"
                + "\"monet-breaking-toast\":[{\"scm\":\"toast.scm\","
                + "\"extProperty\":\"{\\\"jumpUrl\\\":\\\"https://free.example/flow\\\"}\","
                + "\"materialValue\":\"{\\\"normalTopText\\\":\\\"Free data for videos\\\",\\\"title\\\":\\\"Get it\\\"}\"}]"
                + "}}}";

        CellularInterruptInfo info = XStarResultRoot.parseHttpResultToModel(response);

        assertEquals("Free data for videos", info.getNormalTopText());
        assertEquals("Get it", info.getNormalButtonText());
        assertEquals("https://free.example/flow", info.getNormalJumpUrl());
    }
}
