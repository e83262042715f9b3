/*
 * Plain holder for one page load request, passed to PageLoadTask.
 */
package com.youku.pbplayer.player.manager.pageload;

/**
 * desc: 页面加载请求
 */
public class PageRequest {
    public int pageNo;
    public int priority;
    public boolean enabled = false;
}
