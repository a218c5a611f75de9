/*
 * Runs the player's pig and its star count for one play session. The constructor loads the saved
 * best, init spawns the pig from a reusable template and resets the run, update walks and turns it
 * each frame and ends the run once it leaves the screen, and dead hands control back to Pig. While
 * mainPigObject is null, update does nothing and getPositionX returns 0.
 */
package com.syrarix.games.pig;

import com.syrarix.engine.Engine;
import com.syrarix.engine.adapters.StaticHolder;
import com.syrarix.engine.gameobject.GameObject;
import com.syrarix.engine.input.WindowInputHelper;
import com.syrarix.engine.script.Script;

public class MainPig {
	private static final float PIG_INIT_X = 100;
	public static final float PIG_INIT_Y = 600;
	private static final int PIG_STILL_TIMER_INIT = 120;
	
	private Engine engine;
	private Script script = new Script();
	private GameObject mainPigObject = null;
	private GameObject mainPigInit = new GameObject();
	private float pigXDir = 3;
	private Platforms platforms;
	private int stars;
	private int bestStars;
	private int pigStillTimer;
	
	public MainPig(Engine engine, Platforms platforms) {
		this.engine = engine;
		this.platforms = platforms;
		
		mainPigInit.setProperties(engine.getGameObjectPropertiesCollection().get("pig.g2d"));
		
		// An empty string is taken as no saved best, which leaves bestStars at 0; otherwise the
		// text is parsed as an integer.
		String hiScoreString = StaticHolder.Resources.loadString("hiscore");
		if(!"".equals(hiScoreString)) {
			bestStars = StaticHolder.Resources.parseIntFromString(hiScoreString);
		}
	}

	public void init() {
		stars = 0;
		pigStillTimer = PIG_STILL_TIMER_INIT;
		pigXDir = 3;
		
		mainPigInit.position.x = PIG_INIT_X;
		mainPigInit.position.y = PIG_INIT_Y;
		mainPigInit.animationRunnerVariables.animation = 2;
		
		mainPigObject = engine.gameObjectManager.addObject(2, mainPigInit, script);
	}

	public void update(WindowInputHelper winInput, Pig pig) {
		if(mainPigObject == null) {
			return;
		}
		
		// For the first 120 frames after init the pig stands in animation 2; on the frame the
		// timer reaches 0 it switches to animation 0, and from the next frame it walks 3 units per
		// frame.
		if(pigStillTimer == 0) {
			mainPigObject.position.x += pigXDir;

			// A press that platforms flagged as landing on an object does not turn the pig around.
			if((winInput.isPressedUnrepeated(14) || winInput.isPressedUnrepeated(4))
					&& !platforms.lastPressWasOnObject) {
				pigXDir *= -1;
				mainPigObject.mirrored.x *= -1;
			}
		} else {
			mainPigObject.animationRunnerVariables.setAnimation(2);
			pigStillTimer --;
			if(pigStillTimer == 0) {
				mainPigObject.animationRunnerVariables.setAnimation(0);
			}
		}
		
		float offScreenLimit = 50;
		
		// With the 480 by 800 scene, the pig survives only between -50 and 530 in x and between
		// -50 and 850 in y.
		if(mainPigObject.position.y < -offScreenLimit || mainPigObject.position.y > 800 + offScreenLimit
				|| mainPigObject.position.x > 480 + offScreenLimit || mainPigObject.position.x < -offScreenLimit) {
			dead(pig);
		}
	}

	public void starPickedup(GameObject object, FloatingScoreHandler floatingScoreHandler) {
		stars += object.extraInteger;
		floatingScoreHandler.add(object.position.x, object.position.y - 40, object.extraInteger);
	}

	public int getScore() {
		return stars;
	}

	public int getHiscore() {
		return bestStars;
	}

	public float getPositionX() {
		if(mainPigObject != null) {
			return mainPigObject.position.x;
		}
		return 0;
	}

	public void dead(Pig pig) {
		// The reference is cleared so that update and getPositionX treat the pig as gone; a second
		// call before init, such as a second rocket hit in the same frame, does nothing.
		if(mainPigObject == null) {
			return;
		}
		mainPigObject.active = false;
		mainPigObject = null;
		
		// A tie with the best does not count, so a run that only equals it goes to the title
		// state.
		boolean isNewHighscore = stars > bestStars;
		
		if(isNewHighscore) {
			bestStars = stars;
			pig.changeState(Pig.STATE_FACEBOOK);
			StaticHolder.Resources.saveString(bestStars+"", "hiscore");
		} else {
			pig.changeState(Pig.STATE_TITLE);
		}
	}
}
