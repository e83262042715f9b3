package com.youku.helper;

/** The app's common helpers under their older name: {@link CommonUtils2}. */
public class CommonUtils extends CommonUtils2 {
}
