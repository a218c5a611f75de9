/*
 * Lets the player choose which input buttons fire and drop bombs, keeping each choice both in its
 * own field and on the Player. The constructor restores saved choices, and activate() resets the
 * cursor. After that, update() is called each frame until it returns true, while draw() renders
 * three rows: Shoot, Bomb and Back. Leaving through Back writes both choices to storage, where the
 * constructor reads them on the next start.
 */
package com.syrarix.games.twintigershark;

import com.syrarix.engine.adapters.StaticHolder;
import com.syrarix.engine.font.Font;
import com.syrarix.engine.input.WindowInputHelper;
import com.syrarix.engine.util.EngineColor;
import com.syrarix.engine.util.Flash;

public class ControlConfigScreen {

    private Font font;
    private Font font16h;
    private Player player;
    private Font fontSpecial;
    /**
     * Defaults used when the saved value is missing or not positive. draw() indexes buttonTexts
     * through buttonMap with these values, so each must map to a non-negative index.
     */
    private int fire = 4;
    private int bomb = 8;
    // button number -> index into buttonTexts, -1 for buttons that can't be assigned
    private int []buttonMap = new int[WindowInputHelper.NUMBER_OF_BUTTONS];
    private String[] buttonTexts = new String[6];


    int currentRow = 0;

    public ControlConfigScreen(Font font, Font font16h, Font fontSpecial, Player player) {
        this.font = font;
        this.font16h = font16h;
        this.player = player;
        this.fontSpecial = fontSpecial;

        for (int i = 0; i < WindowInputHelper.NUMBER_OF_BUTTONS; i++) {
            buttonMap[i] = -1;
        }
        // Only these six buttons can be bound; every other button stays -1 and update() ignores
        // it.
        buttonMap[4] = 0;
        buttonMap[5] = 1;
        buttonMap[8] = 2;
        buttonMap[9] = 3;
        buttonMap[12] = 4;
        buttonMap[13] = 5;

        buttonTexts[0] = "01";
        buttonTexts[1] = "23";
        buttonTexts[2] = "45";
        buttonTexts[3] = "67";
        buttonTexts[4] = "lm";
        buttonTexts[5] = "jk";

        String fireButtonText = StaticHolder.Resources.loadString("tts_firebutton");
        String bombButtonText = StaticHolder.Resources.loadString("tts_bombbutton");
        int fb = StaticHolder.Resources.parseIntFromString(fireButtonText);
        // A parsed value of zero or below keeps the default, and in both branches the Player
        // receives the binding in use.
        if (fb > 0) {
            fire = fb;
            player.fireButton = fb;
        } else player.fireButton = fire;
        int bb = StaticHolder.Resources.parseIntFromString(bombButtonText);
        if (bb > 0) {
            bomb = bb;
            player.bombButton = bb;
        } else player.bombButton = bomb;
    }

    Flash selectColor = new Flash(1, 0, 1);
    public boolean active;

    public boolean update(WindowInputHelper input) {
        // Buttons 1 and 0 move the cursor down and up, clamped to rows 0 to 2.
        if (input.isPressedUnrepeated(1)) {
            currentRow++;
            if (currentRow > 2) currentRow = 2;
        }
        if (input.isPressedUnrepeated(0)) {
            currentRow--;
            if (currentRow < 0) currentRow = 0;
        }
        // Button 4 on the Back row closes the screen and saves both bindings. It returns before
        // the rebinding step, so that press is never taken as a new binding.
        if (input.isPressedUnrepeated(4) && currentRow == 2) {
            active = false;
            StaticHolder.Resources.saveString(fire+"", "tts_firebutton");
            StaticHolder.Resources.saveString(bomb+"", "tts_bombbutton");
            return true;
        }

        int but = input.getFirstPressedUnrepeatButton();
        if (but >= 0 && buttonMap[but] != -1) {
            // A button is refused for a row when the other action already uses it; for example,
            // with bomb = 8, pressing 8 on row 0 leaves fire unchanged.
            if (currentRow == 0 && bomb != but) {
                fire = but;
                player.fireButton = fire;
            }
            if (currentRow == 1 && fire != but) {
                bomb = but;
                player.bombButton = bomb;
            }
        }
        selectColor.update();
        return false;
    }

    public void draw() {
        EngineColor selected = Font.BLACK;
        if (currentRow == 0) selected = selectColor.getColor();
        font.drawText(70,280,"Shoot: ",3, selected, Font.WHITE );
        // For example, fire = 4 gives buttonMap[4] = 0, so buttonTexts[0] is drawn.
        fontSpecial.drawText(110,280,buttonTexts[buttonMap[fire]],0, Font.BLACK, Font.WHITE );
        selected = Font.BLACK;
        if (currentRow == 1) selected = selectColor.getColor();
        font.drawText(70,290,"Bomb: ",3, selected, Font.WHITE );
        fontSpecial.drawText(110,290,buttonTexts[buttonMap[bomb]],0, Font.BLACK, Font.WHITE );
        selected = Font.BLACK;
        if (currentRow == 2) selected = selectColor.getColor();
        font.drawText(80,300,"Back",3, selected, Font.WHITE );
    }

    public void activate() {
        currentRow = 0;
        active = true;
    }
}
