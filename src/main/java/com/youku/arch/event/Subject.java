package com.youku.arch.event;

public interface Subject {

    String ACTIVITY = "activity";
    String BUSINESS = "business";
    String FRAGMENT = "fragment";
    String COMPONENT = "component";
    String ITEM = "item";
    String FUNCTION = "function";
    String MODULE = "module";
    String VIEWPAGER = "viewpager";
    String PAGE = "page";
    String EXCEPTION = "exception";
    String REFRESH = "refresh";
}
