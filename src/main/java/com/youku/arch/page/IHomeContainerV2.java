/*
 * A single boolean query asks whether a given category string is preloaded.
 */
package com.youku.arch.page;

public interface IHomeContainerV2 {

    boolean isPreload(String category);
}
