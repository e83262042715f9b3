/*
 * Declares a single boolean query, isH, taking no arguments.
 */
package com.yc.sdk.business;

public interface IStarDirection {
    boolean isH();
}
