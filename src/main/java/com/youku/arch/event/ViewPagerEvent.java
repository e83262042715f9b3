package com.youku.arch.event;

public interface ViewPagerEvent extends IEvent {
    // 订阅事件, 前缀
    String PRE_VIEWPAGER = SCHEME + "://"
            + Subject.VIEWPAGER + SEPARATOR;

    String ON_PAGER_SCROLLED =  PRE_VIEWPAGER + NOTIFICATION + SEPARATOR + "on_page_scrolled";
    String ON_PAGER_SELECTED =  PRE_VIEWPAGER + NOTIFICATION + SEPARATOR + "on_page_selected";
    String ON_PAGER_SCROLL_STATE_CHANGED =  PRE_VIEWPAGER + NOTIFICATION + SEPARATOR + "on_page_scroll_state_changed";
}
