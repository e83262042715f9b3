/*
 * Checks that Extra.formatExtra builds an Extra from JSON in which extraParams is an explicit
 * null. value is kept as given.
 */
package com.youku.arch.v2.pom.property;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;

import com.alibaba.fastjson.JSONObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ExtraTest {

    /** An action whose extraParams came back null still parses, with its other fields kept. */
    @Test
    public void nullExtraParamsStillParses() {
        JSONObject json = JSONObject.parseObject("{\"value\":\"12345\",\"extraParams\":null}");

        Extra extra = Extra.formatExtra(json);

        assertEquals("12345", extra.value);
        // extraParams is expected to stay null rather than become an empty map.
        assertNull(extra.extraParams);
    }
}
