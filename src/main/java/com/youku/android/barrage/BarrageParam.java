/*
 * An empty parameter type with no fields or methods, so its instances carry no data.
 */
package com.youku.android.barrage;

public class BarrageParam {
}
