/*
 * Draws monospaced bitmap text by copying fixed-size glyph cells out of one two-row atlas image,
 * tinted and alpha-blended. Public drawText and drawAnchoredText overloads take either a path that
 * wraps by words, drawLineBreakText with getWord and drawWord, or a path that steps through each
 * character with drawCharacter and breaks rows only on newline. Both paths map each code to an
 * atlas cell with convertCharacter and emit it through draw, which applies the rotation stored by
 * setRotation. The fields sourcePos and pos are scratch results shared by every call on an
 * instance and read right after they are written.
 */
package com.syrarix.engine.font;

import com.syrarix.engine.adapters.Image2D;
import com.syrarix.engine.adapters.StaticHolder;
import com.syrarix.engine.util.CharacterIntArray;
import com.syrarix.engine.util.ColoredCharacterIntArray;
import com.syrarix.engine.util.EngineColor;
import com.syrarix.engine.util.FontWriteProperties;

/**
 * 58 characters wide and 2 characters tall is how the font textures must be laid out<br>
 * Row 1 holds the characters 33 to 90, row 2 holds the characters 91 to 148<br>
 * Characters are able to have EngineColors<br>
 */
public class Font {
    public String fontName;
    /**
     * Glyph columns per atlas row; the constructor divides the image width by this to get the cell
     * width.
     */
    private static final int NUMBER_OF_CHARACTERS_PER_ROW = 58;
    /**
     * Twice the row count, matching the two atlas rows of 58 cells each.
     */
    private static final int NUMBER_OF_CHARACTERS = 116;
    /**
     * Anchor values for drawAnchoredText; a value other than these three makes it draw nothing.
     */
    public final static int LEFT = 0;
    public final static int RIGHT = 1;
    public final static int CENTERED = 2;
    /**
     * Cell size in pixels, fixed at construction; every layout step, wrap and anchor offset moves
     * by whole cells.
     */
    public int characterWidth;
    public int characterHeight;
    private Image2D fontImage;
    /**
     * Read only by draw. It is 0 until setRotation is called, which draws unrotated.
     */
    private int rotation;
    private int screenWidth;
    private int screenHeight;
    /**
     * Shared colour instances used as default text and shadow colours by the shorter overloads.
     */
    public static EngineColor ORANGE = new EngineColor(1.0f, 0.5f, 0.0f);
    public static EngineColor BLACK = new EngineColor(0.0f, 0.0f, 0.0f);
    public static EngineColor GREEN = new EngineColor(0.0f, 1.0f, 0.0f);
    public static EngineColor WHITE = new EngineColor(1.0f, 1.0f, 1.0f);
    public static EngineColor YELLOW = new EngineColor(1.0f, 1.0f, 0.0f);
    public static EngineColor RED = new EngineColor(1.0f, 0.0f, 0.0f);
    public static EngineColor LIGHT_RED = new EngineColor(1.0f, 0.5f, 0.5f);
    public static EngineColor BLUE = new EngineColor(0.0f, 0.0f, 1.0f);
    public static EngineColor LIGHT_BLUE = new EngineColor(0.5f, 0.5f, 1.0f);
    public static EngineColor LIGHT_GRAY = new EngineColor(0.8f, 0.8f, 0.8f);
    public static EngineColor DARK_GRAY = new EngineColor(0.2f, 0.2f, 0.2f);
    public static EngineColor DARK_RED = new EngineColor(0.5f, 0.0f, 0.0f);
    public static EngineColor DARK_BLUE = new EngineColor(0.0f, 0.0f, 0.5f);

    /**
     * The atlas must be 58 cells wide and 2 cells tall. Integer division drops any leftover
     * pixels, so a 580 by 32 image gives 10 by 16 pixel cells.
     */
    public Font(Image2D fontImage, String fontName) {
        this.fontImage = fontImage;
        characterWidth = fontImage.getWidth() / NUMBER_OF_CHARACTERS_PER_ROW;
        characterHeight = fontImage.getHeight() / 2;
        this.fontName = fontName;
    }

