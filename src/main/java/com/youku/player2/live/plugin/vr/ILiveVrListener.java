/*
 * Callbacks that give an observer an ILiveVrController, either alone or with a visibility flag or
 * a float angle; LiveVrPlugin takes an implementation from the event bus.
 */
package com.youku.player2.live.plugin.vr;

public interface ILiveVrListener {
    void onControllerRanderVisible(ILiveVrController controller, boolean visible);

    void onControllerRanderAngleChanged(ILiveVrController controller, float angle);

    void onControllerConstructor(ILiveVrController controller);
}
