/*
 * Fans each player-event, status and page-turn callback out to every listener registered for that
 * interface, so the player only has to report to one object. Each callback walks its own list in
 * registration order and passes the arguments on unchanged. The three lists are separate, so an
 * object that implements several interfaces gets only the events of the lists it was added to.
 * Nothing is synchronized, so registration and dispatch should stay on one thread.
 */
package com.youku.pbplayer.core.listener;

import com.youku.pbplayer.player.PlayerModel;

import java.util.ArrayList;

public class MultiPageListenerHub implements PlayerEventListener, PlayerStatusListener, TurnPageListener {

    /**
     * The lists allow duplicates: a listener added twice is called twice per event and needs two
     * removals.
     */
    private ArrayList<PlayerEventListener> eventListeners = new ArrayList<>();
    private ArrayList<PlayerStatusListener> statusListeners = new ArrayList<>();
    private ArrayList<TurnPageListener> turnPageListeners = new ArrayList<>();

    /**
     * Null is dropped here, and likewise in the other two add methods, so the dispatch loops never
     * meet a null entry.
     */
    public void addEventListener(PlayerEventListener listener) {
        if (listener != null) {
            eventListeners.add(listener);
        }
    }

    public void addStatusListener(PlayerStatusListener listener) {
        if (listener != null) {
            statusListeners.add(listener);
        }
    }

    public void addTurnPageListener(TurnPageListener listener) {
        if (listener != null) {
            turnPageListeners.add(listener);
        }
    }

    /**
     * Removes only the first entry that equals the argument; an absent or null listener leaves the
     * list unchanged.
     */
    public void removeEventListener(PlayerEventListener listener) {
        if (eventListeners.contains(listener)) {
            eventListeners.remove(listener);
        }
    }

    public void removeStatusListener(PlayerStatusListener listener) {
        if (statusListeners.contains(listener)) {
            statusListeners.remove(listener);
        }
    }

    public void removeTurnPageListener(TurnPageListener listener) {
        if (turnPageListeners.contains(listener)) {
            turnPageListeners.remove(listener);
        }
    }

    /**
     * Empties all three lists at once, so events sent afterwards reach no one until listeners are
     * added again.
     */
    public void clear() {
        eventListeners.clear();
        statusListeners.clear();
        turnPageListeners.clear();
    }

    /**
     * A listener that adds or removes on this hub while it is being called changes the list under
     * the for-each iterator, which then throws ConcurrentModificationException; the same holds for
     * every dispatch method below.
     */
    @Override
    public void onChangeLanguage(String refer, String target) {
        for (PlayerEventListener listener : eventListeners) {
            listener.onChangeLanguage(refer, target);
        }
    }

    @Override
    public void onPreparing(PlayerModel player, int page) {
        // An exception thrown by one listener ends the loop, so listeners later in the list miss
        // that event.
        for (PlayerStatusListener listener : statusListeners) {
            listener.onPreparing(player, page);
        }
    }

    @Override
    public void onPrepared(PlayerModel player, boolean isFirst, boolean isLast) {
        for (PlayerStatusListener listener : statusListeners) {
            listener.onPrepared(player, isFirst, isLast);
        }
    }

    @Override
    public void onPageLoaded(PlayerModel player, int page) {
        for (PlayerStatusListener listener : statusListeners) {
            listener.onPageLoaded(player, page);
        }
    }

    @Override
    public void onStarted(PlayerModel player, int page) {
        for (PlayerStatusListener listener : statusListeners) {
            listener.onStarted(player, page);
        }
    }

    @Override
    public void onPaused(PlayerModel player, int page) {
        for (PlayerStatusListener listener : statusListeners) {
            listener.onPaused(player, page);
        }
    }

    @Override
    public void onStopped(PlayerModel player, int page) {
        for (PlayerStatusListener listener : statusListeners) {
            listener.onStopped(player, page);
        }
    }

    @Override
    public void onReleased(PlayerModel player) {
        for (PlayerStatusListener listener : statusListeners) {
            listener.onReleased(player);
        }
    }

    /**
     * The error code and message are forwarded as given; the hub neither filters nor translates
     * them.
     */
    @Override
    public void onError(int errorCode, String message) {
        for (PlayerStatusListener listener : statusListeners) {
            listener.onError(errorCode, message);
        }
    }

    @Override
    public void noPreviousPage(boolean isKeyEvent) {
        for (TurnPageListener listener : turnPageListeners) {
            listener.noPreviousPage(isKeyEvent);
        }
    }

    @Override
    public void noNextPage(boolean isKeyEvent) {
        for (TurnPageListener listener : turnPageListeners) {
            listener.noNextPage(isKeyEvent);
        }
    }

    @Override
    public void turnedToPrevious(boolean isKeyEvent) {
        for (TurnPageListener listener : turnPageListeners) {
            listener.turnedToPrevious(isKeyEvent);
        }
    }

    @Override
    public void turnedToNext(boolean isKeyEvent) {
        for (TurnPageListener listener : turnPageListeners) {
            listener.turnedToNext(isKeyEvent);
        }
    }

    @Override
    public void turnPageActionDetected(boolean isKeyEvent) {
        for (TurnPageListener listener : turnPageListeners) {
            listener.turnPageActionDetected(isKeyEvent);
        }
    }

    @Override
    public void turnedToPage(int pageIndex) {
        for (TurnPageListener listener : turnPageListeners) {
            listener.turnedToPage(pageIndex);
        }
    }
}
