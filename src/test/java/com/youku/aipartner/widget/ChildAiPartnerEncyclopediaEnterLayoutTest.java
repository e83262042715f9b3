/*
 * Binds a newly built encyclopedia entry layout with null for both arguments, and checks that it
 * ends up with four children, as the test name says an empty topic list does.
 */
package com.youku.aipartner.widget;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ChildAiPartnerEncyclopediaEnterLayoutTest {

    @Test
    public void noTopicListBindsLikeAnEmptyOne() {
        ChildAiPartnerEncyclopediaEnterLayout layout = new ChildAiPartnerEncyclopediaEnterLayout(RuntimeEnvironment.getApplication());
        layout.bindData(null, null);
        assertEquals(4, layout.getChildCount());
    }
}
