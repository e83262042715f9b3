/*
 * Checks that StyleApplier.applyStyle returns a changed copy and leaves the Css passed in
 * unchanged.
 */
package com.youku.css.style;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.youku.css.dto.Border;
import com.youku.css.dto.Css;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class StyleApplierTest {

    /** A faded border is the styled copy's alone; the card's own style keeps its color. */
    @Test
    public void borderAlphaLeavesTheGivenStyleAlone() {
        Css css = new Css();
        css.border = new Border();
        css.border.color = "#112233";

        Css faded = StyleApplier.applyStyle(css, 2, "border.color", "50");

        // The expected value puts alpha 7f (127, about half of 255) in front of the six-digit
        // color, in line with the value 50.
        assertEquals("#7f112233", faded.border.color);
        assertEquals("#112233", css.border.color);
    }
}