    /**
     * Only rotations 0, 1 and 3 are drawn. The screen size is used only to mirror coordinates when
     * rotating.
     */
    public void setRotation(int rotation, int screenWidth, int screenHeight) {
        this.rotation = rotation;
        this.screenWidth = screenWidth;
        this.screenHeight = screenHeight;
    }

    /**
     * Draws in the default colours: a black shadow, white text and full alpha.
     */
    public void drawCharacter(int x, int y, int characterNumber, int shadowOffset) {
        drawCharacter(x, y, characterNumber, shadowOffset, BLACK, WHITE, 1.0f);
    }

    /**
     * Scratch atlas position, overwritten by every convertCharacter call and read straight after.
     * Each Font therefore holds one per-instance result, and overlapping draws on the same
     * instance would overwrite each other's value.
     */
    CharacterSourcePos sourcePos = new CharacterSourcePos();

    /**
     * Shadow copies go down-right one pixel per step and are issued before the face. With
     * shadowOffset 2 at (10,10), shadows land at (11,11) and (12,12) and the face at (10,10). A
     * shadowOffset of 0 or less draws only the face.
     */
    public void drawCharacter(int x, int y, int characterNumber,
            int shadowOffset, EngineColor shadowColor, EngineColor textColor, float alpha) {

        // This runs before the space check, so sourcePos is updated even for a space that draws
        // nothing.
        convertCharacter(characterNumber, sourcePos);
        // A space draws neither face nor shadow, and the caller still advances the pen by one
        // cell.
        if (characterNumber == ' ') {
            return;
        }

        int sOff;
        for (sOff = 1; sOff <= shadowOffset; sOff++) {
            draw(x + sOff, y + sOff, 5, sourcePos.x, sourcePos.y, characterWidth, characterHeight, shadowColor.r, shadowColor.g, shadowColor.b, alpha);
        }

        draw(x, y, 5, sourcePos.x, sourcePos.y, characterWidth, characterHeight, textColor.r, textColor.g, textColor.b, alpha);
    }

    /**
     * Each shadow step re-runs the whole wrapped layout, shifted down-right by one pixel in black,
     * and then the white face is laid out once at the origin. Newlines in the text still start new
     * rows.
     */
    public void drawText(int x, int y, String text, int shadowOffset) {
        for (int sOff = 1; sOff <= shadowOffset; sOff++) {
            drawLineBreakText(x + sOff, y + sOff, text, BLACK, 10000, 1.0f);
        }
        drawLineBreakText(x, y, text, WHITE, 10000, 1.0f);
    }

    /**
     * Same as the overload above, but every pass uses the given alpha.
     */
    public void drawText(int x, int y, String text, int shadowOffset, float alpha) {
        for (int sOff = 1; sOff <= shadowOffset; sOff++) {
            drawLineBreakText(x + sOff, y + sOff, text, BLACK, 10000, alpha);
        }
        drawLineBreakText(x, y, text, WHITE, 10000, alpha);
    }

    /**
     * The shadow is drawn from the plain character codes in the single shadowColor. The face keeps
     * each character's own colour. The bold flag has no effect in this overload.
     */
    public void drawText(int x, int y, ColoredCharacterIntArray text, int shadowOffset, int width,
            boolean bold, float a, EngineColor shadowColor) {
        for (int sOff = 1; sOff <= shadowOffset; sOff++) {
            drawLineBreakText(x + sOff, y + sOff, text.getCharacterIntArray(), shadowColor, width, a);
        }
        // The face pass wraps at the same width as the shadow passes, so both break at the same
        // words.
        drawLineBreakText(x, y, text, width, a);
    }

    /**
     * Bold draws each pass a second time one pixel to the right. With shadowOffset 1 and bold, the
     * shadow lands at x+1 and x+2 and the face at x and x+1, all one row of pixels apart as shown.
     */
    public void drawText(int x, int y, CharacterIntArray text, int shadowOffset, int width,
            boolean bold, float a, EngineColor color, EngineColor shadowColor) {
        for (int sOff = 1; sOff <= shadowOffset; sOff++) {
            drawLineBreakText(x + sOff, y + sOff, text, shadowColor, width, a);
            if (bold) {
                drawLineBreakText(x + sOff + 1, y + sOff, text, shadowColor, width, a);
            }
        }
        // The face is drawn after every shadow pass, so shadows are issued first.
        drawLineBreakText(x, y, text, color, width, a);
        if (bold) {
            drawLineBreakText(x + 1, y, text, color, width, a);
        }

    }

