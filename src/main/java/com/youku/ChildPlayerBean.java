package com.youku;

import com.dalroria.android.netBeanLoader.ChildNetBean;

/**
 * Base of the player's own requests (danmaku); they are signed and sent like the app's other
 * requests to its servers.
 */
public abstract class ChildPlayerBean extends ChildNetBean<Object> {
}
