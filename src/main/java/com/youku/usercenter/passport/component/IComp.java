package com.youku.usercenter.passport.component;

/**
 * A part of a passport page with its own lifecycle: started and stopped with the page, destroyed
 * when the page goes.
 */
public interface IComp {

    void start();

    void stop();

    void destory();
}