    /**
     * String version of the bold, wrapping overload above, with the same pass order.
     */
    public void drawText(int x, int y, String text, int shadowOffset, int width, boolean bold,
            float a, EngineColor color, EngineColor shadowColor) {
        for (int sOff = 1; sOff <= shadowOffset; sOff++) {
            drawLineBreakText(x + sOff, y + sOff, text, shadowColor, width, a);
            if (bold) {
                drawLineBreakText(x + sOff + 1, y + sOff, text, shadowColor, width, a);
            }
        }
        drawLineBreakText(x, y, text, color, width, a);
        if (bold) {
            drawLineBreakText(x + 1, y, text, color, width, a);
        }

    }

    /**
     * No wrapping, full alpha, and caller-chosen shadow and text colours.
     */
    public void drawText(int x, int y, String text, int shadowOffset, EngineColor shadowColor,
            EngineColor textColor) {
        for (int sOff = 1; sOff <= shadowOffset; sOff++) {
            drawLineBreakText(x + sOff, y + sOff, text, shadowColor, 10000, 1.0f);
        }
        drawLineBreakText(x, y, text, textColor, 10000, 1.0f);
    }

    public void drawText(int x, int y, String text, int shadowOffset, EngineColor shadowColor,
            EngineColor textColor, float alpha) {
        for (int sOff = 1; sOff <= shadowOffset; sOff++) {
            drawLineBreakText(x + sOff, y + sOff, text, shadowColor, 10000, alpha);
        }
        drawLineBreakText(x, y, text, textColor, 10000, alpha);
    }

    /**
     * Same as the coloured overload with the bold flag, but without that flag.
     */
    public void drawText(int x, int y, ColoredCharacterIntArray text, int shadowOffset, int width,
            float alpha, EngineColor shadowColor) {
        for (int sOff = 1; sOff <= shadowOffset; sOff++) {
            drawLineBreakText(x + sOff, y + sOff, text.getCharacterIntArray(), shadowColor, width, alpha);
        }
        drawLineBreakText(x, y, text, width, alpha);
    }

    /**
     * Shared scratch output for drawWord, read back right after each call. It carries the same
     * single-thread rule as sourcePos.
     */
    FontWriteProperties pos = new FontWriteProperties();

    /**
     * Word-wrapped drawing. width counts characters per row, not pixels, and the callers pass
     * 10000 to mean "effectively no wrapping". A word whose length plus the current row position
     * would exceed width starts a new row at origX. For example, with width 10, row position 7 and
     * "test " (length 5), 12 > 10, so the word moves down one row. A single word longer than width
     * is still drawn whole and is never split; at the start of a row it stays on that row.
     */
    public void drawLineBreakText(int x, int y, String text, EngineColor color, int width,
            float alpha) {
        // The pen position and row count change as each word is placed. origX is kept so a wrap or
        // newline can return to the left edge.
        int i = 0;
        int origX = x;
        int rowPosition = 0;
        int end = 0;
        boolean done = false;
        // Each pass lays out one word, including its trailing space or newline, until getWord
        // reports that no text is left.
        while (!done) {
            end = getWord(text, i);
            if (end != -1) {
                // A word is placed on the current row if it fits, or if the row is still empty.
                // The empty-row case keeps an over-long word from wrapping forever.
                if (rowPosition + end <= width || rowPosition == 0) {
                    drawWord(x, y, text, i, i + end, color.r, color.g, color.b, pos, origX, rowPosition, alpha);
                    // drawWord reports back through the shared pos. The index it returns is always
                    // i + end, so the next search starts just past the delimiter that was
                    // consumed.
                    i = pos.textIndex;
                    rowPosition = pos.rowPosition;
                    x = pos.x;
                    y = pos.y;
                } else {
                    // Wrapping moves the pen to the left edge one cell-height lower and clears the
                    // row count before the word is drawn.
                    x = origX;
                    y += characterHeight;
                    rowPosition = 0;
                    drawWord(x, y, text, i, i + end, color.r, color.g, color.b, pos, origX, rowPosition, alpha);
                    i = pos.textIndex;
                    rowPosition = pos.rowPosition;
                    x = pos.x;
                    y = pos.y;
                }
            } else {
                // Reached when i is at or past the end of the text, so an empty string draws
                // nothing.
                done = true;
            }
        }
    }

