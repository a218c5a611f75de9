/*
 * Runs the title screen as one State of the game's state manager. init stops other music, starts
 * the title theme, rebuilds the hi-score line, clears leftover objects, loads the ship_select
 * scene as the backdrop and rewinds the intro animation. Each update scrolls the shared background
 * and advances that animation, and draw renders the logo from those fields: it makes three damped
 * rotation swings while it slides down and its shadow closes in. actionFired turns window button
 * parameters into state changes, the exit flag, or saved screen rotation settings.
 */
package com.syrarix.games.beaststg.states;

import com.syrarix.engine.Engine;
import com.syrarix.engine.adapters.Image2D;
import com.syrarix.engine.adapters.SoundAdapter;
import com.syrarix.engine.adapters.StaticHolder;
import com.syrarix.engine.font.Font;
import com.syrarix.engine.input.WindowInputHelper;
import com.syrarix.engine.scene.GameObjectInitsToKeepTrackOf;
import com.syrarix.engine.statehandling.State;
import com.syrarix.engine.statehandling.StateManager;
import com.syrarix.engine.statehandling.StateResult;
import com.syrarix.engine.util.ColorFormatedText;
import com.syrarix.engine.util.ColoredCharacterIntArray;
import com.syrarix.games.beaststg.BeastSTG;

public class Title implements State {
	
	/** Font used for the title screen texts */
	private Font font;
	
  /** Colored text Press Fire 1 */
	private ColoredCharacterIntArray pressStartTextCIA;
  
  /** Colored Text Press Fire 2 */
  private ColoredCharacterIntArray pressFireTextCIA;
	
	/** Title screen image */
	private Image2D titleImage;
	
	/** Common object holding background images */
	private CommonBackground commonBackground;
	
	/** GameObject inits to keep track of when loading the scene */
	private GameObjectInitsToKeepTrackOf gotkto = new GameObjectInitsToKeepTrackOf(1);
	
  /** Rotation logic: current direction */
	private float rotateDir = 0.01f;
  
  /** Rotation logic: current turns left */
	private int turns;
  
  /** Rotation logic: scale */
	private float rotateScale;
	
	/** Text move logic: current y value */
	private float y;
	
	/** Text move logic: current shadow y value */
	private float shadowY;
  
  /** Title theme music */
  private SoundAdapter music;
  
  /** Game instance, used to signal exit */
  private BeastSTG beastSTG;

  
	public Title(BeastSTG beastSTG, Font font, Engine engine, CommonBackground commonBackground) {
		this.beastSTG = beastSTG;

		this.font = font;
		this.commonBackground = commonBackground;
		titleImage = engine.imageCollection.getImage("title.png");
    
    ColorFormatedText txt = new ColorFormatedText("<255,255,0>Fire Button 1<255,255,255> to Play");
    pressStartTextCIA = txt.getColoredText();
    
    txt = new ColorFormatedText("<255,255,0>Fire Button 2<255,255,255> for <255,128,128>Beastiary");
    pressFireTextCIA = txt.getColoredText();

    music = engine.musicCollection.get("music/cyrf_return_to_the_earth.mp3");

	}

	/**
	 * Temp hi score
	 */
	public static int tmpHiscore = 12000;

	private ColoredCharacterIntArray tmpHiscoreText = new ColoredCharacterIntArray(20); 
	
	private void createHiscoreText() {
		// Reset comes first because init calls this on every entry and add appends, so without it
		// each return to the title would lengthen the line.
		tmpHiscoreText.reset();
		tmpHiscoreText.add("Hi Score: ", Font.LIGHT_GRAY);
		tmpHiscoreText.add(tmpHiscore, Font.ORANGE);
	}

	@Override
	public void update(StateManager stateManager, Engine engine, WindowInputHelper[] inputAdapters) {
		commonBackground.update(-0.5f);
		// Swings rotateScale between -1 and 1 for three turns. With init's values it falls 0.2 per
		// frame from 1 to the -1 clamp in about ten frames, then climbs back to 1. At 1 the step
		// shrinks to 0.75 of its size (0.2, 0.15, 0.1125) and one turn is used. After the third
		// return to 1 the scale stays at 1.
		if (turns > 0) {
			rotateScale += rotateDir;
			if (rotateScale < -1.0f) {
				rotateScale = -1.0f;
				rotateDir *= -1.0f;
			}
			if (rotateScale > 1.0f) {
				rotateScale = 1.0f;
				rotateDir *= -0.75f;
				turns--;
			}
		}
		// Slides the logo down 2 per frame, so from init's -226 it lands exactly on 0 after 113
		// frames.
		if (y < 0.0f) {
			y += 2.0f;
		}
		// Closes the shadow in by 0.8 per frame from 64 until it is no longer above 2, which
		// happens after 78 frames at about 1.6.
		if (shadowY > 2.0f) {
			shadowY -= 0.8f;
		}
	}

