package com.draralor.utils;

/** The app's log helpers under their shorter name: {@link LogUtils2}. */
public class LogUtils extends LogUtils2 {
}
