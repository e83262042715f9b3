package com.youku.android.barrage;

/**
 * Loop settings of a cheer-up barrage animation; has no fields, so instances carry no data.
 */
public class LoopParam {
}