    /**
     * Same wrapping loop, but the colour comes from each character of the coloured array.
     */
    public void drawLineBreakText(int x, int y, ColoredCharacterIntArray text, int width, float alpha) {
        int i = 0;
        int origX = x;
        int rowPosition = 0;
        int end = 0;
        boolean done = false;
        while (!done) {
            end = getWord(text, i);
            if (end != -1) {
                if (rowPosition + end <= width || rowPosition == 0) {
                    drawWord(x, y, text, i, i + end, pos, origX, rowPosition, alpha);
                    i = pos.textIndex;
                    rowPosition = pos.rowPosition;
                    x = pos.x;
                    y = pos.y;
                } else {
                    x = origX;
                    y += characterHeight;
                    rowPosition = 0;
                    drawWord(x, y, text, i, i + end, pos, origX, rowPosition, alpha);
                    i = pos.textIndex;
                    rowPosition = pos.rowPosition;
                    x = pos.x;
                    y = pos.y;
                }
            } else {
                done = true;
            }
        }
    }

    /**
     * Same wrapping loop over a plain code array, in one colour.
     */
    public void drawLineBreakText(int x, int y, CharacterIntArray text, EngineColor color, int width, float alpha) {
        int i = 0;
        int origX = x;
        int rowPosition = 0;
        int end = 0;
        boolean done = false;
        while (!done) {
            end = getWord(text, i);
            if (end != -1) {
                if (rowPosition + end <= width || rowPosition == 0) {
                    drawWord(x, y, text, i, i + end, color.r, color.g, color.b, pos, origX, rowPosition, alpha);
                    i = pos.textIndex;
                    rowPosition = pos.rowPosition;
                    x = pos.x;
                    y = pos.y;
                } else {
                    x = origX;
                    y += characterHeight;
                    rowPosition = 0;
                    drawWord(x, y, text, i, i + end, color.r, color.g, color.b, pos, origX, rowPosition, alpha);
                    i = pos.textIndex;
                    rowPosition = pos.rowPosition;
                    x = pos.x;
                    y = pos.y;
                }
            } else {
                done = true;
            }
        }
    }

    /**
     * The shift assumes one row, with every character one cell wide. For characterWidth 8 and
     * "hello", RIGHT starts 40 pixels left of x and CENTERED starts 20 pixels left.
     */
    public void drawAnchoredText(int x, int y, String text, int shadowOffset, EngineColor shadowColor,
            EngineColor textColor, float alpha, int anchor) {
        if (anchor == RIGHT) {
            // The text then ends exactly at x. Newline characters still count toward the width.
            drawText(x - characterWidth * text.length(), y, text, shadowOffset, shadowColor, textColor, alpha);
        } else if (anchor == LEFT) {
            drawText(x, y, text, shadowOffset, shadowColor, textColor, alpha);
        } else if (anchor == CENTERED) {
            // The multiplication comes before the halving, so for width 9 and length 5, 45 / 2
            // gives an offset of 22 by integer division.
            drawText(x - (characterWidth * text.length() / 2), y, text, shadowOffset, shadowColor, textColor, alpha);
        }
    }

    /**
     * Anchors the same way as the String overload, then draws per character with no word wrapping.
     */
    public void drawAnchoredText(int x, int y, CharacterIntArray characterIntArray, int shadowOffset, EngineColor shadowColor,
            EngineColor textColor, float alpha, int anchor) {
        if (anchor == RIGHT) {
            drawText(x - characterWidth * characterIntArray.size(), y, characterIntArray, shadowOffset, shadowColor, textColor, alpha);
        } else if (anchor == LEFT) {
            drawText(x, y, characterIntArray, shadowOffset, shadowColor, textColor, alpha);
        } else if (anchor == CENTERED) {
            drawText(x - (characterWidth * characterIntArray.size() / 2), y, characterIntArray, shadowOffset, shadowColor, textColor, alpha);
        }

    }

