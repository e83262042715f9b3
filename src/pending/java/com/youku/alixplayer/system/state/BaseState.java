/*
 * Base for player states: it holds the player a state acts on and notifies every listener on entry
 * and exit. Each shown subclass calls super.enterAction before it acts on the player.
 */
package com.youku.alixplayer.system.state;

import com.youku.alixplayer.IAlixPlayer.State;
import com.youku.alixplayer.system.BasePlayer;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public abstract class BaseState implements IState {
	protected BasePlayer player;
	/**
	 * Copy-on-write lets a listener be added while a notification loop is running, without
	 * failing.
	 */
	protected List<IStateListener> listeners = new CopyOnWriteArrayList<IStateListener>();
	
	public BaseState() {
	}

	@Override
	public void setAndroidPlayer(BasePlayer player) {
		this.player = player;
	}

	@Override
	public void addStateListener(IStateListener listener) {
		this.listeners.add(listener);
	}
	
	@Override
	public void enterAction(State fromState) {
		for(IStateListener listener: listeners) {
			listener.onEnter();			
		}
	}

	@Override
	public void outerAction() {
		for(IStateListener listener: listeners) {
			listener.onOuter();
		}
	}

}
