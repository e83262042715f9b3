/*
 * Shared string keys; SHOW_NAME's value is "title", not "showName".
 */
package com.youku.middlewareservice.provider.child;

public interface Constant {
    String SHOW_ID = "showId";
    String SHOW_NAME = "title";
    String VID = "vid";

}