    /**
     * Per-character-colour version. The shadow uses shadowColor, and each face uses its own
     * colour.
     */
    public void drawAnchoredText(int x, int y, ColoredCharacterIntArray characterIntArray, int shadowOffset, EngineColor shadowColor,
            float alpha, int anchor) {
        if (anchor == RIGHT) {
            drawText(x - characterWidth * characterIntArray.size(), y, characterIntArray, shadowOffset, shadowColor, alpha);
        } else if (anchor == LEFT) {
            drawText(x, y, characterIntArray, shadowOffset, shadowColor, alpha);
        } else if (anchor == CENTERED) {
            drawText(x - (characterWidth * characterIntArray.size() / 2), y, characterIntArray, shadowOffset, shadowColor, alpha);
        }
    }

    /**
     * Draws one cell per character and starts a new row only on '\n'. Long lines are never
     * wrapped.
     */
    public void drawText(int x, int y, CharacterIntArray characterIntArray, int shadowOffset, EngineColor shadowColor,
            EngineColor textColor, float alpha) {
        int originalX = x;
        int originalY = y;
        // With shadowOffset 2, the first pass draws at offset 1 and, through drawCharacter's own
        // loop, at offset 2, both in shadowColor.
        if (shadowOffset > 0) {
            for (int i = 0; i < characterIntArray.size(); i++) {
                if (characterIntArray.get(i) == '\n') {
                    y += characterHeight;
                    x = originalX;
                } else {
                    // Only the shadow copies: the copy at offset 1 stands in for the face, in the
                    // shadow colour, so each face is drawn once, in the second pass.
                    drawCharacter(x + 1, y + 1, characterIntArray.get(i), shadowOffset - 1, shadowColor, shadowColor, alpha);
                    x += characterWidth;
                }
            }
        }
        // The pen returns to the origin so the face pass lines up over the shadows.
        x = originalX;
        y = originalY;
        for (int i = 0; i < characterIntArray.size(); i++) {
            if (characterIntArray.get(i) == '\n') {
                y += characterHeight;
                x = originalX;
            } else {
                // A shadow offset of 0 makes drawCharacter emit only the face in textColor.
                drawCharacter(x, y, characterIntArray.get(i), 0, shadowColor, textColor, alpha);
                x += characterWidth;
            }
        }
    }

    /**
     * Same two-pass layout as above, with faces coloured per character.
     */
    public void drawText(int x, int y, ColoredCharacterIntArray characterIntArray, int shadowOffset, EngineColor shadowColor,
            float alpha) {
        int originalX = x;
        int originalY = y;
        if (shadowOffset > 0) {
            for (int i = 0; i < characterIntArray.size(); i++) {
                if (characterIntArray.get(i) == '\n') {
                    y += characterHeight;
                    x = originalX;
                } else {
                    drawCharacter(x + 1, y + 1, characterIntArray.get(i), shadowOffset - 1, shadowColor, shadowColor, alpha);
                    x += characterWidth;
                }
            }
        }
        x = originalX;
        y = originalY;
        for (int i = 0; i < characterIntArray.size(); i++) {
            if (characterIntArray.get(i) == '\n') {
                y += characterHeight;
                x = originalX;
            } else {
                // The face colour is looked up per index, so the colour array must be at least as
                // long as the codes.
                drawCharacter(x, y, characterIntArray.get(i), 0, shadowColor, characterIntArray.getColor(i), alpha);
                x += characterWidth;
            }
        }
    }

    /**
     * Defaults to a black shadow and white text.
     */
    public void drawText(int x, int y, CharacterIntArray characterIntArray, int shadowOffset, float alpha) {
        drawText(x, y, characterIntArray, shadowOffset, BLACK, WHITE, alpha);
    }

    public void drawText(int x, int y, CharacterIntArray characterIntArray, int shadowOffset) {
        drawText(x, y, characterIntArray, shadowOffset, BLACK, WHITE, 1.0f);
    }

