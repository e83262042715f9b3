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
        Action.Extra extra = Action.Extra.formatExtra(JSON.parseObject("{\"topicId\":3000000000}"));
        assertEquals(3000000000L, extra.topicId);
    }
}
