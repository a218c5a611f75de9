/*
 * Groups child components under one position and size. Draw, update and input each return early
 * while hidden; otherwise they walk the children in the order they were added. Each child gets
 * this window's absolute corner as its parent origin, or the window's middle on an axis where the
 * child is centred. Children go into a fixed array sized at construction.
 */
package com.syrarix.engine.windowsystem;

import com.syrarix.engine.gameadapters.EngineCallback;
import com.syrarix.engine.gameobject.GameObjectManager;
import com.syrarix.engine.input.WindowInputHelper;
import com.syrarix.engine.util.V2;

/**
 * A container drawing its background and its children relative to its own position. It starts
 * hidden; visibility and reset are handed on to the children. A centered child takes the
 * window's center as its origin on that axis.
 */
public class Window implements WindowComponent {
	private boolean visible = false;
	private V2 position = new V2();
	private V2 size = new V2();
	private boolean centeredX;
	private boolean centeredY;
	private WindowBackground background;
	private WindowComponent[] children;
	private int numChildren;

	public Window(int x, int y, WindowComponent content) {
		this(x, y, 1);
		add(content);
	}

	public Window(int x, int y, int maxChildren) {
		position.x = x;
		position.y = y;
		children = new WindowComponent[maxChildren];
	}

	/**
	 * The caller must stay within maxChildren; one more add overflows the array.
	 */
	public void add(WindowComponent child) {
		children[numChildren++] = child;
	}

	@Override
	public void draw(int parentX, int parentY, float alpha, EngineCallback engineCallback, GameObjectManager gameObjectManager) {
		if(!visible){
			return;
		}
		// Positions are floats cut to whole pixels and added to the parent's origin, so nested
		// windows accumulate their offsets.
		int x = parentX+(int)position.x;
		int y = parentY+(int)position.y;
		if(background != null){
			background.draw(x, y, (int)size.x, (int)size.y, alpha);
		}
		for(int i = 0; i < numChildren; i++){
			// For a 200 x 100 window at (50, 40), a child centred on x only gets origin (150, 40)
			// and adds its own position to that.
			children[i].draw(children[i].isCenteredX() ? x+(int)(size.x/2) : x, children[i].isCenteredY() ? y+(int)(size.y/2) : y, alpha, engineCallback, gameObjectManager);
		}
	}

	@Override
	public void update() {
		if(!visible){
			return;
		}
		for(int i = 0; i < numChildren; i++){
			children[i].update();
		}
	}

	/**
	 * Stops at the first child that consumes the input.
	 */
	@Override
	public boolean checkForInputAction(WindowInputHelper firstInput, WindowInputHelper secondInput) {
		if(!visible){
			return false;
		}
		// Earlier children get the input first; once one consumes it, the rest are not asked.
		for(int i = 0; i < numChildren; i++){
			if(children[i].checkForInputAction(firstInput, secondInput)){
				return true;
			}
		}
		return false;
	}

	@Override
	public void setPosition(int x, int y) {
		position.x = x;
		position.y = y;
	}

	@Override
	public void setSize(int w, int h) {
		size.x = w;
		size.y = h;
	}

	@Override
	public void setBackground(WindowBackground windowBackground) {
		background = windowBackground;
	}

	/**
	 * Visibility goes down the whole tree, so showing a window shows every child and hiding it
	 * hides them.
	 */
	@Override
	public void setVisible(boolean visible) {
		this.visible = visible;
		for(int i = 0; i < numChildren; i++){
			children[i].setVisible(visible);
		}
	}

	@Override
	public boolean isVisible() {
		return visible;
	}

	@Override
	public void setFocus(boolean focus) {
		// A window takes no focus itself; its buttons are focused through their focus groups.
	}

	@Override
	public V2 getPosition() {
		return position;
	}

	@Override
	public V2 getSize() {
		return size;
	}

	@Override
	public boolean isCenteredX() {
		return centeredX;
	}

	@Override
	public boolean isCenteredY() {
		return centeredY;
	}

	@Override
	public void setCenteredX(boolean centered) {
		centeredX = centered;
	}

	@Override
	public void setCenteredY(boolean centered) {
		centeredY = centered;
	}

	/**
	 * The array has maxChildren slots, and unused slots are null; the loader sizes a focus group
	 * from its length.
	 */
	@Override
	public WindowComponent[] getChildren() {
		return children;
	}

	@Override
	public void reset(EngineCallback engineCallback) {
		for(int i = 0; i < numChildren; i++){
			children[i].reset(engineCallback);
		}
	}
}
