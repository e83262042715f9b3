package com.yc.module.common.common;

import static org.junit.Assert.assertEquals;

import com.yc.foundation.framework.network.WrapMtop;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** A page's data manager asked to load before its request is set still answers the later requests. */
@RunWith(RobolectricTestRunner.class)
public class MtopDataManagerTest {

    @Test
    public void loadBeforeTheRequestIsSetDoesNotBlockLaterOnes() {
        MtopDataManager<Object> manager = new MtopDataManager<>();
        manager.loadData();

        // A sign-in-only request while signed out answers at once, with no data.
        WrapMtop mtop = new WrapMtop();
        mtop.setPostEnabled(true);
        manager.setMtop(mtop);
        final List<String> heard = new ArrayList<>();
        manager.requestData(mtop, new ChildBaseDataManager.DataListener<Object>() {
            @Override
            public void onDataUpdate(boolean success, Object o, String errorReason, String errorCode) {
                heard.add(errorReason);
            }
        });

        assertEquals(Arrays.asList("unknown"), heard);
    }
}
