/*
 * Collects the detail data of a show: the video list, the pay status, and paged detail results
 * stored by page number. Storing page 1 resets the page list, sized from the total page count a
 * successful first result reports, and later pages fill their slots; a page stored before page 1,
 * or beyond that size, is dropped. Show info, the need-to-pay flag and the cashier link all come
 * from the first page. The state counts as valid once page 1 has been stored.
 */
package com.yc.module.player.frame;

import com.yc.foundation.util.ListUtil;
import com.yc.module.player.data.PageDto;
import com.yc.module.player.data.PlayerDetailDTO;
import com.yc.module.player.data.Result;
import com.yc.module.player.dto.VideoListDTO;
import com.yc.sdk.business.common.dto.ChildShowDTO;

import java.util.List;

/**
 * 是根据播放节目而产生的详情数据
 */
public class ShowDetailState extends PlayerFrameState {
    public String showId;
    public Result<VideoListDTO> videoListResult;
    public Result<Boolean> payStatusResult;

    private List<Result<PageDto<PlayerDetailDTO>>> pageResults;

    public ShowDetailState(String showId) {
        this.showId = showId;
    }

    public void setPageResult(int pageIndex, Result<PageDto<PlayerDetailDTO>> result) {
        if (pageIndex == 1) {
            // A failed first page gives a size of 1, so the failure itself is kept but later pages
            // do not fit.
            pageResults = ListUtil.createList(result.isSuccess ? result.data.totalPage : 1);
        }
        // Page numbers start at 1, so page 2 goes to index 1; out-of-range indexes are ignored.
        int i = pageIndex - 1;
        if (pageResults != null && i >= 0 && i < pageResults.size()) {
            pageResults.set(i, result);
        }

    }

    public PlayerDetailDTO getFirstDetail() {
        if (ListUtil.isNotEmpty(pageResults)) {
            Result<PageDto<PlayerDetailDTO>> pageResult = pageResults.get(0);
            if (pageResult != null && pageResult.getData() != null) {
                return pageResult.getData().data;
            }
        }
        return null;
    }


    public int getLastLoadedPageIndex() {
        if (ListUtil.isNotEmpty(pageResults)) {
            // Scans from the end so the highest successful page wins; returns -1 when none
            // succeeded or page 1 was never stored.
            for (int i = pageResults.size() - 1; i >= 0; i--) {
                if (pageResults.get(i) != null && pageResults.get(i).isSuccess) {
                    return pageResults.get(i).data.pageIndex;
                }
            }
        }
        return -1;
    }


    public boolean isNeedPay() {
        //取第一个数据中的show信息
        PlayerDetailDTO dto = getFirstDetail();
        if (dto != null && dto.show != null) {
            // Taken from page 1's show, unlike isPaid, whose value comes from the separate pay
            // status result.
            return dto.show.paid;
        }
        return false;
    }

    public ChildShowDTO getShow() {
        PlayerDetailDTO detail = getFirstDetail();
        if (detail != null) {
            return detail.show;
        }
        return null;
    }

    public boolean isPaid() {
        if (payStatusResult != null) {
            Boolean paid = payStatusResult.getData();
            if (paid != null) {
                return paid.booleanValue();
            }
        }
        return false;
    }

    public VideoListDTO getVideoList() {
        if (videoListResult != null) {
            return videoListResult.getData();
        }
        return null;
    }

    public boolean hasNext() {
        Result<PageDto<PlayerDetailDTO>> lastPage = ListUtil.getLastNonNull(pageResults);
        if (lastPage != null && lastPage.getData() != null) {
            return lastPage.getData().hasNext();
        }
        return false;
    }

    public Result<PageDto<PlayerDetailDTO>> getLastPageResult() {
        return ListUtil.getFirst(pageResults);
    }

    public boolean isLastPageFailed() {
        Result<PageDto<PlayerDetailDTO>> lastPageResult = getLastPageResult();
        return lastPageResult != null && !lastPageResult.isSuccess;
    }

    public String getCashierUrl() {
        PlayerDetailDTO dto = getFirstDetail();
        if (dto != null) {
            return dto.cashierUrl;
        }
        return null;
    }


    @Override
    public boolean isValid() {
        return pageResults != null;
    }
}
