package com.syrarix.games.flowers;

import com.syrarix.engine.Engine;
import com.syrarix.engine.transitions.Transition;
import com.syrarix.engine.transitions.TransitionListener;
import com.syrarix.games.flowers.appstates.AppStateResult;

/**
 * Holds the named app states. A state asks for a change with changeState; the next update starts
 * the transition and, once it covers the screen, the world and windows are cleared, the listener
 * is told and the new state is initialised with the result.
 */
public class AppStateManager implements TransitionListener {

	private String[] names;
	private AppState[] states;
	private int count;
	private AppState current, next;
	private AppStateResult nextResult;
	private boolean changeRequested;
	private Transition transition;
	private Engine engine;
	private AppStateExitListener listener;

	/**
	 * add may be called at most capacity times, because the arrays never grow.
	 */
	public AppStateManager(int capacity, Engine engine, AppStateExitListener listener) {
		names = new String[capacity];
		states = new AppState[capacity];
		this.engine = engine;
		this.listener = listener;
	}

	public void add(String name, AppState state) {
		names[count] = name;
		states[count++] = state;
	}

	public void setTransition(Transition transition) {
		this.transition = transition;
	}

	/**
	 * Switches at once, without init (the caller initialises the state).
	 */
	public void setState(String name) {
		current = get(name);
	}

	public AppState getCurrentState() {
		return current;
	}

	/**
	 * Asked by a state; ignored while a transition runs, so only the first request counts.
	 */
	public void changeState(String name, AppStateResult result) {
		if (engine.transitionManager.isInTransit())
			return;
		next = get(name);
		nextResult = result;
		changeRequested = true;
	}

	public void update(Engine engine) {
		if (!changeRequested)
			return;
		// Cleared before the transition starts, so one request starts exactly one transition.
		changeRequested = false;
		// setTransition must have been called before the first change. This manager hears
		// transitionInDone once the screen is covered.
		engine.transitionManager.startTransition(transition, transition.frames, this, true);
	}

	@Override
	public void transitionInDone(Transition transition, Engine engine) {
		// current switches first. The world is then cleared so that init starts on an empty world,
		// and the listener hears before init does.
		current = next;
		engine.gameObjectManager.clearAll();
		// "" is the name AppStateGame also passes to close the pause window.
		engine.windowCollection.showWindow("", true);
		listener.finished(nextResult);
		current.init(engine, nextResult, this);
	}

	/**
	 * name must be one that was passed to add.
	 */
	private AppState get(String name) {
		int i = 0;
		while (!names[i].equals(name))
			i++;
		return states[i];
	}
}
