package com.syrarix.games.pig;

import com.syrarix.engine.font.Font;

/**
 * A fixed pool of floating "+N" scores. add takes the first free one; while all are running a new
 * score is not shown.
 */
public class FloatingScoreHandler {
	/**
	 * At most 10 scores float at once.
	 */
	private static final int MAX_FLOATING_SCORES = 10;
	FloatingScore[] floatingScores = new FloatingScore[MAX_FLOATING_SCORES];

	public FloatingScoreHandler() {
		// Every slot is made up front, so add never allocates.
		for(int i = 0; i < floatingScores.length; i++) {
			floatingScores[i] = new FloatingScore();
		}
	}

	public void add(float x, float y, int score) {
		for(int i = 0; i < floatingScores.length; i++) {
			if(!floatingScores[i].active) {
				floatingScores[i].init(x, y, score);
				return;
			}
		}
	}

	/**
	 * Only running scores are updated, since a score stops exactly when its counter reaches zero.
	 */
	public void update() {
		for(int i = 0; i < floatingScores.length; i++) {
			if(floatingScores[i].active) {
				floatingScores[i].update();
			}
		}
	}

	public void draw(Font font) {
		for(int i = 0; i < floatingScores.length; i++) {
			if(floatingScores[i].active) {
				floatingScores[i].draw(font);
			}
		}
	}
}
