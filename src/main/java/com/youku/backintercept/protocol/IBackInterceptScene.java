package com.youku.backintercept.protocol;

/** A page that registers with the back-press interception. */
public interface IBackInterceptScene {
}
