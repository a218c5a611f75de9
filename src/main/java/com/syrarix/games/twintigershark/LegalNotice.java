package com.syrarix.games.twintigershark;

import com.syrarix.engine.adapters.Image2D;
import com.syrarix.engine.font.Font;
import com.syrarix.engine.util.BoxedFactor;

/**
 * The notice over a darkened screen. The "Press Start" prompt shows while Start has not been
 * pressed; after that the notice holds HOLD frames and fades out over FADE frames.
 */
public class LegalNotice {

	private static final int HOLD = 120;
	private static final int FADE = 60;
	private int time;
	private BoxedFactor factor = new BoxedFactor();

	public void draw(Font font, Font font16h, boolean hasPressedStart, Image2D whiteImage) {
		// Until Start is pressed, time stays 0. It stops at HOLD + FADE, which is 180.
		if(hasPressedStart && time < HOLD + FADE)
			time++;
		float alpha = 1.0f - factor.getFactor(time, HOLD, HOLD + FADE);
		// Once the fade is done, nothing is drawn at all.
		if(alpha <= 0.0f)
			return;
		// The 32 px image scaled 6 x 11 covers the 192 x 352 screen, under the text (z 5).
		whiteImage.draw(96.0f, 176.0f, 0.0f, 0.0f, 0.0f, 1, 1, alpha * 0.8f, 6.0f, 11.0f, 4.9f, 0.0f, 0.0f, 0.0f, false);
		font16h.drawAnchoredText(96, 24, "Legal Notice", 1, Font.BLACK, Font.WHITE, alpha, Font.CENTERED);
		font.drawAnchoredText(96, 52, "A fan game made for fun.", 1, Font.BLACK, Font.WHITE, alpha, Font.CENTERED);
		font.drawAnchoredText(96, 64, "All names and trademarks", 1, Font.BLACK, Font.WHITE, alpha, Font.CENTERED);
		font.drawAnchoredText(96, 76, "belong to their owners.", 1, Font.BLACK, Font.WHITE, alpha, Font.CENTERED);
		if(!hasPressedStart)
			font16h.drawAnchoredText(96, 310, "Press Start", 1, Font.BLACK, Font.YELLOW, alpha, Font.CENTERED);
	}
}
