/*
 * Tests WindowLoader by writing a .w2d file, building an Engine whose Game loads none.w2d and
 * test.w2d into one focus group collection, and pressing buttons on a fake input. press holds a
 * button for one frame and releases it for the next, so each call counts as a fresh press. Game
 * also acts as the WindowActionListener and stores the last action in fired as
 * action:parameter:controller.
 */
package com.syrarix.engine.windowsystem;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.syrarix.engine.Engine;
import com.syrarix.engine.adapters.pc.PCAdapterCollection;
import com.syrarix.engine.input.InputAdapter;
import com.syrarix.engine.input.WindowInputHelper;
import com.syrarix.engine.script.NullEngineCallback;
import com.syrarix.engine.util.V2;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class WindowLoaderTest {
	@TempDir
	Path dir;
	/**
	 * The fake input reads button state from this array.
	 */
	boolean[] down = new boolean[16];
	String fired;
	Engine engine;

	class Game extends NullEngineCallback implements WindowActionListener {
		@Override
		public boolean frameUpdate(Engine e, WindowInputHelper[] inputs) {
			return true;
		}

		@Override
		public void createWindows(WindowCollection wc, Engine e) {
			WindowsFocusGroupCollection groups = new WindowsFocusGroupCollection(5, this, wc);
			e.windowLoader.load("windows/none.w2d", groups, wc, e.imageCollection, e.getFontCollection(), e.animatedObjects, e.interpolationCollection, new BackgroundCollection(2), e.soundEffectCollection);
			e.windowLoader.load("windows/test.w2d", groups, wc, e.imageCollection, e.getFontCollection(), e.animatedObjects, e.interpolationCollection, new BackgroundCollection(2), e.soundEffectCollection);
			// Gives focus to the first component once both files are loaded.
			groups.focusFirst();
		}

		public void gotFocused(WindowComponent c) {
		}

		public void gotPressed(WindowButton b, int button, int controllerIndex) {
		}

		public void actionFired(String action, String parameter, int controllerIndex) {
			fired = action+":"+parameter+":"+controllerIndex;
		}
	}

	void start(String file) throws Exception {
		Files.createDirectories(dir.resolve("windows"));
		Files.writeString(dir.resolve("windows/test.w2d"), file);
		System.setProperty("syrarix.resources", dir.toString());
		System.setProperty("syrarix.save", dir.toString());
		PCAdapterCollection adapters = new PCAdapterCollection("test", new File(dir.toFile(), "save"), 192, 352);
		adapters.install();
		InputAdapter input = new InputAdapter() {
			public boolean isButtonDown(int button) {
				return down[button];
			}

			public V2 getLastTouch() {
				return new V2();
			}
		};
		engine = new Engine(adapters, new Game(), input, 192, 352);
	}

	void press(int button) {
		down[button] = true;
		engine.frame();
		down[button] = false;
		engine.frame();
	}

	@Test
	void buttonsMoveTheFocusShowWindowsAndFireActions() throws Exception {
		// Each row names a font, a window with position and size, or a button with position, kind,
		// target and label.
		start("font,font.png\n"
				+ "window,menu,0,0,192,352\n"
				+ "button,center,100,WINDOW,sub,Sub\n"
				+ "button,center,120,ACTION,go,Go\n"
				+ "window,sub,10,10,100,100\n"
				+ "button,0,0,ACTION,other,Other\n"
				+ "button,0,20,WINDOW,menu,Back\n");
		assertEquals(2, engine.windowCollection.index);
		engine.windowCollection.showWindow("menu", true);
		// Button 4 activates the focused Sub button, which shows the sub window.
		press(4);
		assertTrue(engine.windowCollection.isWindowShown("sub"));
		press(7);
		assertTrue(engine.windowCollection.isWindowShown("menu"));
		press(0);
		press(1);
		press(1);
		press(4);
		// After the moves, button 4 fires Go's action from controller 0, and the menu stays shown.
		assertEquals("ACTION:go:0", fired);
		assertTrue(engine.windowCollection.isWindowShown("menu"));
	}

	@Test
	void goingBackPastTheFirstWindowLeavesAllHidden() throws Exception {
		start("font,font.png\nwindow,menu,0,0,192,352\nbutton,center,100,ACTION,go,Go\n");
		engine.windowCollection.showWindow("menu", true);
		// The first window was shown over no window, and then the stack is empty.
		engine.windowCollection.showWindowFromStack();
		assertFalse(engine.windowCollection.isWindowShown());
		// A second call on the empty stack leaves all windows hidden.
		engine.windowCollection.showWindowFromStack();
		assertFalse(engine.windowCollection.isWindowShown());
	}
}
