package com.youku.config;

/** A page (activity or fragment) that takes the app's menu actions. */
public interface YoukuAction {
}
