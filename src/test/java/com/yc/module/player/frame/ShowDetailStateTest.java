package com.yc.module.player.frame;

import static org.junit.Assert.assertFalse;

import com.yc.module.player.data.PageDto;
import com.yc.module.player.data.PlayerDetailDTO;
import com.yc.module.player.data.Result;

import org.junit.Test;

/**
 * The kids' player's episode list: a show of two pages whose second page fails to load.
 */
public class ShowDetailStateTest {

    @Test
    public void failedSecondPageEndsTheListWithoutCrash() {
        PageDto<PlayerDetailDTO> first = new PageDto<>();
        first.pageIndex = 1;
        first.totalPage = 2;
        first.data = new PlayerDetailDTO();

        ShowDetailState state = new ShowDetailState("show1");
        state.setPageResult(1, new Result<>(true, first));
        state.setPageResult(2, new Result<PageDto<PlayerDetailDTO>>(false, null));

        assertFalse(state.hasNext());
    }
}
