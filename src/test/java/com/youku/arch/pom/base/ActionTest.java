/*
 * Builds actions and their extra blocks from fastjson objects through the static format methods,
 * covering a topic id too large for an int and nested maps given as null.
 */
package com.youku.arch.pom.base;

import static org.junit.Assert.assertEquals;

import com.alibaba.fastjson.JSON;

import org.junit.Test;

/**
 * Reading an item's action from the server's JSON.
 */
public class ActionTest {

    @Test
    public void topicIdBeyondIntRangeIsKept() {
        // 3000000000 is above Integer.MAX_VALUE (2147483647), so topicId has to be held as a long
        // for the value to come back unchanged.
        Action.Extra extra = Action.Extra.formatExtra(JSON.parseObject("{\"topicId\":3000000000}"));
        assertEquals(3000000000L, extra.topicId);
    }

    @Test
    public void nullNestedMapsDoNotAbortTheAction() {
        Action action = Action.formatAction(JSON.parseObject("{\"type\":\"JUMP_TO_URL\",\"value\":\"u\","
                + "\"extra\":{\"value\":\"v\",\"extraParams\":null},\"reportExtend\":{\"spm\":\"a.b\",\"extraArgs\":null}}"));
        assertEquals("v", action.extra.value);
        assertEquals("a.b", action.reportExtend.spm);
    }
}
