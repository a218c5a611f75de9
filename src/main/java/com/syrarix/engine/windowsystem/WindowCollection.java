/*
 * Keeps named top-level windows in insertion order and switches which one is visible, with a
 * bounded stack of previously shown windows for going back. Each frame, draw gives every window
 * the origin and full alpha, and update polls windows in order until one handles input. Visibility
 * lives in each component, and the current window is the first visible one in insertion order.
 */
package com.syrarix.engine.windowsystem;

import com.syrarix.engine.gameadapters.EngineCallback;
import com.syrarix.engine.gameobject.GameObjectManager;
import com.syrarix.engine.input.WindowInputHelper;

public class WindowCollection {	

	public WindowComponent[]  windows;
	public String[] windowNames;	
	public int index;
	private WindowInputHelper firstInput;
	private WindowInputHelper secondInput;
	private EngineCallback engineCallback;
	private WindowComponent[] windowStack;
	private int stackIndex = 0;
	
	
	public WindowCollection(int maxWindows,int windowStackElements,EngineCallback engineCallback, WindowInputHelper firstInput,WindowInputHelper secondInput) {
		this.windows = new WindowComponent[maxWindows];
		this.windowNames = new String[maxWindows];
		this.firstInput = firstInput;
		this.secondInput = secondInput;
		this.engineCallback = engineCallback;
		this.windowStack = new WindowComponent[windowStackElements];
	}

	public void clear(){		
		for(int i = 0; i < index; i++){
			windows[i].reset(engineCallback);			
		}
	}
	
	/**
	 * An empty name clears the history and, matching no window, leaves all windows hidden. The
	 * window visible before the call is pushed only when the name is found, and it may be null;
	 * showWindowFromStack later pops it. With clear set, every window is reset after all are
	 * hidden.
	 */
	public void showWindow(String windowName,boolean clear){		
		if("".equals(windowName)){
			clearStack();
		}
		WindowComponent curWin = getCurrentWindow();
		for(int i = 0; i < index; i++){			
			windows[i].setVisible(false);			
		}		
		if(clear){
			clear();
		}		
		for(int i = 0; i < index; i++){
			if(windowName.equals(windowNames[i])){
				pushToStack(curWin);
				windows[i].reset(engineCallback);
				windows[i].setVisible(true);				
				break;
			}
		}
	}
	
	
	/**
	 * A repeated name is ignored and the first window kept.
	 */
	public void add(String windowName, WindowComponent window) {
		for(int i = 0; i < index; i++){
			if(windowName.equals(windowNames[i])){
				return;
			}
		}
		windows[index] = window;
		windowNames[index] = windowName;		
		index++;
	}

	/**
	 * Hidden windows are still called; each component returns early when not visible.
	 */
	public void draw(EngineCallback engineCallback, GameObjectManager gameObjectManager){
		for(int i = 0; i < index; i++){
			windows[i].draw(0, 0, 1.0f, engineCallback, gameObjectManager);
		}
	}
	
	public void update() {
		for(int i = 0; i < index; i++){
			windows[i].update();			
			// Stops at the first window that handles input, so later windows are neither updated
			// nor polled this frame, and the game does not see the presses it took.
			if(windows[i].checkForInputAction(firstInput,secondInput)){
				firstInput.consumePresses();
				secondInput.consumePresses();
				return;
			}
		}
	}	
	
	public boolean isWindowShown(){
		for(int i = 0; i < index; i++){
			if(windows[i].isVisible()){
				return true;
			}
		}
		return false;
	}
	
	public boolean isWindowShown(String windowName){
		for(int i = 0; i < index; i++){
			if(windows[i].isVisible() && windowName.equals(windowNames[i])){
				return true;
			}
		}
		return false;
	}

	public String getCurrentWindowName() {
		for(int i = 0; i < index; i++){
			if(windows[i].isVisible()){
				return windowNames[i];
			}
		}
		return "";
	}
	
	public WindowComponent getCurrentWindow() {
		for(int i = 0; i < index; i++){
			if(windows[i].isVisible()){
				return windows[i];
			}
		}
		return null;
	}

	/**
	 * When the stack is full, new entries are dropped, so the oldest history is kept.
	 */
	private void pushToStack(WindowComponent window){
		if(stackIndex < windowStack.length){
			windowStack[stackIndex] = window;
			stackIndex++;
		}
	}
	
	/**
	 * Underflow resets the index to zero and returns null instead of leaving a negative index.
	 */
	private WindowComponent popFromStack(){
		stackIndex--;
		if(stackIndex >= 0){
			return windowStack[stackIndex];			
		}else{
			stackIndex = 0;
			return null;
		}
	}

	public void clearStack() {
		stackIndex = 0;
	}

	public void showWindowFromStack() {
		for(int i = 0; i < index; i++){			
			windows[i].setVisible(false);			
		}		
		// With an empty stack, or a null entry pushed when nothing was visible, wc is null and every
		// window stays hidden.
		WindowComponent wc = popFromStack();
		if(wc != null){
			wc.reset(engineCallback);
			wc.setVisible(true);
		}
	}

}
