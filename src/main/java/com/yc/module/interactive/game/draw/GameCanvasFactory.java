/*
 * Creates GameCanvas instances: either a GameCanvasDrawer built from the Context with the given
 * GameRender attached, or a NoOpGameCanvas whose methods do nothing.
 */
package com.yc.module.interactive.game.draw;

import android.content.Context;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.yc.module.interactive.game_render.GameRender;

public class GameCanvasFactory {
    /**
     * Checked first in each factory method; when the runtime reports a handler for the id, that
     * handler produces the returned canvas instead.
     */
    private static transient IpChange $ipChange;

    public static GameCanvas createGameCanvas(Context context, GameRender gameRender) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "26423")) {
            return (GameCanvas) ipChange.ipc$dispatch("26423", new Object[]{context, gameRender});
        }
        GameCanvasDrawer gameCanvasDrawer = new GameCanvasDrawer(context);
        // Attached before returning, so callers receive a canvas already bound to the render.
        gameCanvasDrawer.setGameRender(gameRender);
        return gameCanvasDrawer;
    }

    public static GameCanvas createNoOpGameCanvas() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "26425") ? (GameCanvas) ipChange.ipc$dispatch("26425", new Object[0]) : new NoOpGameCanvas();
    }
}
