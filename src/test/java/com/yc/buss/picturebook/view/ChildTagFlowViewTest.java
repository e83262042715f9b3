package com.yc.buss.picturebook.view;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The picture-book detail tags: a tag that measuring puts on the first row is laid out on that row,
 * inside the height that measuring gave.
 */
@RunWith(RobolectricTestRunner.class)
public class ChildTagFlowViewTest {

    @Test
    public void tagThatFitsTheRowStaysOnIt() {
        ChildTagFlowView tags = new ChildTagFlowView(RuntimeEnvironment.getApplication());
        tags.addView(new View(RuntimeEnvironment.getApplication()), new ViewGroup.LayoutParams(145, 40));
        tags.addView(new View(RuntimeEnvironment.getApplication()), new ViewGroup.LayoutParams(145, 40));

        tags.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        tags.layout(0, 0, tags.getMeasuredWidth(), tags.getMeasuredHeight());

        assertEquals(40, tags.getMeasuredHeight());
        View second = tags.getChildAt(1);
        assertEquals(155, second.getLeft());
        assertEquals(0, second.getTop());
    }
}