	@Override
	public void init(Engine engine, StateResult result) {
    engine.musicCollection.stopAll();
    music.play(1, true);
    createHiscoreText();
		// Rewinds the animation so each entry to the title replays the swing, the slide and the
		// shadow approach from the start.
		turns = 3;
		rotateScale = 1.0f;
		rotateDir = -0.2f;
		// Objects and bullet patterns from the previous state are removed before the ship_select
		// scene is loaded as the backdrop.
		engine.gameObjectManager.clearAll();
		engine.gameObjectManager.clearBulletPatterns();
		engine.loadAndShowScene("ship_select.s2d", gotkto);
		// This must follow the scene load because it edits the newly loaded map, and that map must
		// have at least four layers.
		engine.getScene().getMap().layerProperties[3].positionMultiplicatorX = 1.0f;
		commonBackground.setAtMiddleBottom();
		y = -226.0f;
		shadowY = 64.0f;
    
    engine.windowCollection.showWindow("title", true);
	}

  private ColoredCharacterIntArray tmpCopyright = new ColoredCharacterIntArray("Jane Example, 2014, v0.12");
  private ColoredCharacterIntArray tmpCopyright2 = new ColorFormatedText("All Music by <255,255,128>Sample-Soundsmith!").getColoredText();
  
	@Override
	public void draw(Engine engine) {
		// Main Title drawing
		
		float x = 96;
		// Local y is the logo's base position, while this.y is the sliding offset from update.
		float y = 110;
		
		// The shadow copy is drawn first, offset by shadowY on both axes, with 0.2 and zeros in
		// the arguments where the main copy passes 1.
		titleImage.draw(x  + shadowY, y + shadowY + this.y, 0, 0, this.y * 2.0f, 1, 1, 0.2f, 1f, rotateScale, 4f, 0f, 0f, 0f, false);
		
		titleImage.draw(x, y + this.y, 0, 0, this.y * 2.0f, 1, 1, 1f, 1f, rotateScale, 4f, 1f, 1f, 1f, false);

		font.drawAnchoredText(96, 16, tmpHiscoreText, 1, Font.DARK_RED, 1.0f, Font.CENTERED);
	}
  
  @Override
  public void actionFired(StateManager stateManager, Engine engine, String action, String parameter, int controllerIndex) {
    // Only parameter picks the branch: action and controllerIndex are not read, and an unmatched
    // parameter does nothing.
    if ("start".equals(parameter)) {
			engine.windowCollection.showWindow("", true);
      stateManager.change(BeastSTG.STATE_SHIPSELECT, null);
      return;
    }
    if ("beastiary".equals(parameter)) {
			engine.windowCollection.showWindow("", true);
      stateManager.change(BeastSTG.STATE_BEASTIARY, null);
      return;
    }
    if ("exit".equals(parameter)) {
      beastSTG.exit = true;
      return;
    }
    if ("no_rotation_screen".equals(parameter)) {
        // Each rotation branch sets the input rotation and the screen rotation, then saves both
        // under "rotation" and "control_rotation". The plain branches leave the controls at 0.
        engine.windowInputHelper0.setControllerRotation(0); // 0 -> no rotation.
        StaticHolder.Resources.setScreenRotation(0.0f); // 0 -> no rotation
        StaticHolder.Resources.saveString(""+0, "rotation");
        StaticHolder.Resources.saveString("false", "control_rotation");
        return;
    }
    if ("90_rotation_screen".equals(parameter)) {
        engine.windowInputHelper0.setControllerRotation(0); // 0 -> no rotation.
        // The saved value is the option's angle, 90, while the screen is given 270, and the 270
        // options do the reverse.
        StaticHolder.Resources.setScreenRotation(270.0f);
        StaticHolder.Resources.saveString(""+90, "rotation");
        StaticHolder.Resources.saveString("false", "control_rotation");
        return;
    }
    if ("270_rotation_screen".equals(parameter)) {
        engine.windowInputHelper0.setControllerRotation(0); // 0 -> no rotation.
        StaticHolder.Resources.setScreenRotation(90.0f);
        StaticHolder.Resources.saveString(""+270, "rotation");
        StaticHolder.Resources.saveString("false", "control_rotation");
        return;
    }
    if ("90_rotation_screen_controls".equals(parameter)) {
        // With control rotation, the 90 option passes 3 and the 270 option passes 1 to the
        // controller.
        engine.windowInputHelper0.setControllerRotation(3);
        StaticHolder.Resources.setScreenRotation(270.0f);
        StaticHolder.Resources.saveString(""+90, "rotation");
        StaticHolder.Resources.saveString("true", "control_rotation");
        return;
    }
    if ("270_rotation_screen_controls".equals(parameter)) {
        engine.windowInputHelper0.setControllerRotation(1);
        StaticHolder.Resources.setScreenRotation(90.0f);
        StaticHolder.Resources.saveString(""+270, "rotation");
        StaticHolder.Resources.saveString("true", "control_rotation");
        return;
    }
    
  }
	
}
