/*
 * Holds a sprite's collision rectangle as four pixel edges measured within the sprite's bitmap,
 * and prints them for logging.
 */
package com.yc.module.interactive.game.collide;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

public class CollideInfoModel {
    private static transient IpChange $ipChange;
    public int relativeBottom;
    public int relativeLeft;
    public int relativeRight;
    public int relativeTop;

    @Override
    public String toString() {
        IpChange ipChange = $ipChange;
        // Unless the runtime reports a handler for id 26916, which then supplies the text, the
        // edges print in left, right, top, bottom order.
        return AndroidInstantRuntime.support(ipChange, "26916") ? (String) ipChange.ipc$dispatch("26916", new Object[]{this}) : "CollideInfoModel{relativeLeft=" + this.relativeLeft + ", relativeRight=" + this.relativeRight + ", relativeTop=" + this.relativeTop + ", relativeBottom=" + this.relativeBottom + '}';
    }
}
