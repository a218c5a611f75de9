/*
 * Holds one rising "+score" label: init arms it for COUNTER_MAX updates, each update moves y by -2
 * and lowers alpha by 1/60, so after 60 updates active turns false, and draw rebuilds its text in
 * a reused buffer.
 */
package com.syrarix.games.pig;

import com.syrarix.engine.font.Font;
import com.syrarix.engine.util.CharacterIntArray;

public class FloatingScore {
	private static final int COUNTER_MAX = 60;
	CharacterIntArray text = new CharacterIntArray(5);
	boolean active;
	
	private int counter;
	float alpha = 1.0f;
	private float x;
	private float y;
	private int score;
	
	public void init(float x, float y, int score) {
		this.active = true;
		this.x = x;
		this.y = y;
		this.counter = COUNTER_MAX;
		this.alpha = 1.0f;
		this.score = score;
	}

	public void update() {
		counter --;
		if(counter == 0) {
			active = false;
		}
		
		y -= 2.0f;
		alpha -= 1.0f/COUNTER_MAX;
	}

	public void draw(Font font) {
		text.reset();
		text.add("+");
		text.add(score);
		font.drawText((int)x, (int)y, text, 1, Font.BLACK, Font.WHITE, alpha);
	}
}
