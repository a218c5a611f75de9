package com.syrarix.engine.windowsystem;

import com.syrarix.engine.gameadapters.EngineCallback;
import com.syrarix.engine.gameobject.GameObjectManager;
import com.syrarix.engine.input.WindowInputHelper;
import com.syrarix.engine.util.V2;

/**
 * A part of a window. Hidden components are polled too, so they draw nothing and consume no
 * input; checkForInputAction returns true when the input was consumed.
 */
public interface WindowComponent {

	/**
	 * parentX and parentY are the origin the parent hands down: on a centred axis this is the
	 * parent's middle.
	 */
	void draw(int parentX, int parentY, float alpha, EngineCallback engineCallback, GameObjectManager gameObjectManager);

	void update();

	boolean checkForInputAction(WindowInputHelper firstInput, WindowInputHelper secondInput);

	void setPosition(int x, int y);

	void setSize(int w, int h);

	void setBackground(WindowBackground windowBackground);

	void setVisible(boolean visible);

	boolean isVisible();

	void setFocus(boolean focus);

	V2 getPosition();

	V2 getSize();

	boolean isCenteredX();

	boolean isCenteredY();

	void setCenteredX(boolean centered);

	void setCenteredY(boolean centered);

	/**
	 * May return null when a component has no children.
	 */
	WindowComponent[] getChildren();

	/**
	 * Runs on every show; refreshes the texts fetched from the callback.
	 */
	void reset(EngineCallback engineCallback);
}
