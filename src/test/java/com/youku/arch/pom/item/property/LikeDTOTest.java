/*
 * Checks that formatLikeDTO reads the showAttitudeList flag and builds the nested userAttitude
 * object, whose id is then read as a plain field.
 */
package com.youku.arch.pom.item.property;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSON;

import org.junit.Test;

/**
 * Reading a like block from the server's JSON.
 */
public class LikeDTOTest {

    @Test
    public void attitudeListFlagAndTheUsersAttitudeAreRead() {
        LikeDTO like = LikeDTO.formatLikeDTO(JSON.parseObject(
                "{\"showAttitudeList\":true,\"userAttitude\":{\"id\":\"a1\",\"name\":\"happy\"}}"));
        assertTrue(like.showAttitudeList);
        assertEquals("a1", like.userAttitude.id);
    }
}
