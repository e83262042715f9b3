/*
 * Checks that formatComplainDTO copies the toast text and the needLogin flag from a complaint
 * option's JSON, read back through getToast and isNeedLogin.
 */
package com.youku.arch.pom.item.property;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSON;

import org.junit.Test;

/**
 * Reading a complaint option from the server's JSON.
 */
public class ComplainDTOTest {

    @Test
    public void toastAndLoginFlagAreRead() {
        ComplainDTO complain = ComplainDTO.formatComplainDTO(JSON.parseObject(
                "{\"title\":\"Too scary\",\"toast\":\"Thanks\",\"needLogin\":true}"));
        assertEquals("Thanks", complain.getToast());
        assertTrue(complain.isNeedLogin());
    }
}
