/*
 * Callback with a single no-argument method, fired on a choose click.
 */
package com.youku.aipartner.listener;

/*
    记录按钮点击情况
 */
public interface IChooseClickListener {
    void onChooseClick();
}
