/*
 * Empty subclass exposing the parent page state cache in this package.
 */
package com.youku.responsive.state;

public class ResponsivePageStateCache extends com.alibaba.responsive.state.ResponsivePageStateCache {

}
