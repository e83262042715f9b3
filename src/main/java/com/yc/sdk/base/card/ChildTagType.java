package com.yc.sdk.base.card;

public interface ChildTagType {
    int RUNNING_TYPE     = 0;//正在订阅的标识
    int LAN_TYPE         = 1;//乐库的标识
    int PAY_TYPE         = 2;//付费标识
    int RANK_TYPE        = 3; //排行榜标识
    int RIGHT_BOTTOM_TYPE = 4;//右侧，但是在底部的位置
    int BANNER_TITLE_TYPE = 5;//用于设置在banner上的title
    int DEL_TYPE         = 6; //删除类型
    int CHECK_TYPE        = 7; //勾选样式
    int INSIDE_TITLE_TYPE = 8; //中间标题样式
    int HISTORY_ICON = 9;
    /**
     * Values 10 to 14 are not defined here, and HOME_RANK is 15.
     */
    int HOME_RANK         = 15;
}
