/*
 * Listens on the game event bus and turns game state and interaction events into UI messages
 * through HandlerManager. The constructor registers two listeners, on channels 10002 and 10004,
 * and release removes the same two.
 */
package com.yc.module.interactive.bridge;

import com.yc.module.interactive.HandlerManager;
import com.yc.module.interactive.game.GameView;
import com.yc.module.interactive.game.event.GameEventBus;
import com.yc.module.interactive.game.event.GameEventListener;

/**
 * 游戏内事件传递至业务层
 */

public class GameEventBridge {

    private GameView gameController;


    /**
     * Field initializers run before the constructor body, so both listeners already exist when
     * registered here even though they are declared below.
     */
    public GameEventBridge() {
        GameEventBus.registerListener(10002, gameListener);
        GameEventBus.registerListener(10004, forwardListener);
    }

    public void release() {
        GameEventBus.unregisterListener(10002, gameListener);
        GameEventBus.unregisterListener(10004, forwardListener);
    }

    /**
     * 互动事件传递
     */
    private GameEventListener forwardListener = new GameEventListener() {
        @Override
        public void onReceivedEvent(int type, int eventType, Object args) {
            // Only event 80001 is forwarded, as UI message 458753 with its payload; any other
            // event is ignored.
            if (eventType == 80001) {
                HandlerManager handler = HandlerManager.getInstance();
                handler.sendUiMessage(458753, args);
            }
        }
    };


    /**
     * 互动事件监听，将游戏状态事件转为 UI 消息
     */
    private GameEventListener gameListener = new GameEventListener() {

        @Override
        public void onReceivedEvent(int type, int eventType, Object args) {
            // Each known game event becomes one UI message carrying the same args. Unknown codes
            // fall to default and do nothing.
            switch (eventType) {
                // Besides the UI message, this case also starts the game when a controller is set.
                case 50010: {
                    HandlerManager.getInstance().sendUiMessage(327681, args);
                    if (gameController != null) {
                        gameController.startGame();
                    }
                }
                break;
                case 50020: {
                    HandlerManager.getInstance().sendUiMessage(327682, args);
                }
                break;
                case 50030: {
                    HandlerManager.getInstance().sendUiMessage(327683, args);
                }
                break;
                case 60010: {
                    HandlerManager.getInstance().sendUiMessage(393217, args);
                }
                break;
                case 60020: {
                    HandlerManager.getInstance().sendUiMessage(393218, args);
                }
                break;
                default: {
                }
                break;
            }
        }
    };

}