    public void drawText(int x, int y, ColoredCharacterIntArray characterIntArray, int shadowOffset) {
        drawText(x, y, characterIntArray, shadowOffset, BLACK, 1.0f);
    }

    /**
     * Draws the codes from start up to end. Spaces advance a cell without drawing, and '\n'
     * returns to origX one row lower. The final pen position, index and row count are written into
     * pos for the caller.
     */
    private void drawWord(int x, int y, String text, int start, int end, float r, float g, float b,
            FontWriteProperties pos, int origX, int rowPosition, float alpha) {
        int x1 = x;
        int y1 = y;
        int i = 0;
        for (i = start; i < end; i++) {
            int character = StaticHolder.StringFunctions.characterAt(text, i);
            // The atlas position is computed for every code, including spaces and newlines, but it
            // is only used for codes that are drawn.
            convertCharacter(character, sourcePos);
            if (character == ' ') {
                x1 += characterWidth;
                rowPosition++; // counting spaces too
            } else if (character == '\n') {
                y1 += characterHeight;
                x1 = origX;
                rowPosition = 0;
            } else {
                // No shadow is drawn here. The wrapping callers get shadows by running the whole
                // layout again at an offset.
                draw(x1, y1, 5, sourcePos.x, sourcePos.y, characterWidth, characterHeight, r, g, b, alpha);
                x1 += characterWidth;
                rowPosition++;
            }
        }
        // After the loop, i equals end, so textIndex points at the first code after this word.
        pos.x = x1;
        pos.y = y1;
        pos.textIndex = i;
        pos.rowPosition = rowPosition;
    }

    /**
     * Same as the String version, but each drawn glyph is tinted with that index's colour.
     */
    private void drawWord(int x, int y, ColoredCharacterIntArray text, int start, int end,
            FontWriteProperties pos, int origX, int rowPosition, float alpha) {
        int x1 = x;
        int y1 = y;
        int i = 0;
        for (i = start; i < end; i++) {
            int character = text.get(i);
            convertCharacter(character, sourcePos);
            if (character == ' ') {
                x1 += characterWidth;
                rowPosition++; // counting spaces too
            } else if (character == '\n') {
                y1 += characterHeight;
                x1 = origX;
                rowPosition = 0;
            } else {
                draw(x1, y1, 5, sourcePos.x, sourcePos.y, characterWidth, characterHeight, text.getColor(i).r, text.getColor(i).g, text.getColor(i).b, alpha);
                x1 += characterWidth;
                rowPosition++;
            }
        }
        pos.x = x1;
        pos.y = y1;
        pos.textIndex = i;
        pos.rowPosition = rowPosition;
    }

    /**
     * Same as the String version, but reads codes from a plain code array.
     */
    private void drawWord(int x, int y, CharacterIntArray text, int start, int end, float r, float g, float b,
            FontWriteProperties pos, int origX, int rowPosition, float alpha) {
        int x1 = x;
        int y1 = y;
        int i = 0;
        for (i = start; i < end; i++) {
            int character = text.get(i);
            convertCharacter(character, sourcePos);
            if (character == ' ') {
                x1 += characterWidth;
                rowPosition++; // counting spaces too
            } else if (character == '\n') {
                y1 += characterHeight;
                x1 = origX;
                rowPosition = 0;
            } else {
                draw(x1, y1, 5, sourcePos.x, sourcePos.y, characterWidth, characterHeight, r, g, b, alpha);
                x1 += characterWidth;
                rowPosition++;
            }
        }
        pos.x = x1;
        pos.y = y1;
        pos.textIndex = i;
        pos.rowPosition = rowPosition;
    }

    /**
     * Returns the length of the word that begins at start, counting one trailing space or newline.
     * It returns -1 once start reaches the end. For "ab cd", start 0 gives 3, start 3 gives 2
     * because the text ends, and start 5 gives -1.
     */
    private int getWord(String text, int start) {
        if (start >= text.length()) {
            return -1;
        }

        int i;
        int end = 0;
        int character;
        for (i = start; i < text.length(); i++) {
            character = StaticHolder.StringFunctions.characterAt(text, i);
            if (character == ' ' || character == '\n') {
                // The delimiter is counted so drawWord consumes it. A run of spaces therefore
                // yields words of length 1, one for each space.
                return end + 1;
            }
            end++;
        }
        if (end == 0) {
            return -1;
        }
        return end;
    }

