/*
 * Callback that receives a variable-length run of long values.
 */
package com.youku.player2.plugin.baseplayer;

public interface onRenderListener {
    /**
     * 处理接受到的数据
     */
    public void processData(long... data);
}
