/*
 * Builds the parent feed model from the server response. Each entry is converted by
 * MyFeedDOFactory, the last kept entry is marked for divider styling, and an entry of type playLog
 * is kept as history. For logged-out users, the history is then filled from the local play log
 * asynchronously, and the registered HistoryListener is told when the result arrives.
 */
package com.dalroria.android.parent.my.dos;

import com.yc.foundation.util.ListUtil;
import com.yc.foundation.framework.service.ServiceManager;
import com.yc.sdk.base.IAsycCallback;
import com.yc.sdk.business.common.dto.ChildHistoryDTO;
import com.yc.sdk.business.common.dto.base.BaseDTO;
import com.yc.sdk.business.playlog.IPlaylogAdapter;
import com.yc.sdk.business.user.UserManager;
import com.dalroria.android.parent.dto.my.FeedResDTO;
import com.dalroria.android.parent.dto.my.MyFeedDTO;

import java.util.ArrayList;
import java.util.List;

/**
 * 家长我馆的DO控制类
 */

public class FeedResDO extends BaseDTO {
    public static final int MAX_SIZE = 6; //历史区域最大数量
    //是否是最后一页
    public boolean endPage;
    //首页组件列表
    public List<BaseDTO> list;
    //历史列表
    public MyFeedDO<List<ChildHistoryDTO>> history;
    private HistoryListener listener;


    /**
     * Entries that the factory turns into null are dropped. Each kept entry carries the feed's
     * login flag, so the view holders can read it without asking UserManager.
     */
    public FeedResDO(FeedResDTO feedResDTO) {
        // Reads feedResDTO.datas directly, so both the response and its entry list must be
        // non-null.
        endPage = feedResDTO.endPage;
        //1. 转字段
        list = new ArrayList<>();
        for (MyFeedDTO myFeedDTO : feedResDTO.datas) {
            MyFeedDO myFeedDO = com.dalroria.android.parent.my.dos.MyFeedDOFactory.create(myFeedDTO);
            if (null != myFeedDO) {
                myFeedDO.login = feedResDTO.login;
                list.add(myFeedDO);
            }
        }
        //2. 最后一个组件的分割线样式

        if (!list.isEmpty()) {
            ((MyFeedDO) ListUtil.getLast(list)).isLastComponent = true;
        }
        //3.锁住history
        for (BaseDTO dto : list) {
            if (dto instanceof MyFeedDO) {
                MyFeedDO myFeedDO = (MyFeedDO) dto;

                // When more than one entry has type playLog, the last one becomes history.
                if (((MyFeedDO) myFeedDO).getType().equals("playLog")) {
                    this.history = (MyFeedDO<List<ChildHistoryDTO>>) myFeedDO;
                }
            }
        }

        // Runs inside the constructor, before setListener can be called. A listener is told only
        // if the fetch finishes after it has been set.
        loadHistory();


    }

    public void loadHistory() {
        if(null != history) {
            // Logged-in users keep the history that came with the server feed. Only logged-out
            // users load the local log.
            if(!UserManager.getInstance().isLogin()){
                fetchLocal();
            }
        }
    }


    private void fetchLocal() {
        ServiceManager.getService(IPlaylogAdapter.class).getShowLocal(new IAsycCallback<List<ChildHistoryDTO>>() {
            @Override
            public void finish(boolean isSuccess, List<ChildHistoryDTO> data, int stateCode, String errMsg) {

                // Updates the history entry that is also held in list, so the feed and the
                // listener see the same data.
                FeedResDO.this.history.data = data;
                historyChange();
            }
        }, false, IPlaylogAdapter.NO_LIMIT);
    }

    private void historyChange() {
        if (null != listener) {
            listener.onHistoryChanged(history);
        }
    }

    public interface HistoryListener {
        /**
         * Receives the same history entry that is held in list.
         */
        void onHistoryChanged(MyFeedDO<List<ChildHistoryDTO>> linkedList);
    }

    public void setListener(HistoryListener listener) {
        this.listener = listener;
    }
}
