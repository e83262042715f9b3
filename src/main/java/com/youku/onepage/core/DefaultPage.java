/*
 * Page with a fixed code shared by all instances, initialized immediately.
 */
package com.youku.onepage.core;

/**
 * 框架内使用的默认的 Page 对象
 */
public class DefaultPage extends BasePage {

    public DefaultPage() {
        super("OnePageDefaultPage");
        init();
    }

}