    /**
     * Same word scan over a coloured code array.
     */
    private int getWord(ColoredCharacterIntArray text, int start) {
        if (start >= text.size()) {
            return -1;
        }

        int i;
        int end = 0;
        int character;
        for (i = start; i < text.size(); i++) {
            character = text.get(i);
            if (character == ' ' || character == '\n') {
                return end + 1;
            }
            end++;
        }
        if (end == 0) {
            return -1;
        }
        return end;
    }

    /**
     * Same word scan over a plain code array.
     */
    private int getWord(CharacterIntArray text, int start) {
        if (start >= text.size()) {
            return -1;
        }

        int i;
        int end = 0;
        int character;
        for (i = start; i < text.size(); i++) {
            character = text.get(i);
            if (character == ' ' || character == '\n') {
                return end + 1;
            }
            end++;
        }
        if (end == 0) {
            return -1;
        }
        return end;
    }

    /**
     * Writes the atlas pixel origin for a code into characterSourcePos. Codes 91 to 148 map to the
     * second row, and 33 to 90 map to the first row. Any other code, including space and newline,
     * gets a fixed fallback cell.
     */
    private void convertCharacter(int character, CharacterSourcePos characterSourcePos) {
        // The bounds work out to 91 and 148, the 58 codes of the second row.
        if (character >= (128 - 37) && character <= (128 - 37 + 57)) {
            // For example, code 100 gives column 100 - 91 = 9, so x is 9 cell widths and y is one
            // cell height.
            character -= (128 - 37);
            character *= characterWidth;
            characterSourcePos.x = character;
            characterSourcePos.y = characterHeight;
            return;
        }

        // Every code that is not in the second row reads from the top row.
        characterSourcePos.y = 0;
        // The upper bound works out to below 149, but codes from 91 up were already handled, so
        // only 33 to 90 reach here. For example, 'A' (65) gives column 32.
        if (character > 32 && character < 128 - 37 + NUMBER_OF_CHARACTERS_PER_ROW) {
            character -= 33;
            character *= characterWidth;
            characterSourcePos.x = character;
            return;
        }
        // The fallback is column 31 of the top row, the cell that holds code 64.
        characterSourcePos.x = 31 * characterWidth;
    }

    /**
     * Monospaced width: one cell per char, with no allowance for newlines or shadow.
     */
    public int getWidth(String label) {
        return characterWidth * label.length();
    }

    /**
     * Always one cell height, whatever the label holds, including labels that contain newlines.
     */
    public int getHeight(String label) {
        return characterHeight;
    }

    /**
     * Same one-cell-per-code width for a code array.
     */
    public int getWidth(CharacterIntArray characterIntArray) {
        return characterWidth * characterIntArray.size();
    }

    /**
     * Converts layout coordinates into screen coordinates for the current rotation and forwards
     * the atlas cell, tint and alpha to the image.
     */
    private void draw(float x, float y, float z, int sourceX, int sourceY, int sourceWidth,
            int sourceHeight, float r, float g, float b, float a) {
        // Any rotation value other than 0, 1 or 3 draws nothing.
        if (rotation == 0) {
            fontImage.draw(x, y, z, sourceX, sourceY, sourceWidth, sourceHeight, r, g, b, a);
        } else if (rotation == 1) {
            // Rotation 1 turns the glyph 90 degrees: layout x becomes screen y, and layout y is
            // measured back from the right screen edge.
            fontImage.draw(screenWidth - y, x, z, sourceX, sourceY, sourceWidth, sourceHeight, r, g, b, a, 90.0f);
        } else if (rotation == 3) {
            // Rotation 3 turns the glyph -90 degrees: layout y becomes screen x, and layout x is
            // measured up from the bottom screen edge.
            fontImage.draw(y, screenHeight - x, z, sourceX, sourceY, sourceWidth, sourceHeight, r, g, b, a, -90.0f);
        }
    }
}
